/*
 * Runs a gold-coin recharge flow from one shared instance. openRechargeDialog loads the package
 * list and then shows a bottom dialog with a three-column grid of packages and the current
 * balance. Tapping a package makes it the only selected one and stores its entity. The pay button
 * posts that entity to create an order and passes the signed order fields to WeChat through the
 * API object made when the dialog opened. entity, goldList and wxAPI are shared across these
 * callbacks, so openRechargeDialog must run before a payment is submitted.
 */
package com.ralbeno.lover.dataModel;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.GoldRechargeListAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.RechargeGoldBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.entrance.AccountHotApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*充值金币具体 业务流程 模块 单例*/
public class GoldRecharge {

    private static volatile GoldRecharge mInstance;
    private Activity mActivity;
    private RechargeGoldBean rechargeGoldBean;
    private List<RechargeGoldBean.DataBean> goldList;
    private GoldRechargeListAdapter goldRechargeListAdapter;
    private WxPayBean wxPayBean;
    private IWXAPI wxAPI;
    /**
     * Entity of the chosen package, sent as the order parameter; set by the list load and by each
     * item tap.
     */
    private String entity = "";
    private AccountHotBean accountHotBean;
    /**
     * Whole-number part of the balance from the last balance load; only shown in the dialog.
     */
    private int isBalance = 0;

    /**
     * Keeps the Activity used as context for dialogs, requests and the WeChat API.
     */
    public GoldRecharge(Activity context) {
        mActivity = context;
    }

    /**
     * Double-checked locking over the volatile field. Each caller's Activity replaces the stored
     * one and is used for later dialogs and requests.
     */
    public static GoldRecharge init(Activity context) {
        if (mInstance == null) {
            synchronized (GoldRecharge.class) {
                if (mInstance == null) {
                    mInstance = new GoldRecharge(context);
                }
            }
        }
        mInstance.mActivity = context;
        return mInstance;
    }

    /**
     * Each call starts a fresh package list and registers the WeChat API on the current Activity,
     * so a reopened dialog never shows packages from an earlier load; the dialog appears only from
     * the success callback.
     */
    public void openRechargeDialog() {
        goldList = new ArrayList<>();
        wxAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(mActivity, "https://chat.service.example/pay/goods/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseObject, String responseData) {
                rechargeGoldBean = GsonUtils.jsonToBean(responseObject.toString(), RechargeGoldBean.class);
                if (rechargeGoldBean != null) {
                    goldList.addAll(rechargeGoldBean.data);
                    // The loop only ever touches index 0: the first package becomes the default
                    // selection and its entity the default order entity. For three packages,
                    // entity ends as item 0's and only item 0 has selected = 1; an empty list
                    // skips the loop.
                    for (int i = 0; i < rechargeGoldBean.data.size(); i++) {
                        entity = rechargeGoldBean.data.get(0).entity;
                        goldList.get(0).selected = 1;
                    }
                }
                // Also runs when parsing returned null, and the dialog then opens with an empty
                // grid.
                getStartGoldList();
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    private void getStartGoldList() {
        DialogUtils.getInstance().showBottomDialog(mActivity, R.layout.dialog_start_gold, R.style.Theme_Dialog_From_Bottom, (view, utils) -> {
            ImageView mImgCancel = view.findViewById(R.id.iv_back_dialog);
            LinearLayout mLLStartPay = view.findViewById(R.id.ll_go_payment);
            TextView mGoldNum = view.findViewById(R.id.tv_gold_num);
            RecyclerView mRecyBuyGold = view.findViewById(R.id.rv_select_meal);

            // Starts with no data; the list is attached below through setNewData.
            goldRechargeListAdapter = new GoldRechargeListAdapter(null);
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
            mRecyBuyGold.setLayoutManager(layoutManager);
            mRecyBuyGold.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4.0F)));
            mRecyBuyGold.setAdapter(goldRechargeListAdapter);

            // Loads the balance in the background and writes it into mGoldNum when it arrives.
            getAccountHot(mActivity, mGoldNum);
            goldRechargeListAdapter.setNewData(goldList);
            // The order uses whatever entity is set at the moment of the click, then the dialog
            // closes.
            mLLStartPay.setOnClickListener(v -> {
                getPaySubmit();
                utils.close();
            });
            mImgCancel.setOnClickListener(v -> {
                utils.close();
            });
        });
        // goldRechargeListAdapter is assigned inside the dialog callback above, so this line
        // expects that callback to have run by the time showBottomDialog returns.
        goldRechargeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<RechargeGoldBean.DataBean> data = goldRechargeListAdapter.getData();
            entity = goldRechargeListAdapter.getData().get(position).entity;
            // Keeps a single selection: tapping position 2 of four rows leaves selected values 0,
            // 0, 1, 0, and the full redraw clears the old highlight.
            for (int i = 0; i < data.size(); i++) {
                RechargeGoldBean.DataBean dataBean = data.get(i);
                if (position == i) {
                    dataBean.selected = 1;
                } else {
                    dataBean.selected = 0;
                }
            }
            goldRechargeListAdapter.notifyDataSetChanged();
        });
    }

    private void getAccountHot(Activity activity, TextView mGoldNum) {
        AccountHotApi.init(activity).getAccountHot().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String response) {
                accountHotBean = GsonUtils.jsonToBean(response, AccountHotBean.class);
                if (accountHotBean != null) {
                    String balanceStr = String.valueOf(accountHotBean.data.balance);
                    // 去掉小数部分
                    balanceStr = balanceStr.substring(0, balanceStr.lastIndexOf("."));
                    // For a balance rendered as "125.0", cutting at the last dot leaves "125",
                    // which is parsed here and shown as text.
                    isBalance = Integer.parseInt(balanceStr);
                    mGoldNum.setText(isBalance + "");
                }
            }

            @Override
            public void reqFailure(int code, String errorMsg) {

            }
        });
    }


    /**
     * Posts the selected entity to create an order; on success the returned fields are copied into
     * a WeChat PayReq and sent through wxAPI.
     */
    private void getPaySubmit() {
        Map<String, String> params = new HashMap<>();
        params.put("entity", entity);
        OkGoService.POST(mActivity, "https://chat.service.example/pay/order", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseObject, String responseData) {
                wxPayBean = GsonUtils.jsonToBean(responseObject.toString(), WxPayBean.class);
                // A response without order data ends here with no message; only a request failure
                // shows a toast.
                if (wxPayBean == null || wxPayBean.data == null) {
                    return;
                }
                PayReq request = new PayReq();
                request.appId = wxPayBean.data.appid;
                request.nonceStr = wxPayBean.data.noncestr;
                request.packageValue = wxPayBean.data.packageX;
                request.sign = wxPayBean.data.sign;
                request.partnerId = wxPayBean.data.partnerid;
                request.prepayId = wxPayBean.data.prepayid;
                // PayReq holds the timestamp as a string, so the number is appended to an empty
                // string.
                request.timeStamp = wxPayBean.data.timestamp + "";
                wxAPI.sendReq(request);
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });

    }
}
