/*
 * Shows a paged, pull-to-refresh list of the fans of the user named in the launching Intent, and
 * lets the viewer follow a listed user or open that user's space. initViews sets up the title bar,
 * reads the extras, and attaches the adapter, the refresh listeners and the item-click handler.
 * initData then loads the first page. Pull-to-refresh resets page to 0 and load-more advances it;
 * both go through getFansList. Its callbacks merge the page into dataBeanList, switch between list
 * and empty view, and finish whichever spinner started the request. A successful follow calls
 * autoRefresh, which reloads the list from page 0.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MyFansAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.FansListBean;
import com.ralbeno.lover.common.UserInfoRefresh;
import com.ralbeno.lover.entrance.AttentionTaApi;
import com.ralbeno.lover.entrance.FansListApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvMyFans;
    @BindView(R.id.pager_smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.smart_header)
    ClassicsHeader mHeader;
    @BindView(R.id.smart_foot)
    ClassicsFooter mFooter;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;
    private MyFansAdapter myFansAdapter;
    private List<FansListBean.DataBean> dataBeanList;
    /**
     * Zero-based page index sent to FansListApi; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    private int page = 0;
    /**
     * Guards against starting a second load-more while one is pending; cleared when the
     * request completes.
     */
    private boolean isLoad = false;
    /**
     * Same guard as isLoad, for pull-to-refresh; it is cleared in either callback of getFansList.
     */
    private boolean isRefresh = false;
    /**
     * Overwritten in initViews by the "userID" extra, which is null if the Intent lacks it.
     */
    private String userID = "0";
    private int userType = 0;
    private FansListBean.DataBean dataBean;
    /**
     * Last parsed response; replaced on every successful fans-list request.
     */
    private FansListBean fansListBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_my_fans;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.my_fans_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        dataBeanList = new ArrayList<>();
        userID = getIntent().getStringExtra("userID");
        userType = getIntent().getIntExtra("userType", 0);
        // Starts empty; rows arrive only through setNewData in the fans-list success callback.
        myFansAdapter = new MyFansAdapter(null);
        mRvMyFans.setLayoutManager(new LinearLayoutManager(this));
        mRvMyFans.setAdapter(myFansAdapter);
        initRefreshListener();
        myFansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the adapter's data, which is dataBeanList once setNewData has
            // run.
            FansListBean.DataBean bean = (FansListBean.DataBean) myFansAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_attention_ta_fans://关注Ta
                    getAttentionTa(position, bean.user_id + "");
                    break;
                case R.id.ll_user_details://用户详情
                    Intent intent = new Intent(this, UserSpaceActivity.class);
                    intent.putExtra("user_id", bean.user_id + "");
                    startActivity(intent);
                    break;
            }
        });
    }

    private void initRefreshListener() {
        // Hides the last-updated time text in the pull-down header.
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // A load-more arriving while one is pending is dropped, so page is not advanced
                // twice for one result.
                if (!isLoad) {
                    // For example, with pages 0 and 1 shown, page becomes 2 and page 2 is
                    // requested.
                    page++;
                    isLoad = true;
                    getFansList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isRefresh) {
                    // Restarting at page 0 makes the success handler clear the old rows rather
                    // than append to them.
                    page = 0;
                    isRefresh = true;
                    getFansList();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getFansList();
    }

    /**
     * 关注Ta接口
     */
    private void getAttentionTa(int position, String userId) {
        AttentionTaApi.init(this).setParam(userId).getAttentionTa()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String response) {
                        // Reloads the list from page 0 through onRefresh, so the changed follow
                        // state shows.
                        mSmartRefreshLayout.autoRefresh();
                        UserInfoRefresh.init(getActivity()).refreshUserInfoCache();
                    }

                    @Override
                    public void reqFailure(int code, String error) {
                        toast(error);
                    }
                });
    }

    /**
     * 粉丝列表接口
     */
    private void getFansList() {
        // On failure isLoad and isRefresh are reset and the spinner is finished, so later
        // refresh or load-more requests still run.
        FansListApi.init(this).setParam(page, userID).getFansList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String response) {
                fansListBean = GsonUtils.jsonToBean(response, FansListBean.class);
                // If the response cannot be parsed, nothing below runs, and neither flag is reset.
                if (fansListBean != null) {
                    // A page-0 result replaces the list: the old rows are dropped before the new
                    // ones are added.
                    if (page == 0 && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                        myFansAdapter.notifyDataSetChanged();
                    }
                    if (fansListBean.data != null && fansListBean.data.size() != 0) {
                        mRvMyFans.setVisibility(View.VISIBLE);
                        mLlEmptyData.setVisibility(View.GONE);
                        // Pages build up: 10 rows from page 0 plus 10 from page 1 gives 20 rows
                        // handed to the adapter.
                        dataBeanList.addAll(fansListBean.data);
                        myFansAdapter.setNewData(dataBeanList);
                    } else {
                        // An empty later page keeps the rows already shown; only an empty first
                        // page shows the empty view.
                        if (page == 0) {
                            mLlEmptyData.setVisibility(View.VISIBLE);
                            mRvMyFans.setVisibility(View.GONE);
                        }
                    }
                    if (isLoad) {
                        isLoad = false;
                        mSmartRefreshLayout.finishLoadmore();
                    }
                    if (isRefresh) {
                        isRefresh = false;
                        mSmartRefreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void reqFailure(int code, String error) {
                toast(error);
                if (isLoad) {
                    isLoad = false;
                    // Undoes the increment in onLoadmore, so the next load-more asks for the same
                    // page again.
                    page--;
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }
}
