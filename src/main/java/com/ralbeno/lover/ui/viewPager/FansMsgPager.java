/*
 * Shows a paged list of fan notifications from MsgCenterListApi, called with a first parameter of
 * 3 and the current page. Views and the adapter are set up in initView. startLoading fetches the
 * first page and attaches the gesture listener only while dataBeanList is empty. Pull-down resets
 * the shared page counter to 0 and pull-up advances it; both then call getMsgCenterList. Its
 * callbacks append or replace rows, switch to the empty-state view when page 0 is empty, and end
 * the matching refresh or load-more animation.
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
import com.ralbeno.lover.adapter.FansMsgAdapter;
import com.ralbeno.lover.bean.FansMsgBean;
import com.ralbeno.lover.entrance.MsgCenterListApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 粉丝通知
 */
public class FansMsgPager extends BaseTsPager {
    private LinearLayout mEmptyData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private RecyclerView mRvFansMsg;
    /**
     * Current zero-based page. It is read inside the response callbacks, where 0 means the rows
     * are replaced rather than extended.
     */
    private int page = 0;
    /**
     * These flags stop repeated gestures from issuing overlapping requests. They are cleared in
     * reqSuccess when the bean is non-null and in reqFailure.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;
    private FansMsgAdapter fansMsgAdapter;
    private List<FansMsgBean.DataBean> dataBeanList;
    private FansMsgBean fansMsgBean;

    public FansMsgPager(Context context) {
        super(context);
    }


    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_fans_msg, null);
        mRvFansMsg = view.findViewById(R.id.rv_list);
        mEmptyData = view.findViewById(R.id.ll_empty_data);

        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        // The single list that every response adds to; it is passed to fansMsgAdapter on each
        // successful page.
        dataBeanList =new ArrayList<>();
        fansMsgAdapter =new FansMsgAdapter(context);
        mRvFansMsg.setLayoutManager(new LinearLayoutManager(context));
        mRvFansMsg.setAdapter(fansMsgAdapter);
        return view;
    }

    @Override
    public <DATA> void initData(int type, DATA data) {
        // Only logs the type; nothing is fetched here.
        xLog.e("FansMsgPager----type--" + type);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // A non-empty list means loading already happened, so returning avoids a second fetch and
        // a second listener registration when the page is shown again.
        if (dataBeanList != null&&dataBeanList.size()!=0){
            return;
        }
        initRefreshListener();
        getMsgCenterList();
    }

    private void getMsgCenterList() {
        // The callbacks below read page and the flags at response time, so they always act on the
        // most recent gesture.
        MsgCenterListApi.init(context).setParam(3,page).getMsgCenterList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String json) {
                fansMsgBean = GsonUtils.jsonToBean(json, FansMsgBean.class);
                if (fansMsgBean != null) {
                    // Refreshing from page 0 clears the old rows first. Without this, a pull-down
                    // would add the first page on top of everything already shown.
                    if (page == 0 && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                        fansMsgAdapter.notifyDataSetChanged();
                    }
                    // Data present: show the list and append. For example, 15 rows plus a page of
                    // 15 gives 30. Each flag is cleared only if it was set, so the matching
                    // animation is closed.
                    if (fansMsgBean.data != null && fansMsgBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        mRvFansMsg.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(fansMsgBean.data);
                        fansMsgAdapter.setData(dataBeanList);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }

                    } else {
                        // When page 0 comes back empty there are no fans to show, so the empty
                        // view takes the list's place. For a later page the rows stay and only the
                        // footer is closed.
                        if (page == 0) {
                            mRvFansMsg.setVisibility(View.GONE);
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
                xLog.e("FansMsgPager----reqFailure--" + code + "--" + message);
                // When a load-more fails, page is decremented so the next pull-up retries the same
                // page instead of skipping it. For example, a failed page 2 sets page to 1, and
                // the next gesture asks for 2 again.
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
        // Turns off the last-refresh time in the header, then routes both gestures to
        // getMsgCenterList.
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incrementing before the call means the request carries the next page. The isLoad
                // check drops repeat pull-ups while one is pending.
                if (!isLoad) {
                    ++page;
                    isLoad = true;
                    getMsgCenterList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page to 0 both requests the first page and makes reqSuccess clear the
                // old rows.
                if (!isRefresh) {
                    page = 0;
                    isRefresh = true;
                    getMsgCenterList();
                }
            }
        });
    }
}
