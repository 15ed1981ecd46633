/*
 * Lists praise entries from the message center in pages, with pull-to-refresh, load-more and an
 * empty-state view. startLoading installs the refresh callbacks and fetches page 0 only while the
 * list is empty. getMsgCenterList replaces the list for page 0 and appends for later pages, then
 * hands the whole list to the adapter. The refresh callbacks and the response handlers share page,
 * isLoad and isRefresh, and the handlers end the matching SmartRefreshLayout animation.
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
import com.ralbeno.lover.adapter.BePraisedAdapter;
import com.ralbeno.lover.bean.BePraiseBean;
import com.ralbeno.lover.entrance.MsgCenterListApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

public class BePraisedPager extends BaseTsPager{
    private RecyclerView mRvGiveLike;
    private BePraisedAdapter bePraisedAdapter;
    /**
     * Created in initView, which the base constructor calls before this class's field initialisers
     * run.
     */
    private List<BePraiseBean.DataBean> dataBeanList;
    private BePraiseBean bePraiseBean;
    /**
     * Zero-based page index; load-more increments it before the call, and a failed load-more
     * undoes that.
     */
    private int page = 0;
    private LinearLayout mEmptyData;
    private boolean isLoad = false,isRefresh = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;

    public BePraisedPager(Context context) {
        super(context);
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.pager_be_praised,null);
        mRvGiveLike = view.findViewById(R.id.rv_list);
        mEmptyData = view.findViewById(R.id.ll_empty_data);
        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        dataBeanList = new ArrayList<>();
        bePraisedAdapter = new BePraisedAdapter(context);
        mRvGiveLike.setLayoutManager(new LinearLayoutManager(context));
        mRvGiveLike.setAdapter(bePraisedAdapter);
        return view;
    }


    @Override
    public <DATA> void initData(int type, DATA data) {
        xLog.e("BePraisedPager----type--"+type);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Listeners are installed and the first page fetched only while nothing is loaded, so a
        // later visit keeps the list as it is. An empty first response leaves the list empty, so
        // the next call repeats both steps.
        if (dataBeanList == null || dataBeanList.size() == 0){
            initRefreshListener();
            getMsgCenterList();
        }
    }


    private void getMsgCenterList() {
        // Passes 2 with the current page; the handlers use page to decide whether the response
        // replaces or extends the list.
        MsgCenterListApi.init(context).setParam(2,page).getMsgCenterList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int reqCode, String obj) {
                bePraiseBean = GsonUtils.jsonToBean(obj,BePraiseBean.class);
                if (bePraiseBean != null){
                    // Page 0 clears earlier entries first: a refresh over 10 shown entries drops
                    // them before the new ones are added.
                    if (page == 0 && dataBeanList.size() != 0){
                        dataBeanList.clear();
                        bePraisedAdapter.notifyDataSetChanged(); //刷新适配器
                    }
                    // Any non-empty page hides the empty view and shows the list.
                    if (!(bePraiseBean.data == null || bePraiseBean.data.size() == 0)){
                        mEmptyData.setVisibility(View.GONE);
                        mRvGiveLike.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(bePraiseBean.data);
                        bePraisedAdapter.setData(dataBeanList);
                        if (isLoad){
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh){
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }else {
                        // Only an empty first page shows the empty view; an empty later page keeps
                        // the earlier entries visible and only ends load-more.
                        if (page == 0){
                            mRvGiveLike.setVisibility(View.GONE);
                            mEmptyData.setVisibility(View.VISIBLE);
                        }
                        if (page != 0){
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }else {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }
                }
            }

            @Override
            public void reqFailure(int reqCode, String msg) {
                // A failure on page 2 puts page back to 1, so the next load-more requests page 2
                // again.
                if (isLoad){
                    isLoad = false;
                    if (page > 0){
                        page -= 1;
                    }
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (isRefresh){
                    isRefresh = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }


    private void initRefreshListener() {
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Ignored while a load-more is pending; the page advances before the request so
                // the response handler sees it.
                if (!isLoad){
                    page += 1;
                    isLoad = true;
                    getMsgCenterList();
                }
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 so the response replaces the list.
                if (!isRefresh){
                    page = 0;
                    isRefresh = true;
                    getMsgCenterList();
                }
            }
        });
    }

}
