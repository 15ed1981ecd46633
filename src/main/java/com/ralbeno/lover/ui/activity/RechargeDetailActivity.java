/*
 * Shows the signed-in user's records in one RecyclerView that switches between recharge records
 * and consume records. initViews sets up the title bar, attaches the recharge adapter and requests
 * recharge records. Tapping a toggle button installs a fresh adapter and layout manager, then
 * sends the matching GET with the user token. Each success callback parses the JSON with GsonUtils
 * and shows the empty-state layout for an empty list. Otherwise it converts the raw beans into
 * display beans and passes them to the current adapter. The button for the list on screen is
 * disabled, so only the other one reacts to taps.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.ConsumeRecordAdapter;
import com.ralbeno.lover.adapter.RechargeRecordAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.ConsumeDataBean;
import com.ralbeno.lover.bean.ConsumeRecordBean;
import com.ralbeno.lover.bean.PurchaseRecordBean;
import com.ralbeno.lover.bean.RechargeDataBean;
import com.ralbeno.lover.bean.RechargeRecordBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargeDetailActivity extends BaseActivity {

    @BindView(R.id.rv_recharge_record)
    RecyclerView mRvRechargeRecord;
    @BindView(R.id.super_recharge)
    SuperButton superRecharge;
    @BindView(R.id.super_expend)
    SuperButton superExpend;

    private List<RechargeRecordBean.DataBean> dataBeanList;
    private RechargeRecordBean.DataBean dataBean;
    private RechargeRecordAdapter rechargeRecordAdapter;
    /**
     * Holds the display list last given to rechargeRecordAdapter; each load replaces it rather
     * than appending to it.
     */
    private List<RechargeDataBean> rechargeDataList;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;
    private ConsumeRecordAdapter consumeRecordAdapter;
    /**
     * Same role as rechargeDataList for the consume tab, read and replaced by getConsumeAdapter.
     */
    List<ConsumeDataBean> consumeDataList;

    /**
     * The recharge tab is shown first, so its adapter is attached before the request is sent and
     * the callback has an adapter to fill.
     */
    @Override
    public void initViews() {
        super.initViews();

        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.recharge_detail_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();

        // Both lists start empty, so the size checks in getAdapter and getConsumeAdapter see zero
        // on the first load and skip the clear step.
        rechargeDataList = new ArrayList<>();
        consumeDataList = new ArrayList<>();

        rechargeRecordAdapter = new RechargeRecordAdapter(this);
        mRvRechargeRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvRechargeRecord.setAdapter(rechargeRecordAdapter);

        // Only recharge records load on open; consume records are fetched after super_expend is
        // tapped.
        getPurchaseRecordsApi();
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * 获取充值记录
     */
    private void getPurchaseRecordsApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        // Only the success path changes the screen; on failure the current list and empty view
        // stay as they are.
        OkGoService.GET(RechargeDetailActivity.this, "https://chat.app.example/account/record/recharge/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {
                xLog.e("getPurchaseRecordsApi---" + data.toString());
                PurchaseRecordBean purchaseRecordBean = GsonUtils.jsonToBean(data.toString(), PurchaseRecordBean.class);
                if (purchaseRecordBean != null) {
                    // A parsed bean with null or empty data shows the empty layout; a null bean
                    // changes nothing on screen.
                    if (purchaseRecordBean.data == null || purchaseRecordBean.data.size() == 0) {
                        mLlEmptyData.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmptyData.setVisibility(View.GONE);
                        mRvRechargeRecord.setVisibility(View.VISIBLE);

                        getAdapter(purchaseRecordBean.data);
                    }
                }
            }

            @Override
            public void requestFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Clears and notifies first, so the adapter briefly shows nothing. Then it swaps in the list
     * built by RechargeDataBean.getDatas and notifies again. The cast requires getDatas to return
     * an ArrayList; any other List type throws ClassCastException.
     */
    private void getAdapter(List<PurchaseRecordBean.DataBean> purchaseRecordBean) {
        if (rechargeDataList != null) {
            if (rechargeDataList.size() != 0) {
                rechargeDataList.clear();
                rechargeRecordAdapter.notifyDataSetChanged();
            }
        }

        rechargeDataList = RechargeDataBean.getDatas(purchaseRecordBean);
        rechargeRecordAdapter.setData((ArrayList<RechargeDataBean>) rechargeDataList);
        rechargeRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as getAdapter for consume rows. consumeRecordAdapter must already exist;
     * onViewClicked creates it before calling getConsumeRecordsApi, which is the only caller path.
     */
    private void getConsumeAdapter(List<ConsumeRecordBean.DataBean> data) {
        if (consumeDataList != null) {
            if (consumeDataList.size() != 0) {
                consumeDataList.clear();
                consumeRecordAdapter.notifyDataSetChanged();
            }
        }
        consumeDataList = ConsumeDataBean.getDatas(data);
        consumeRecordAdapter.setData((ArrayList<ConsumeDataBean>) consumeDataList);
        consumeRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 获取消费记录
     */
    private void getConsumeRecordsApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(RechargeDetailActivity.this, "https://chat.app.example/account/record/payment", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {
                xLog.e("getConsumeRecordsApi---" + data.toString());
                ConsumeRecordBean consumeRecordBean = GsonUtils.jsonToBean(data.toString(), ConsumeRecordBean.class);
                // Unlike the recharge callback, a null bean here also counts as empty and shows
                // the empty layout.
                if (consumeRecordBean != null && consumeRecordBean.data != null && consumeRecordBean.data.size() != 0) {
                    mLlEmptyData.setVisibility(View.GONE);
                    mRvRechargeRecord.setVisibility(View.VISIBLE);

                    getConsumeAdapter(consumeRecordBean.data);
                } else {
                    mLlEmptyData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Both buttons share this handler and are told apart by view id. Each branch restyles both
     * buttons, resets the list view, and loads its own records.
     */
    @OnClick({R.id.super_expend, R.id.super_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.super_expend:
                // 消费记录
                superExpend.setEnabled(false);
                superExpend.setTextColor(getResources().getColor(R.color.white));
                // setUseShape is called after the colour change so the button's shape settings are
                // applied again with the new state.
                superExpend.setUseShape();

                superRecharge.setEnabled(true);
                superRecharge.setTextColor(getResources().getColor(R.color.color_999));
                superRecharge.setUseShape();

                // A new adapter and layout manager are installed on every switch, so the previous
                // tab's rows vanish at once, before the new request returns.
                consumeRecordAdapter = new ConsumeRecordAdapter(RechargeDetailActivity.this);
                mRvRechargeRecord.setLayoutManager(new LinearLayoutManager(this));
                mRvRechargeRecord.setAdapter(consumeRecordAdapter);

                getConsumeRecordsApi();
                break;
            case R.id.super_recharge:
                // 充值记录
                superRecharge.setEnabled(false);
                superRecharge.setTextColor(getResources().getColor(R.color.white));
                superRecharge.setUseShape();

                superExpend.setEnabled(true);
                superExpend.setTextColor(getResources().getColor(R.color.color_999));
                superExpend.setUseShape();

                // Recreating rechargeRecordAdapter drops the rows held by the old instance;
                // getAdapter then fills the new one once the response arrives.
                rechargeRecordAdapter = new RechargeRecordAdapter(RechargeDetailActivity.this);
                mRvRechargeRecord.setLayoutManager(new LinearLayoutManager(this));
                mRvRechargeRecord.setAdapter(rechargeRecordAdapter);

                getPurchaseRecordsApi();
                break;
        }
    }

    /**
     * BaseActivity inflates this layout, which must contain every id bound in
     * RechargeDetailActivity_ViewBinding.
     */
    @Override
    protected int getContentResId() {
        return R.layout.activity_recharge_detail;
    }
}
