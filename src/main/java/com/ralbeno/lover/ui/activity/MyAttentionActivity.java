/*
 * Shows a paged list of the users a given user follows, loaded through AttentionListApi into
 * MyAttentionAdapter inside a pull-to-refresh layout. The page counter and the dataBeanList buffer
 * are shared by the first load in initData, by refresh and by load-more. A page-0 answer replaces
 * the buffer, and any higher page appends to it. A row tap opens that user's space. A tap on the
 * follow control calls AttentionTaApi, and on success the list reloads from page 0 and the cached
 * user info is refreshed.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MyAttentionAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AttentionListBean;
import com.ralbeno.lover.common.UserInfoRefresh;
import com.ralbeno.lover.entrance.AttentionListApi;
import com.ralbeno.lover.entrance.AttentionTaApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表（GET /fan/1）：extra userID（"0" 为自己）、userType；下拉刷新、上拉加载，行内可取消 / 恢复关注
 */
public class MyAttentionActivity extends BaseActivity {
    RecyclerView mRvMyAttention;
    SmartRefreshLayout mSmartRefreshLayout;
    ClassicsHeader mHeader;
    ClassicsFooter mFooter;
    LinearLayout mLlEmptyData;
    /**
     * Holds every page loaded since the last page-0 answer. The adapter is handed this same list
     * on each successful load.
     */
    private final List<AttentionListBean.DataBean> dataBeanList = new ArrayList<>();
    private MyAttentionAdapter mAdapter;
    private String userID;
    /**
     * Zero-based page index sent with the list request. Load-more raises it before the call, and a
     * failed load-more lowers it back.
     */
    private int page = 0;

    @Override
    protected int getContentResId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void initViews() {
        super.initViews();
        // "0" selects the own-list title. Whatever the value, it is passed unchanged to the list
        // request.
        userID = getIntent().getStringExtra("userID");
        tb.showTitleBar(tb);
        tb.setContent("0".equals(userID) ? "我的关注" : "Ta的关注");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        // Starts with no rows; rows arrive only through setNewData in getAttentionList.
        mAdapter = new MyAttentionAdapter(null);
        // Falls back to 1 when the caller sends no userType.
        mAdapter.setUserType(getIntent().getIntExtra("userType", 1));
        mRvMyAttention.setLayoutManager(new LinearLayoutManager(this));
        mRvMyAttention.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which is dataBeanList after the
            // last successful load.
            AttentionListBean.DataBean bean = mAdapter.getData().get(position);
            if (view.getId() == R.id.ll_user_details) {
                startActivity(new Intent(this, UserSpaceActivity.class).putExtra("user_id", bean.user_id + ""));
            } else {
                // iv_attention_ta_ls / right_delete：关注开关（POST /fan/do/{id}）
                getAttentionTa(bean.user_id + "");
            }
        });
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with pages 0 and 1 shown, a pull-up sets page to 2. If that request
                // fails, reqFailure sets it back to 1, so the next pull-up asks for page 2 again.
                page++;
                getAttentionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the success handler clear the buffer before adding the
                // fresh first page.
                page = 0;
                getAttentionList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getAttentionList();
    }

    private void getAttentionTa(String userId) {
        AttentionTaApi.init(this).setParam(userId).getAttentionTa().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String response) {
                // autoRefresh runs the same onRefresh path as a pull-down, so the list reloads
                // from page 0 with the changed follow state.
                mSmartRefreshLayout.autoRefresh();
                // 关注数变了，刷新缓存的 user_info
                UserInfoRefresh.init(getActivity()).refreshUserInfoCache();
            }

            @Override
            public void reqFailure(int code, String error) {
                toast(error);
            }
        });
    }

    private void getAttentionList() {
        AttentionListApi.init(this).setParam(page, userID).getMyAttentionList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String response) {
                AttentionListBean bean = GsonUtils.jsonToBean(response, AttentionListBean.class);
                // Clearing only on page 0 is what lets load-more append. A page-0 answer with null
                // data leaves the list empty.
                if (page == 0) dataBeanList.clear();
                if (bean != null && bean.data != null) dataBeanList.addAll(bean.data);
                mAdapter.setNewData(dataBeanList);
                // The empty view and the list swap visibility on the buffer size, so an empty
                // first page shows the empty placeholder.
                mLlEmptyData.setVisibility(dataBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                mRvMyAttention.setVisibility(dataBeanList.isEmpty() ? View.GONE : View.VISIBLE);
                // Both finish calls run on every answer, because the listener does not record
                // which gesture started the request.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void reqFailure(int code, String error) {
                if (page > 0) page--; // 加载更多失败，下次仍取这一页
                // A failed refresh keeps the rows already shown and only stops the spinners.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadmore();
            }
        });
    }
}
