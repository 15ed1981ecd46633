/*
 * Runs a VIP membership purchase flow from one shared instance. openVipDialogs and openVipDialog
 * load the same membership package list and differ only in the dialog they show: a centered dialog
 * or a bottom sheet with a close button. Both dialogs show a three-column grid where a tap picks
 * one package, offer a link to the gold recharge screen, and on pay post the selected entity to
 * create an order whose signed fields go to WeChat. entity, vipList and wxAPI are shared across
 * the callbacks, so one of the two open methods must run before paying.
 */
package com.ralbeno.lover.dataModel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MealOpenVipAdapter;
import com.ralbeno.lover.adapter.OpenVipListAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.VipStartListBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*开通会员具体业务 流程模块 单例*/
public class UserMember {

    private static volatile UserMember mInstance;
    private Activity mActivity;
    private VipStartListBean vipStartListBean;
    private MealOpenVipAdapter mealOpenAdapter;
    private OpenVipListAdapter openVipListAdapter;
    private List<VipStartListBean.DataBean> vipList;
    private WxPayBean wxPayBean;
    private IWXAPI wxAPI;
    /**
     * Entity of the chosen package, sent as the order parameter; set by the list load and by each
     * item tap.
     */
    private String entity="";

    /**
     * Keeps the Activity used for dialogs, requests, starting the recharge screen and the WeChat
     * API.
     */
    public UserMember(Activity context) {
        mActivity = context;

    }

    /**
     * Double-checked locking over the volatile field. Each call switches the instance to the
     * caller's Activity.
     */
    public static UserMember init(Activity context) {
        if (mInstance == null) {
            synchronized (UserMember.class) {
                if (mInstance == null) {
                    mInstance = new UserMember(context);
                }
            }
        }
        mInstance.mActivity = context;
        return mInstance;
    }


    /**
     * Loads the package list and opens the centered dialog; each call resets vipList and registers
     * the WeChat API on the current Activity.
     */
    public void openVipDialogs(){
        vipList = new ArrayList<>();
        wxAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(mActivity, "https://chat.service.example/pay/goods/1", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseObject, String responseData) {
                xLog.e("getVipStartAPi---" + responseObject.toString());
                vipStartListBean = GsonUtils.jsonToBean(responseObject.toString(), VipStartListBean.class);
                // A failed parse or an empty list returns without showing any dialog.
                if (vipStartListBean == null || vipStartListBean.data == null || vipStartListBean.data.size() == 0) {
                    return;
                }
                vipList.addAll(vipStartListBean.data);
                // 默认第一个，有推荐标签的优先
                entity = vipStartListBean.data.get(0).entity;
                // Item 0 is the default, but each item with label 1 overrides it, so the last
                // labelled item wins. With labels 0, 1, 0, 1, entity ends as item 3's and items 1
                // and 3 are both marked selected; with no labelled item, entity is item 0's and no
                // item is marked.
                for (int i = 0; i < vipStartListBean.data.size(); i++) {
                    if (vipStartListBean.data.get(i).label == 1) {
                        entity = vipStartListBean.data.get(i).entity;
                        vipList.get(i).selected = 1;
                    }
                }
                getStartVip();
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Same load and default choice as openVipDialogs, but the list is shown in the bottom-sheet
     * dialog.
     */
    public void openVipDialog() {
        vipList = new ArrayList<>();
        wxAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(mActivity, "https://chat.service.example/pay/goods/1", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseObject, String responseData) {
                xLog.e("getVipStartAPi---" + responseObject.toString());
                vipStartListBean = GsonUtils.jsonToBean(responseObject.toString(), VipStartListBean.class);
                if (vipStartListBean == null || vipStartListBean.data == null || vipStartListBean.data.size() == 0) {
                    return;
                }
                vipList.addAll(vipStartListBean.data);
                // 默认第一个，有推荐标签的优先
                entity = vipStartListBean.data.get(0).entity;
                for (int i = 0; i < vipStartListBean.data.size(); i++) {
                    if (vipStartListBean.data.get(i).label == 1) {
                        entity = vipStartListBean.data.get(i).entity;
                        vipList.get(i).selected = 1;
                    }
                }
                // Reached only when the list has at least one package.
                getStartBottomVip();
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Builds the centered dialog around the current vipList; this layout has no close button wired
     * here.
     */
    private void getStartVip() {
        DialogUtils.getInstance().showSimpleDialog(mActivity, R.layout.dialog_start_vip, R.style.dialog_lhp, (view, utils) -> {

            TextView mTVStartRecharge = view.findViewById(R.id.tv_recharge_gold);
            LinearLayout mLLStartPay = view.findViewById(R.id.ll_go_payment);
            RecyclerView mRecyBuyGold = view.findViewById(R.id.rv_select_meal);


            mealOpenAdapter = new MealOpenVipAdapter(null);
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
            mRecyBuyGold.setLayoutManager(layoutManager);
            mRecyBuyGold.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4.0F)));
            mRecyBuyGold.setAdapter(mealOpenAdapter);
            mealOpenAdapter.setNewData(vipList);
            // Opens the gold recharge screen and closes the dialog without placing an order.
            mTVStartRecharge.setOnClickListener(v -> {
                mActivity.startActivity(new Intent(mActivity, RechargeGoldActivity.class));
                utils.close();
            });

            // The order uses the entity chosen at the time of the click, then the dialog closes.
            mLLStartPay.setOnClickListener(v -> {
                getPaySubmit();
                utils.close();
            });

        });
        // mealOpenAdapter is assigned inside the dialog callback above, so this line expects that
        // callback to have already run.
        mealOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<VipStartListBean.DataBean> data = mealOpenAdapter.getData();
                entity = mealOpenAdapter.getData().get(position).entity;
                // Keeps a single selection: the tapped row gets 1 and every other row 0, which
                // also clears any extra labelled selections from the load.
                for (int i = 0; i < data.size(); i++) {
                    VipStartListBean.DataBean dataBean = data.get(i);
                    if (position == i) {
                        dataBean.selected = 1;
                    } else {
                        dataBean.selected = 0;
                    }
                }
                mealOpenAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the bottom-sheet dialog with a close button and wider 8 dp item spacing.
     */
    private void getStartBottomVip() {
        DialogUtils.getInstance().showBottomDialog(mActivity, R.layout.dialog_start_bottom_vip, R.style.Theme_Dialog_From_Bottom, (view, utils) -> {
            ImageView mImgCancel = view.findViewById(R.id.iv_back_dialog);
            TextView mTVStartRecharge = view.findViewById(R.id.tv_recharge_gold);
            LinearLayout mLLStartPay = view.findViewById(R.id.ll_go_payment);
            RecyclerView mRecyBuyGold = view.findViewById(R.id.rv_select_meal);

            openVipListAdapter = new OpenVipListAdapter(null);
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
            mRecyBuyGold.setLayoutManager(layoutManager);
            mRecyBuyGold.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(8.0F)));
            mRecyBuyGold.setAdapter(openVipListAdapter);

            openVipListAdapter.setNewData(vipList);
            mTVStartRecharge.setOnClickListener(v -> {
                mActivity.startActivity(new Intent(mActivity, RechargeGoldActivity.class));
                utils.close();
            });
            mLLStartPay.setOnClickListener(v -> {
                getPaySubmit();
                utils.close();
            });
            mImgCancel.setOnClickListener(v -> {
                utils.close();
            });
        });
        // openVipListAdapter is assigned inside the dialog callback above, so this line expects
        // that callback to have already run.
        openVipListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<VipStartListBean.DataBean> data = openVipListAdapter.getData();
                entity = openVipListAdapter.getData().get(position).entity;
                for (int i = 0; i < data.size(); i++) {
                    VipStartListBean.DataBean dataBean = data.get(i);
                    if (position == i) {
                        dataBean.selected = 1;
                    } else {
                        dataBean.selected = 0;
                    }
                }
                openVipListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the selected entity to create an order, then copies the returned fields into a WeChat
     * PayReq and sends it through the wxAPI made by the last open call.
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
