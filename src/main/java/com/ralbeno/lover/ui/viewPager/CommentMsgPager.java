/*
 * Shows a paged list of comment notifications from MsgCenterListApi, called with a first parameter
 * of 1 and the current page. initView builds the views and the adapter. startLoading does the
 * first fetch and attaches the pull gestures, but only while nothing has been loaded yet.
 * Pull-down and pull-up both change the shared page counter and then call getMsgCenterList. Its
 * callbacks merge each result into dataBeanList, switch between the list and the empty-state view,
 * and end whichever SmartRefreshLayout animation the gesture started.
 */
package com.ralbeno.lover.ui.viewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.CommentMsgAdapter;
import com.ralbeno.lover.bean.CommentMsgBean;
import com.ralbeno.lover.entrance.MsgCenterListApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 评论通知
 *
 */
public class CommentMsgPager extends BaseTsPager {
    private LinearLayout mEmptyData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private RecyclerView mRvGiveLike;
    /**
     * Zero-based page index sent with every request. The value 0 also tells reqSuccess to replace
     * the shown rows instead of appending to them.
     */
    private int page = 0;
    /**
     * These flags block a second load-more or refresh while one is pending. They are reset in
     * reqSuccess when the response parses to a non-null bean, and in reqFailure.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;
    private View view;
    private CommentMsgAdapter commentMsgAdapter;
    private List<CommentMsgBean.DataBean> dataBeanList;
    private CommentMsgBean commentMsgBean;

    public CommentMsgPager(Context context) {
        super(context);
    }


    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_comment_pager, null);
        mRvGiveLike = view.findViewById(R.id.rv_list);
        mEmptyData = view.findViewById(R.id.ll_empty_data);

        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        // One list lives for the whole pager. Each response appends to it, and the same list is
        // handed to the adapter through setData.
        dataBeanList =new ArrayList<>();
        commentMsgAdapter =new CommentMsgAdapter(context);
        mRvGiveLike.setLayoutManager(new LinearLayoutManager(context));
        mRvGiveLike.setAdapter(commentMsgAdapter);
        return view;
    }

    @Override
    public <DATA> void initData(int type, DATA data) {
        xLog.e("CommentMsgPager----type--" + type);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Once any rows are loaded, later calls return here, so showing the page again neither
        // refetches nor re-registers the listener. While the list is still empty, each call
        // attaches the listener again and fetches the current page.
        if (dataBeanList != null&&dataBeanList.size()!=0){
            return;
        }
        initRefreshListener();
        getMsgCenterList();
    }

    private void getMsgCenterList() {
        // The callbacks read page when the response arrives, not when the request is sent. A
        // gesture that changes page in the meantime therefore changes how the result is merged.
        MsgCenterListApi.init(context).setParam(1,page).getMsgCenterList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String json) {
                commentMsgBean = GsonUtils.jsonToBean(json, CommentMsgBean.class);
                if (commentMsgBean != null) {
                    // On page 0 the old rows are dropped before the new ones are added, so a
                    // refresh replaces the list instead of duplicating it. For example, 20 rows
                    // shown and a refresh returning 10 leaves 10.
                    if (page == 0 && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                        commentMsgAdapter.notifyDataSetChanged();
                    }
                    // A non-empty page hides the empty view and appends. For example, page 2
                    // returning 10 items after 20 already loaded gives 30 rows.
                    if (commentMsgBean.data != null && commentMsgBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        mRvGiveLike.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(commentMsgBean.data);
                        commentMsgAdapter.setData(dataBeanList);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }

                    } else {
                        // An empty page 0 swaps the list for the empty view. An empty later page
                        // keeps the existing rows and only closes the footer animation.
                        if (page == 0) {
                            mRvGiveLike.setVisibility(View.GONE);
                            mEmptyData.setVisibility(View.VISIBLE);
                        }
                        if (page != 0) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        } else {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }

                    }
                }
            }

            @Override
            public void reqFailure(int code, String message) {
                xLog.e("CommentMsgPager----reqFailure--" + code + "--" + message);
                // A failed load-more steps page back so the next pull-up asks for the same page
                // again. For example, a failure on page 3 leaves page at 2, and the next gesture
                // requests 3. The check keeps page from going below 0.
                if (isLoad) {
                    isLoad = false;
                    if (page > 0) {
                        --page;
                    }
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void initRefreshListener() {
        // Hides the last-refresh time text in the header before both gestures are routed to the
        // same fetch method.
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pull-up advances page before fetching. Further pull-ups are ignored until this
                // request's callback clears isLoad.
                if (!isLoad) {
                    ++page;
                    isLoad = true;
                    getMsgCenterList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down resets page to 0, so the response takes the replace branch in
                // reqSuccess.
                if (!isRefresh) {
                    page = 0;
                    isRefresh = true;
                    getMsgCenterList();
                }
            }
        });
    }

}
