/*
 * Gold recharge screen that lists purchasable packs in a three-column grid, shows the gold balance
 * and starts an in-app payment when a pack is tapped. initData loads the pack list, and onResume
 * reloads the balance each time the screen returns to the foreground. A pack tap marks it
 * selected, stores its entity, and posts that entity to create an order. The order response is
 * turned into a PayReq and sent through the IWXAPI registered in initViews. The title bar's right
 * text opens RechargeDetailActivity, and the agreement link fetches a text and opens it in
 * WebHtmlActivity.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.RechargeGoldAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AboutUsBean;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.MealOpenBean;
import com.ralbeno.lover.bean.RechargeGoldBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.xLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RechargeGoldActivity extends BaseActivity {

    @BindView(R.id.rv_recharge_gold)
    RecyclerView mRvRechargeGold;
    private List<MealOpenBean.DataBean> dataBeanList;
    private RechargeGoldAdapter rechargeGoldAdapter;
    private MealOpenBean.DataBean dataBean;
    private RechargeGoldBean rechargeGoldBean;
    @BindView(R.id.tv_gold_num)
    TextView mTvGoldNum;
    /**
     * Set by the latest pack tap and read by getPaySubmit; stays empty until a pack is tapped.
     */
    private String entity = "";
    /**
     * Last order response; only getPaySubmit's callback reads it, to fill the PayReq.
     */
    private WxPayBean wxPayBean;
    private IWXAPI wxAPI;
    /**
     * Last balance response, replaced on every onResume.
     */
    private AccountHotBean accountHotBean;

    @Override
    public void initViews() {
        super.initViews();

        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.recharge_gold_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.showRightTxt();
        // 充值记录
        tb.updateRightTxt(getString(R.string.recharge_detail_title));

        // The API object must be created and registered with the app id before getPaySubmit can
        // send a PayReq through it.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");

        // Starts with no data; getRechargeGoldApi fills it later through setNewData.
        rechargeGoldAdapter = new RechargeGoldAdapter(null);
        mRvRechargeGold.setLayoutManager(new GridLayoutManager(this, 3));
        // Dp2Px turns the 6 dp gap into device pixels before it is used as grid item spacing.
        mRvRechargeGold.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(6.0F)));
        mRvRechargeGold.setAdapter(rechargeGoldAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        getRechargeGoldApi();

        rechargeGoldAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData is the list the adapter shows, so setting selected on its items and
                // notifying redraws the highlight. For example, tapping position 1 of three packs
                // leaves selected values of 0, 1, 0.
                List<RechargeGoldBean.DataBean> data = (List<RechargeGoldBean.DataBean>) rechargeGoldAdapter.getData();
                xLog.e("mealOpenAdapter-----" + data.get(position).entity);

                entity = data.get(position).entity;

                for (int j = 0; j < data.size(); j++) {
                    RechargeGoldBean.DataBean dataBean = data.get(j);
                    if (position == j) {
                        dataBean.selected = 1;
                    } else {
                        dataBean.selected = 0;
                    }
                }
                rechargeGoldAdapter.notifyDataSetChanged();

                // Each tap places an order right away; there is no separate confirm step.
                getPaySubmit();
            }
        });
    }

    /**
     * 获取账户金币余额
     */
    private void getAccountHotApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(RechargeGoldActivity.this, "https://chat.app.example/account/hot", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {
                accountHotBean = GsonUtils.jsonToBean(data.toString(), AccountHotBean.class);
                if (accountHotBean != null) {
                    // The balance text is cut at its last dot, so 128.0 becomes 128. The text must
                    // contain a dot, since substring with an end of -1 throws.
                    String balance = String.valueOf(accountHotBean.data.balance);
                    String balance_format = balance.substring(0, balance.lastIndexOf("."));
                    mTvGoldNum.setText(balance_format);
                }
            }

            @Override
            public void requestFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * 获取充值金币列表
     */
    private void getRechargeGoldApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(RechargeGoldActivity.this, "https://chat.app.example/pay/goods/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {
                // setNewData replaces the whole grid, so selection marks come only from the new
                // beans.
                rechargeGoldBean = GsonUtils.jsonToBean(data.toString(), RechargeGoldBean.class);
                if (rechargeGoldBean != null) {
                    rechargeGoldAdapter.setNewData(rechargeGoldBean.data);
                }
            }

            @Override
            public void requestFailure(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 刷新金币余额
        getAccountHotApi();
    }

    /**
     * 下单【微信】
     */
    private void getPaySubmit() {
        Map<String, String> params = new HashMap<>();
        params.put("entity", entity);
        OkGoService.POST(RechargeGoldActivity.this, "https://chat.app.example/pay/order", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {
                wxPayBean = GsonUtils.jsonToBean(data.toString(), WxPayBean.class);
                // A missing bean or data object ends the flow without sending anything to the
                // payment app.
                if (wxPayBean == null || wxPayBean.data == null) {
                    return;
                }
                // Every PayReq field is copied from the order response. Appending an empty string
                // turns the timestamp into the String that timeStamp holds.
                PayReq request = new PayReq();
                request.appId = wxPayBean.data.appid;
                request.nonceStr = wxPayBean.data.noncestr;
                request.packageValue = wxPayBean.data.packageX;
                request.sign = wxPayBean.data.sign;
                request.partnerId = wxPayBean.data.partnerid;
                request.prepayId = wxPayBean.data.prepayid;
                request.timeStamp = wxPayBean.data.timestamp + "";
                wxAPI.sendReq(request);
            }

            @Override
            public void requestFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Only the agreement link is bound here; it asks for treaty type 5.
     */
    @OnClick(R.id.tv_register)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                getAboutUsApi(5);
                break;
        }
    }

    /**
     * 充值服务协议
     */
    private void getAboutUsApi(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(RechargeGoldActivity.this, "https://chat.app.example/writing/treaty", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {
                xLog.e("getAboutUsApi---" + data.toString());
                AboutUsBean aboutUsBean = GsonUtils.jsonToBean(data.toString(), AboutUsBean.class);
                if (aboutUsBean != null) {
                    // Only type 5 opens a page. The returned textarea value is passed as link_url,
                    // together with the agreement title.
                    if (type == 5) {
                        Intent intent = new Intent(RechargeGoldActivity.this, WebHtmlActivity.class);
                        intent.putExtra("title", "充值服务协议");
                        intent.putExtra("link_url", aboutUsBean.data.textarea);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void requestFailure(int errorCode, String message) {

            }
        });
    }


    /**
     * 充值记录
     */
    @Override
    public void onRightTxtClick() {
        // Opens the records screen, which starts on the recharge tab.
        toActivity(RechargeDetailActivity.class);
    }

    /**
     * BaseActivity inflates this layout, which must contain every id bound in
     * RechargeGoldActivity_ViewBinding.
     */
    @Override
    protected int getContentResId() {
        return R.layout.activity_recharge_gold;
    }
}
