/*
 * Shows the signed-in user's membership status, lists membership plans in a three-column grid and
 * starts a WeChat payment for the chosen plan. The string field entity carries the chosen plan
 * from the screen to the order request. Loading the plan list sets it to the first plan, or to the
 * last plan labelled 1. Tapping a plan overwrites it, and the payment click posts it to create an
 * order. Profile data is fetched on every resume and cached in shared preferences. Agreement links
 * are fetched when their text is tapped, and each opens in a web page activity.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MealOpenAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AboutUsBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.bean.VipStartListBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OpenVipActivity extends BaseActivity {
    @BindView(R.id.iv_user_vip_logo)
    ImageView mUserVipLogo;
    @BindView(R.id.civ_header)
    CircularImageView mHeader;
    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.tv_vip_type)
    TextView mVipType;
    @BindView(R.id.tv_vip_date)
    TextView mVipDate;
    @BindView(R.id.rv_select_meal)
    RecyclerView mRvSelectMeal;
    @BindView(R.id.mCheckBox)
    CheckBox mCheckBox;
    private MealOpenAdapter mealOpenAdapter;
    private List<VipStartListBean.DataBean> dataBeanList;
    /**
     * Backing list handed to the adapter; replaced by a new list on each plan request, so selected
     * flags live on these items.
     */
    private List<VipStartListBean.DataBean> vipList;

    private UserInfoBean userInfoBean;
    /**
     * Link from the last type 3 agreement response, kept after opening it.
     */
    private String registerAgreement = "";
    private String privacyAgreement = "";
    private WxPayBean wxPayBean;
    /**
     * Identifier of the plan to buy; stays empty if the plan response has no plans, and the order
     * request then posts an empty value.
     */
    private String entity = "";
    private IWXAPI wxAPI;
    private VipStartListBean.DataBean dataBean;


    @Override
    protected int getContentResId() {
        return R.layout.activity_open_vip;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The WeChat handle must be created and registered with the app id before getPaySubmit can
        // call sendReq on it.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
        // Starts with no data; setNewData fills it once the plan response arrives.
        mealOpenAdapter = new MealOpenAdapter(null);
        mRvSelectMeal.setLayoutManager(new GridLayoutManager(this, 3));

        // Grid spacing is given as 4 dp and converted to pixels for the current screen.
        mRvSelectMeal.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4)));
        mRvSelectMeal.setAdapter(mealOpenAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        getVipStartAPi();

        mealOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<VipStartListBean.DataBean> data =
                        (List<VipStartListBean.DataBean>) mealOpenAdapter.getData();
                // The tapped plan becomes the one ordered, whatever was chosen by default.
                entity = mealOpenAdapter.getData().get(position).entity;
                // Makes the selection single: only the tapped index gets 1. For example, tapping
                // position 2 of three plans leaves flags 0, 0, 1.
                for (int i = 0; i < data.size(); i++) {
                    VipStartListBean.DataBean dataBean = data.get(i);
                    if (position == i) {
                        dataBean.selected = 1;
                    } else {
                        dataBean.selected = 0;
                    }
                }
                // Every item is redrawn because the previous selection can be anywhere in the
                // list.
                mealOpenAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so coming back to this screen reloads name, avatar and membership
        // status.
        getUserDataApi();
    }

    private void getUserDataApi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://chat.example/account/info", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getUserDataApi---" + jsonObject.toString());
                // Only the parsed bean is null-checked; its data object is used directly below.
                userInfoBean = GsonUtils.jsonToBean(jsonObject.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    // Caches the raw response and selected fields under fixed keys so other
                    // screens can read them without a request.
                    SaveUtils.saveSp("user_info", jsonObject.toString());
                    // The avatar address is the file host prefix plus the head_portrait path from
                    // the response.
                    String user_via = "http://file.chat.example/" + userInfoBean.data.head_portrait;
                    SaveUtils.saveSp("user_via", user_via);
                    SaveUtils.saveSp("user_nickname", userInfoBean.data.nickname);
                    SaveUtils.saveSp("identity", userInfoBean.data.identity);
                    SaveUtils.saveSp("yx_token", userInfoBean.data.yx_token);
                    Tools.loadHeadImage(MyApp.getContext(), user_via, mHeader);
                    mNickname.setText(userInfoBean.data.nickname);

                    // is_vip 0 shows the not-a-member text and hides date and logo; any other
                    // value hides that text and shows the logo and the expiry date with the "到期"
                    // suffix.
                    if (userInfoBean.data.is_vip == 0) {
                        mVipType.setText("未开通会员");
                        mVipDate.setVisibility(View.GONE);
                        mUserVipLogo.setVisibility(View.GONE);

                    } else {
                        mVipType.setVisibility(View.GONE);
                        mUserVipLogo.setVisibility(View.VISIBLE);
                        mVipDate.setVisibility(View.VISIBLE);
                        mVipDate.setText(userInfoBean.data.vip_expire_date + "到期");
                    }
                }
            }

            @Override
            public void requestFailure(int code, String errMsg) {

            }
        });
    }

    private void getVipStartAPi() {
        vipList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://chat.example/pay/goods/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getVipStartAPi---" + jsonObject.toString());
                VipStartListBean vipStartListBean = GsonUtils.jsonToBean(jsonObject.toString(), VipStartListBean.class);
                if (vipStartListBean != null) {
                    // An empty or missing plan list returns early, leaving the adapter empty and
                    // entity unchanged.
                    if (vipStartListBean.data == null || vipStartListBean.data.size() == 0) {
                        return;
                    } else {
                        vipList.addAll(vipStartListBean.data);
                        // default to the first item unless one is labelled
                        entity = vipStartListBean.data.get(0).entity;
                        // Each plan with label 1 is marked selected and the last one wins entity.
                        // With labels 0, 1, 1, entity comes from index 2 while indexes 1 and 2 are
                        // both marked.
                        for (int i = 0; i < vipStartListBean.data.size(); i++) {
                            if (vipStartListBean.data.get(i).label == 1) {
                                entity = vipStartListBean.data.get(i).entity;
                                vipList.get(i).selected = 1;
                            }
                        }

                        mealOpenAdapter.setNewData(vipList);
                    }
                }

            }

            @Override
            public void requestFailure(int code, String errMsg) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_record, R.id.ll_go_payment, R.id.tv_return_buy, R.id.tv_register, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                // Type 3 fetches the service agreement and type 2 the privacy agreement, matching
                // the titles set in getAboutUsApi.
                getAboutUsApi(3);
                break;
            case R.id.tv_privacy:
                getAboutUsApi(2);
                break;
            case R.id.tv_record:
                toActivity(VipRecordActivity.class);
                break;
            case R.id.ll_go_payment:
                // Payment is blocked until the agreement box is checked; the toast asks the user
                // to read and tick it.
                if (!mCheckBox.isChecked()) {
                    toast("请阅读并勾选会员服务协议");
                    return;
                }
                // Without WeChat installed no order is created; only a toast is shown.
                boolean weiXinInstall = AppUtils.isWxAppInstall(this);
                if (weiXinInstall) {
                    getPaySubmit();
                } else {
                    ToastUtils.showToast("您未安装微信,不能开通哦");
                }

                break;
        }
    }

    /**
     * Sends the agreement type and token; the response's textarea value is opened as the link_url
     * of WebHtmlActivity. Types other than 2 and 3 fetch but open nothing.
     */
    private void getAboutUsApi(final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(this, "https://chat.example/writing/treaty", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getAboutUsApi---" + jsonObject.toString());
                AboutUsBean aboutUsBean = GsonUtils.jsonToBean(jsonObject.toString(), AboutUsBean.class);
                if (aboutUsBean != null) {
                    switch (type) {
                        case 2:
                            privacyAgreement = aboutUsBean.data.textarea;
                            Intent intent = new Intent(OpenVipActivity.this, WebHtmlActivity.class);
                            intent.putExtra("title", "会员隐私协议");
                            intent.putExtra("link_url", privacyAgreement);
                            startActivity(intent);
                            break;
                        case 3:
                            registerAgreement = aboutUsBean.data.textarea;
                            Intent intent2 = new Intent(OpenVipActivity.this, WebHtmlActivity.class);
                            intent2.putExtra("title", "会员服务协议");
                            intent2.putExtra("link_url", registerAgreement);
                            startActivity(intent2);
                            break;
                    }
                }
            }

            @Override
            public void requestFailure(int code, String errMsg) {

            }
        });
    }


    /**
     * 开通会员
     */
    private void getPaySubmit() {
        // Only the plan identifier is posted; no token is added to this request.
        Map<String, String> map = new HashMap<>();
        map.put("entity", entity);
        OkGoService.POST(this, "https://chat.example/pay/order", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                wxPayBean = GsonUtils.jsonToBean(jsonObject.toString(), WxPayBean.class);
                // A response without order data ends silently with no message.
                if (wxPayBean == null || wxPayBean.data == null) {
                    return;
                }
                // Copies the signed order fields from the server into WeChat's payment request;
                // the timestamp is turned into a string because PayReq holds it as one.
                PayReq payReq = new PayReq();
                payReq.appId = wxPayBean.data.appid;
                payReq.nonceStr = wxPayBean.data.noncestr;
                payReq.packageValue = wxPayBean.data.packageX;
                payReq.sign = wxPayBean.data.sign;
                payReq.partnerId = wxPayBean.data.partnerid;
                payReq.prepayId = wxPayBean.data.prepayid;
                payReq.timeStamp = wxPayBean.data.timestamp + "";
                // Hands the request to the WeChat app, which shows the payment screen.
                wxAPI.sendReq(payReq);
            }

            @Override
            public void requestFailure(int code, String errMsg) {
                // Only this request reports failures to the user; the others leave the screen as
                // it is.
                toast(errMsg);
            }
        });
    }
}
