/*
 * Loads pages of entries from MineCommentListApi into MyCommentAdapter inside a pull-to-refresh
 * list, switching to an empty-state view when the first page has no rows. initData registers the
 * refresh listener and fetches the current page only while no rows are held. getMineComment parses
 * the whole response into MyCommentListBean, clears the held rows on page 0, appends new ones and
 * closes the header or footer. Refresh resets page to 0 and load-more increments it, while
 * isRefresh and isLoad block overlapping requests until a response clears them.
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
import com.ralbeno.lover.adapter.MyCommentAdapter;
import com.ralbeno.lover.bean.MyCommentListBean;
import com.ralbeno.lover.entrance.MineCommentListApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */

public class MyCommentPager extends BaseTsPager {
    private RecyclerView mRvGiveLike;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Created in initView, so initView must run before initData and the response handler touch it.
     */
    private List<MyCommentListBean.DataBean> dataBeanList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private MyCommentListBean myCommentListBean;
    /**
     * Zero-based page index; load-more raises it before requesting and refresh sets it back to 0.
     */
    private int page = 0;
    /**
     * True while a load-more request is outstanding, so further pulls are ignored.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;
    private LinearLayout mEmptyData;

    public MyCommentPager(Context context) {
        super(context);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_my_comment, null);
        mRvGiveLike = view.findViewById(R.id.rv_list);
        mEmptyData = view.findViewById(R.id.ll_empty_data);
        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        dataBeanList = new ArrayList<>();
        myCommentAdapter = new MyCommentAdapter(context);
        mRvGiveLike.setLayoutManager(new LinearLayoutManager(context));
        mRvGiveLike.setAdapter(myCommentAdapter);
        return view;
    }

    @Override
    public <DATA> void initData(int type, DATA data) {
        // Once rows are held, later initData calls neither register the listener again nor
        // refetch.
        if (dataBeanList==null||dataBeanList.size()==0){
            initRefreshListener();
            getMineComment();
        }

    }

    private void getMineComment() {
        MineCommentListApi.init(context).setParam(page).getMineComment().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int statusCode, String response) {
                // The whole response body is parsed, not a nested "data" field.
                myCommentListBean = GsonUtils.jsonToBean(response, MyCommentListBean.class);
                // The clear runs before the null check, so any page-0 response drops the rows
                // already held, even when parsing yields null.
                if (page == 0 && dataBeanList.size() != 0) {
                    dataBeanList.clear();
                    myCommentAdapter.notifyDataSetChanged();

                }
                if (myCommentListBean != null) {
                    // A non-empty page hides the empty view, shows the list and hands the adapter
                    // the whole accumulated list.
                    if (myCommentListBean.data != null && myCommentListBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        mRvGiveLike.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(myCommentListBean.data);
                        myCommentAdapter.setData(dataBeanList);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    } else {
                        // Only an empty first page swaps to the empty view; an empty later page
                        // keeps the rows already shown.
                        if (page == 0){
                            mRvGiveLike.setVisibility(View.GONE);
                            mEmptyData.setVisibility(View.VISIBLE);
                        }
                        // The footer closes when the empty page answered a load-more (page above
                        // 0) and the header closes otherwise.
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
            public void reqFailure(int statusCode, String response) {

            }
        });
    }

    private void initRefreshListener() {
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!isLoad) {
                    // page is raised before the request, so the pull asks for the next page: page
                    // 1 becomes 2 and page 2 is requested.
                    page++;
                    isLoad = true;
                    getMineComment();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isRefresh) {
                    // Resetting page to 0 makes reqSuccess clear the held rows before adding the
                    // fresh first page.
                    page = 0;
                    isRefresh = true;
                    getMineComment();

                }
            }
        });

    }
}
