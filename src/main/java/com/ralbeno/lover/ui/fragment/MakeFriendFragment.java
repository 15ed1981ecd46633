/*
 * Runs the home screen for starting matches. It loads the user's profile and account, plays the
 * SVGA banners, and keeps the screen moving with a changing online count and a rotating strip of
 * five avatars. initViews reads the cached config and starts two background threads whose only job
 * is to post timed messages to mHandler, which changes the views on its own thread; onDestroyView
 * interrupts the threads and clears their messages. getUserDataApi caches the profile through
 * SaveUtils, logs into NIM and pushes the profile there, while getAccountHotApi, run on every
 * resume, fills isFreeNum and isBalance. Taps on the matching buttons go through a permission
 * request, then choose between free, paid and VIP paths using isVip, isFreeNum and isBalance, and
 * end in FriendMatchingActivity; a separate VIP flow shows a goods dialog, keeps the chosen entity
 * and turns the order response into a WeChat PayReq.
 */
package com.ralbeno.lover.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalrano.JalraNo;
import com.netease.nim.uikit.common.framework.infra.Handlers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MealOpenVipAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.ConfigBean;
import com.ralbeno.lover.bean.MealOpenBean;
import com.ralbeno.lover.bean.NimExtendBean;
import com.ralbeno.lover.bean.NimTokenBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.bean.VipStartListBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.bean.YxNimTokenBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.dataModel.UserMember;
import com.ralbeno.lover.nim.login.NimLogin;
import com.ralbeno.lover.nim.login.NimLoginCallBack;
import com.ralbeno.lover.nim.nimManager.OnlineStateEventManager;
import com.ralbeno.lover.ui.activity.FriendMatchingActivity;
import com.ralbeno.lover.ui.activity.OpenVipActivity;
import com.ralbeno.lover.ui.activity.PersonalDataActivity;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.ui.activity.SystemMsgActivity;
import com.ralbeno.lover.ui.activity.TreeHoleActivity;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.IsFastUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.SvgParserView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MakeFriendFragment extends BaseFragment {

    @BindView(R.id.dis_user_header)
    JalraNo mDisView;
    @BindView(R.id.svg_view)
    SVGAImageView mSvgView;
    @BindView(R.id.svg_index_1)
    SVGAImageView mSvgIndex1;
    @BindView(R.id.svg_index_2)
    SVGAImageView mSvgIndex2;
    @BindView(R.id.svg_index_3)
    SVGAImageView mSvgIndex3;
    @BindView(R.id.tv_user_type)
    TextView mTvUserType;
    @BindView(R.id.tv_online_num)
    TextView mOnlineNum;
    @BindView(R.id.tv_user_gold_num)
    TextView mUserGoldNum;
    @BindView(R.id.ll_gold_recharge)
    LinearLayout mGoldRecharge;
    @BindView(R.id.iv_vip_recharge)
    ImageView mVipRecharge;
    @BindView(R.id.rl_sys_dot)
    RelativeLayout mSysDot;
    @BindView(R.id.rl_tree_hole_dot)
    RelativeLayout mTreeHoleDot;

    private String mTitle;
    /**
     * Avatar URLs currently shown in mDisView. MSG_SHOW_FIRST_AVATARS fills it to five, and each
     * MSG_ROTATE_AVATAR drops the first entry and appends one, so once filled its size stays the
     * same.
     */
    private ArrayList<String> mDataUrl = new ArrayList<>();
    /**
     * Every check in this class treats 1 as VIP. It is set from getUserDataApi, so it stays 0
     * until that response arrives.
     */
    private int isVip = 0;// 是否vip
    /**
     * Free matches left, taken from paring_times in getAccountHotApi. Any nonzero value lets a
     * non-VIP match without paying.
     */
    private int isFreeNum = 0;
    /**
     * Integer part of the account balance. A non-VIP with no free matches needs at least 6 to
     * reach the paid-match dialog.
     */
    private int isBalance = 0;// 账户余额
    /**
     * Avatar paths from the cached config, shown with the file host prefixed. refreshOnline
     * appends to it each time it runs.
     */
    private ArrayList<String> headList = new ArrayList<>();

    /**
     * Read in initViews. When true, the system notice dialog is shown, and its button saves the
     * flag back as false so later launches skip the dialog.
     */
    private boolean APP_FIRST_OPEN_OF;

    /**
     * Cached config JSON. When it is empty, refreshOnline starts no threads, so the online count
     * and avatars stay as laid out.
     */
    private String configStr;
    private ConfigBean configBean;
    private UserInfoBean userInfoBean;
    private AccountHotBean accountHotBean;
    private IWXAPI wxAPI;
    private WxPayBean wxPayBean;
    private NimTokenBean nimTokenBean;
    /**
     * Message codes for mHandler. The count refresh comes from TimeThread, the avatar rotation
     * from headThread, and the first-avatars draw from refreshOnline.
     */
    private static final int MSG_REFRESH_ONLINE_COUNT = 1;
    private static final int MSG_ROTATE_AVATAR = 2;
    private static final int MSG_SHOW_FIRST_AVATARS = 3;
    private MealOpenBean.DataBean dataBean;
    private List<MealOpenBean.DataBean> dataBeanList;
    private VipStartListBean vipStartListBean;
    private MealOpenVipAdapter mealOpenAdapter;
    private headThread headThread;
    private TimeThread timeThread;

    public static Fragment getInstance(String mTitle) {
        MakeFriendFragment sf = new MakeFriendFragment();
        sf.mTitle = mTitle;
        return sf;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_friend, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both values come from SaveUtils with defaults, so a fresh install gets false and an
        // empty config string.
        APP_FIRST_OPEN_OF = (boolean) SaveUtils.getSp("app_first_open_of", false);
        configStr = (String) SaveUtils.getSp("service_config", "");
        if (APP_FIRST_OPEN_OF) {
            seeSysNotice();
        }
        // Each banner gets its own SvgParserView, which loads the named asset into one
        // SVGAImageView and starts playing it.
        SvgParserView svgParserView = new SvgParserView(getActivity());
        svgParserView.SvgParserView(mSvgView, "home_cartoon.svga");
        svgParserView.StartSvgView();

        SvgParserView svgParserView3 = new SvgParserView(getActivity());
        svgParserView3.SvgParserView(mSvgIndex1, "tree_hole.svga");
        svgParserView3.StartSvgView();

        SvgParserView svgParserView6 = new SvgParserView(getActivity());
        svgParserView6.SvgParserView(mSvgIndex2, "voice_cartoon.svga");
        svgParserView6.StartSvgView();

        SvgParserView svgParserView10 = new SvgParserView(getActivity());
        svgParserView10.SvgParserView(mSvgIndex3, "text_cartoon.svga");
        svgParserView10.StartSvgView();

        // The same app id is used to create and to register the IWXAPI. getPaySubmit later sends
        // its PayReq through this instance.
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
        // Runs last, so configStr, read above, is already set.
        refreshOnline();
    }

    /**
     * check当前的用户的token
     */
    private void userYxNimTokenApi(RequestCallback<String> requestCallback) {
        String url = "https://api.demo-host.example/find/yxtoken";
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        // requestCallback is called only on the success path and only when the body parses. On
        // failure it is never called, so a caller waiting on it gets no answer.
        OkGoService.GET(getActivity(), url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("userYxNimTokenApi---");
                YxNimTokenBean yxNimTokenBean = GsonUtils.jsonToBean(data.toString(), YxNimTokenBean.class);
                if (yxNimTokenBean != null) {
                    requestCallback.onSuccess(nimTokenBean.token);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    private void refreshOnline() {
        if (!TextUtils.isEmpty(configStr)) {
            // configBean must be set before either thread posts, because mHandler reads
            // configBean.data.online on every count refresh.
            configBean = GsonUtils.jsonToBean(configStr, ConfigBean.class);
            headList.addAll(configBean.data.online.heads);
            // The null checks stop a second call from starting a second loop. onDestroyView nulls
            // both fields, so a rebuilt view can start new threads.
            if (timeThread == null) {
                timeThread = new TimeThread();
                timeThread.start();
            }
            // The initial five avatars are drawn only when the config has at least five heads.
            // Otherwise the strip stays empty until the first MSG_ROTATE_AVATAR tick falls back to
            // initDataUrl.
            if (headList != null && headList.size() != 0 && headList.size() >= 5) {
                Message message = new Message();
                message.what = MSG_SHOW_FIRST_AVATARS;
                mHandler.sendMessage(message);
            }
            if (this.headThread == null) {
                headThread = new headThread();
                headThread.start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot shows until sys_msg_read is saved as true. The default is false, so a fresh
        // install shows it.
        boolean msgRead = (boolean) SaveUtils.getSp("sys_msg_read", false);
        if (!msgRead) {
            mSysDot.setVisibility(View.VISIBLE);
        } else {
            mSysDot.setVisibility(View.GONE);
        }
        // Refetched on every resume, so the gold count and free matches are current after coming
        // back from other screens.
        getAccountHotApi();
    }

    private void initDataUrl() {
        // Clears first so the list ends with exactly these five URLs, matching setMaxCount(5).
        if (mDataUrl != null && mDataUrl.size() != 0) {
            mDataUrl.clear();
        }
        mDataUrl.add("https://b-ssl.duitang.com/uploads/item/201811/04/20181104223950_vygmz.thumb.700_0.jpeg");
        mDataUrl.add("https://b-ssl.duitang.com/uploads/item/201807/11/20180711091152_FakCJ.thumb.700_0.jpeg");
        mDataUrl.add("https://b-ssl.duitang.com/uploads/item/201811/04/20181104223952_zfhli.thumb.700_0.jpeg");
        mDataUrl.add("https://b-ssl.duitang.com/uploads/item/201810/30/20181030153225_mixve.thumb.700_0.jpg");
        mDataUrl.add("https://b-ssl.duitang.com/uploads/item/201807/08/20180708095827_SYPL3.thumb.700_0.jpeg");
        mDisView.setMaxCount(5);
        mDisView.initDatas(mDataUrl);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the profile fetch. isVip stays 0 until it returns.
        getUserDataApi();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // headThread is a Thread and therefore a Runnable, but it is started, not posted. Only
            // pending MSG_SHOW_FIRST_AVATARS messages are removed here. The two loops keep running and keep
            // queuing MSG_REFRESH_ONLINE_COUNT and MSG_ROTATE_AVATAR while the fragment is paused.
            mHandler.removeCallbacks(headThread);
            mHandler.removeMessages(MSG_SHOW_FIRST_AVATARS);
        }
    }

    @Override
    public void onDestroyView() {
        if (timeThread != null) {
            // Interrupting ends each loop at its next sleep. Nulling the fields lets refreshOnline
            // start new threads when the view is rebuilt.
            timeThread.interrupt();
            timeThread = null;
        }
        if (headThread != null) {
            headThread.interrupt();
            headThread = null;
        }
        if (mHandler != null) {
            // Drops ticks that are already queued, so they do not reach views being torn down.
            mHandler.removeMessages(MSG_REFRESH_ONLINE_COUNT);
            mHandler.removeMessages(MSG_ROTATE_AVATAR);
        }
        super.onDestroyView();
    }

    private void getUserDataApi() {
        String url = "https://api.demo-host.example/account/info";
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getUserDataApi---");
                userInfoBean = GsonUtils.jsonToBean(data.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    isVip = userInfoBean.data.is_vip;
                    // The raw profile JSON and the fields below are cached through SaveUtils for
                    // other screens. user_sex is stored as "1" when sex is 1 and as "2" for any
                    // other value; seeSysNotice reads it.
                    SaveUtils.saveSp("user_info", data.toString());
                    SaveUtils.saveSp("user_id", userInfoBean.data.user_id + "");
                    SaveUtils.saveSp("user_via", "http://files.demo-host.example/" + userInfoBean.data.head_portrait);
                    SaveUtils.saveSp("user_nickname", userInfoBean.data.nickname);
                    SaveUtils.saveSp("identity", userInfoBean.data.identity);
                    SaveUtils.saveSp("yx_token", userInfoBean.data.yx_token);
                    SaveUtils.saveSp("user_vip", isVip);
                    SaveUtils.saveSp("user_mobile", userInfoBean.data.mobile);
                    SaveUtils.saveSp("user_sex", userInfoBean.data.sex == 1 ? "1" : "2");
                    // Applies only when both label and label_d are empty. getPerfectData sets the
                    // perfect_data flag before its dialog opens, so the prompt appears once.
                    if (TextUtils.isEmpty(userInfoBean.data.label) && TextUtils.isEmpty(userInfoBean.data.label_d)) {
                        boolean isPerfectData = (boolean) SaveUtils.getSp("perfect_data", false);
                        if (!isPerfectData) {
                            getPerfectData();
                        }
                    }
                    // The gold and VIP recharge entry points appear only after the profile loads.
                    mGoldRecharge.setVisibility(View.VISIBLE);
                    mVipRecharge.setVisibility(View.VISIBLE);
                    // When NIM login succeeds, the profile is pushed to NIM. OnFail does nothing.
                    NimLogin.init().startLogin(new NimLoginCallBack() {
                        @Override
                        public void OnSuccess(String msg) {

                            // 延迟发布在线状态事件
                            Handlers.sharedHandler(MyApp.getContext()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OnlineStateEventManager.publishOnlineStateEvent(true);
                                }
                            }, 2500);


                            /**
                             * 更新用户的信息，昵称，头像  扩展字段
                             */
                            NimExtendBean nimExtendBean = new NimExtendBean();
                            // The user id, location and label go into the NIM extension field as
                            // one JSON string. Appending "" turns each value into text, so a null
                            // label becomes "null".
                            nimExtendBean.user_id = userInfoBean.data.user_id + "";
                            nimExtendBean.prov = userInfoBean.data.prov + "";
                            nimExtendBean.city = userInfoBean.data.city + "";
                            nimExtendBean.district = userInfoBean.data.district + "";
                            nimExtendBean.label = userInfoBean.data.label + "";

                            // The capacity 1 is only a starting size; the map grows to hold all
                            // seven fields.
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                            fields.put(UserInfoFieldEnum.AVATAR, "http://files.demo-host.example/" + userInfoBean.data.head_portrait);
                            fields.put(UserInfoFieldEnum.Name, userInfoBean.data.nickname);
                            // Sex 1 maps to gender 1 and every other value maps to 2, the same
                            // split saved as user_sex.
                            fields.put(UserInfoFieldEnum.GENDER, userInfoBean.data.sex == 1 ? 1 : 2);
                            fields.put(UserInfoFieldEnum.MOBILE, userInfoBean.data.mobile);
                            fields.put(UserInfoFieldEnum.BIRTHDAY, userInfoBean.data.birth);
                            fields.put(UserInfoFieldEnum.SIGNATURE, userInfoBean.data.introduce);
                            fields.put(UserInfoFieldEnum.EXTEND, GsonUtils.beanToJson(nimExtendBean));

                            NIMClient.getService(UserService.class).updateUserInfo(fields)
                                    .setCallback(new RequestCallbackWrapper<Void>() {
                                        @Override
                                        public void onResult(int code, Void result, Throwable exception) {
                                            // Only code 200 counts as success, and either way the
                                            // result is just logged.
                                            if (code == 200) {
                                                xLog.e("nim--更新信息成功");
                                            } else {
                                                xLog.e("nim--更新信息失败");
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void OnFail(String msg) {


                        }
                    });
                }
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    @OnClick({R.id.ll_tree_hole, R.id.ll_letter_matching, R.id.ll_voice_matching, R.id.ll_gold_recharge, R.id.iv_alarm_clock, R.id.iv_vip_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tree_hole:// 树洞
                // All these buttons share the one timer in IsFastUtils, so a tap on one blocks a
                // quick tap on another.
                if (IsFastUtils.isClickAllowed()) {
                    toActivity(TreeHoleActivity.class);
                }
                break;
            case R.id.ll_letter_matching:// 文字匹配
                if (IsFastUtils.isClickAllowed()) {
                    // Type 0 is text matching and type 1 is voice matching, the same codes
                    // goMatching uses.
                    checkMyPermission(0);
                }
                break;
            case R.id.ll_voice_matching:// 语音匹配
                if (IsFastUtils.isClickAllowed()) {
                    checkMyPermission(1);
                }
                break;
            case R.id.ll_gold_recharge:// 充值
                if (IsFastUtils.isClickAllowed()) {
                    toActivity(RechargeGoldActivity.class);
                }
                break;
            case R.id.iv_alarm_clock:// 系统消息
                if (IsFastUtils.isClickAllowed()) {
                    toActivity(SystemMsgActivity.class);
                }
                break;
            case R.id.iv_vip_recharge:
                if (IsFastUtils.isClickAllowed()) {
                    toActivity(OpenVipActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private void checkMyPermission(int type) {
        switch (type) {
            case 0:
                // Both cases request the same four permissions and apply the same rule. They
                // differ only in the match type and the denial toast.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .onGranted(permissions -> {
                            xLog.e("rxPermissions-----同意了全部权限");
                            // The checks run in this order. A VIP goes straight to matching, and
                            // so does a non-VIP with free matches left. With none left, a balance
                            // of 6 or more opens the paid-match confirm dialog, and anything less
                            // opens the VIP dialog. Example: isVip 0, isFreeNum 0 and isBalance 5
                            // show the VIP dialog.
                            if (isVip == 1) { // 付费用户
                                goMatching(0);
                            } else {// 免费用户
                                if (isFreeNum == 0) { // 没有免费匹配次数
                                    if (isBalance >= 6) {
                                        getMatchingUser(0);
                                    } else {
                                        UserMember.init(getActivity()).openVipDialog();
                                    }
                                } else {
                                    goMatching(0);
                                    // 开启免费匹配
                                }
                            }
                        })
                        .onDenied(permissions -> ToastUtils.showToast("请在设置中打开相机以及录音权限！"))
                        .start();
                break;
            case 1:
                AndPermission.with(getActivity())
                        .runtime()
                        .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .onGranted(permissions -> {
                            xLog.e("rxPermissions-----同意了全部权限");
                            if (isVip == 1) { // 付费用户
                                goMatching(1);
                            } else {// 免费用户
                                if (isFreeNum == 0) { // 没有免费匹配次数
                                    if (isBalance >= 6) {
                                        getMatchingUser(1);
                                    } else {
                                        UserMember.init(getActivity()).openVipDialog();
                                    }
                                } else {
                                    goMatching(1);
                                    // 开启免费匹配
                                }
                            }
                        })
                        .onDenied(permissions -> ToastUtils.showToast("请在设置中打开录音权限！"))
                        .start();
                break;
        }
    }

    /**
     * @param type 0 文字匹配  1 语音匹配
     */
    private void goMatching(int type) {
        // Each case logs into NIM before opening the match screen, so the activity opens only
        // after a successful login.
        switch (type) {
            case 0:
                NimLogin.init().startLogin(new NimLoginCallBack() {
                    @Override
                    public void OnSuccess(String msg) {
                        // userInfoBean comes from getUserDataApi, so a successful login opens
                        // nothing if that call has not returned. The match type is passed as the
                        // string "0" or "1", and the whole profile is passed as JSON under
                        // nimInfo.
                        if (userInfoBean != null) {
                            Intent intent = new Intent(getActivity(), FriendMatchingActivity.class);
                            intent.putExtra("matchingType", "0");
                            intent.putExtra("nimInfo", GsonUtils.beanToJson(userInfoBean));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void OnFail(String msg) {

                    }
                });
                break;
            case 1:
                NimLogin.init().startLogin(new NimLoginCallBack() {
                    @Override
                    public void OnSuccess(String msg) {
                        if (userInfoBean != null) {
                            Intent intent = new Intent(getActivity(), FriendMatchingActivity.class);
                            intent.putExtra("matchingType", "1");
                            intent.putExtra("nimInfo", GsonUtils.beanToJson(userInfoBean));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void OnFail(String msg) {

                    }
                });
                break;
        }
    }

    private void getAccountHotApi() {
        String url = "https://api.demo-host.example/account/hot";
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                accountHotBean = GsonUtils.jsonToBean(data.toString(), AccountHotBean.class);
                if (accountHotBean != null) {
                    // paring_times drives both the free-match check and the label shown to
                    // non-VIPs.
                    isFreeNum = accountHotBean.data.paring_times;
                    String balance = String.valueOf(accountHotBean.data.balance);
                    // Cuts the text at its last dot and parses the rest, which drops decimals
                    // without rounding: "12.9" gives 12. The text must contain a dot, because
                    // lastIndexOf returns -1 otherwise and substring(0, -1) throws.
                    String banInt = balance.substring(0, balance.lastIndexOf("."));
                    isBalance = Integer.parseInt(banInt);
                    mUserGoldNum.setText(isBalance + "");
                    SaveUtils.saveSp("user_gold_num", isBalance);
                    SaveUtils.saveSp("account_hot", GsonUtils.beanToJson(accountHotBean));
                    // Non-VIPs see their free-match count, for example 3 in the label. VIPs see a
                    // fixed tagline instead.
                    if (isVip == 0) {
                        mTvUserType.setText("免费匹配次数: " + accountHotBean.data.paring_times + "次");
                    } else {
                        mTvUserType.setText("私密空间,陪伴倾诉！");
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    private void getMatchingUser(int type) {
        // Confirms a paid match and shows the current balance. Only the right button goes on to
        // goMatching; the left one just closes the dialog.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_matching_user, R.style.dialog_lhp, (view, utils) -> {
            TextView mMatchingContent = view.findViewById(R.id.tv_matching_content);
            TextView mAccountBalance = view.findViewById(R.id.tv_account_balance);
            Button btnLeft = view.findViewById(R.id.btn_left);
            Button btnRight = view.findViewById(R.id.btn_right);
            mAccountBalance.setText(isBalance + "");
            String dialogStr = getResources().getString(R.string.dialog_user_matching_content);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dialogStr);
            // Colours only the character at index 4 of the dialog text, because the span runs from
            // 4 up to, but not including, 5.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD9B23")), 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mMatchingContent.setText(spannableStringBuilder);
            btnLeft.setOnClickListener(v -> {
                utils.close();
            });
            btnRight.setOnClickListener(v -> {
                goMatching(type);
                utils.close();
            });
        });
    }

    private void getVoiceTalkFail() {
        // A two-button dialog in which both buttons only close it.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_voice_talk_fail, R.style.dialog_lhp, (view, utils) -> {
            Button btnLeft = view.findViewById(R.id.btn_left);
            Button btnRight = view.findViewById(R.id.btn_right);
            btnLeft.setOnClickListener(v -> {
                utils.close();
            });
            btnRight.setOnClickListener(v -> {
                utils.close();
            });
        });
    }

    private void getPerfectData() {
        // Saved before the dialog shows, so the prompt counts as seen even if the user closes it
        // without tapping through.
        SaveUtils.saveSp("perfect_data", true);
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_perfect_data, R.style.dialog_lhp, (view, utils) -> {
            LinearLayout llGoPerfection = view.findViewById(R.id.ll_go_perfection);
            llGoPerfection.setOnClickListener(v -> {
                toActivity(PersonalDataActivity.class);
                utils.close();
            });
        });
    }

    private void getUserGiveVip() {
        // Follows the system notice. Its single button starts text matching, type 0, directly,
        // with no permission request or balance check.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_user_give_vip, R.style.dialog_lhp, (view, utils) -> {
            LinearLayout mGoChat = view.findViewById(R.id.ll_go_chat);
            mGoChat.setOnClickListener(v -> {
                goMatching(0);
                utils.close();
            });
        });
    }

    private void seeSysNotice() {
        // Read once, when the dialog is built. With the default "1", no follow-up dialog opens if
        // no sex has been saved yet.
        String userSex = (String) SaveUtils.getSp("user_sex", "1");
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_sys_notice, R.style.dialog_lhp, (view, utils) -> {
            TextView knowSysNotice = view.findViewById(R.id.tv_know_sys_msg);
            knowSysNotice.setOnClickListener(v -> {
                SaveUtils.saveSp("app_first_open_of", false);
                // Any user_sex other than "1" leads on to getUserGiveVip once the notice is
                // dismissed.
                if (!"1".equals(userSex)) {
                    getUserGiveVip();
                }
                utils.close();
            });
        });
    }

    private void getStartVip() {
        // The dialog lists the goods from vipStartListBean in a three-column grid. The recharge
        // link and the pay button both close the dialog.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_start_vip, R.style.dialog_lhp, (view, utils) -> {
            TextView goRechargeGold = view.findViewById(R.id.tv_recharge_gold);
            LinearLayout goPayment = view.findViewById(R.id.ll_go_payment);
            RecyclerView mRecyclerView = view.findViewById(R.id.rv_select_meal);
            mealOpenAdapter = new MealOpenVipAdapter(null);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4)));
            mRecyclerView.setAdapter(mealOpenAdapter);
            // vipStartListBean must already be loaded. getVipStartAPi calls this method only after
            // a non-empty list arrives.
            mealOpenAdapter.setNewData(vipStartListBean.data);
            goRechargeGold.setOnClickListener(v -> {
                toActivity(RechargeGoldActivity.class);
                utils.close();
            });
            goPayment.setOnClickListener(v -> {
                // Pays for whatever entity holds at tap time: the default picked in getVipStartAPi
                // or the last item tapped.
                getPaySubmit();
                utils.close();
            });
        });

        // Set after showSimpleDialog returns, so it relies on the builder callback having already
        // assigned mealOpenAdapter.
        mealOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<VipStartListBean.DataBean> dataBeans = mealOpenAdapter.getData();
                // The tapped item's entity becomes the order entity. label is set to 1 on that
                // item and 0 on the rest, so the grid redraws with one item marked. Example:
                // tapping position 2 of 3 gives labels 0, 0, 1.
                entity = mealOpenAdapter.getData().get(position).entity;
                for (int i = 0; i < dataBeans.size(); i++) {
                    VipStartListBean.DataBean dataBean = dataBeans.get(i);
                    if (position == i) {
                        dataBean.label = 1;
                    } else {
                        dataBean.label = 0;
                    }
                }
                mealOpenAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getVipStartAPi() {
        String url = "https://api.demo-host.example/pay/goods/1";
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getVipStartAPi---" + data.toString());
                vipStartListBean = GsonUtils.jsonToBean(data.toString(), VipStartListBean.class);
                if (vipStartListBean != null && vipStartListBean.data != null && vipStartListBean.data.size() != 0) {
                    // Each pass overwrites entity, so the value kept comes from the last item: its
                    // own entity when its label is 1, otherwise the first item's. With labels 0,
                    // 1, 0, entity ends as the first item's.
                    for (int i = 0; i < vipStartListBean.data.size(); i++) {
                        if (vipStartListBean.data.get(i).label == 1) {
                            entity = vipStartListBean.data.get(i).entity;
                        } else {
                            entity = vipStartListBean.data.get(0).entity;
                        }
                    }
                    getStartVip();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Goods entity sent with the order. It stays empty until getVipStartAPi or a tap in the goods
     * grid sets it.
     */
    private String entity = "";

    /**
     * vip支付提交订单
     */
    private void getPaySubmit() {
        String url = "https://api.demo-host.example/pay/order";
        Map<String, String> params = new HashMap<>();
        // The order request carries only the entity.
        params.put("entity", entity);
        OkGoService.POST(getActivity(), url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                wxPayBean = GsonUtils.jsonToBean(data.toString(), WxPayBean.class);
                // A body that does not parse, or has no data, ends here without sending anything.
                if (wxPayBean == null || wxPayBean.data == null) {
                    return;
                }
                // Copies the server's signed fields into a PayReq, turning the timestamp into
                // text. sendReq then hands the request to the WeChat app through wxAPI.
                PayReq req = new PayReq();
                req.appId = wxPayBean.data.appid;
                req.nonceStr = wxPayBean.data.noncestr;
                req.packageValue = wxPayBean.data.packageX;
                req.sign = wxPayBean.data.sign;
                req.partnerId = wxPayBean.data.partnerid;
                req.prepayId = wxPayBean.data.prepayid;
                req.timeStamp = wxPayBean.data.timestamp + "";
                wxAPI.sendReq(req);
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Sends MSG_REFRESH_ONLINE_COUNT every 2.4 s to refresh the fake online count. The loop ends when the thread is
     * interrupted, which happens when the view is destroyed. Only one instance runs at a time.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            // Thread.sleep throws as soon as the interrupt flag is set, even if the interrupt came
            // while a message was being sent, so the break ends the loop by the next pass.
            do {
                try {
                    Thread.sleep(2400);
                    Message message = new Message();
                    message.what = MSG_REFRESH_ONLINE_COUNT;
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } while (true);
        }
    }

    /**
     * Sends MSG_ROTATE_AVATAR every 3 s to rotate one avatar. Like TimeThread it ends when interrupted as the
     * view is destroyed, and refreshOnline starts only one at a time.
     */
    public class headThread extends Thread {
        @Override
        public void run() {
            // Same loop as TimeThread, but with a 3 s period and the rotation code.
            do {
                try {
                    Thread.sleep(3000);
                    Message message = new Message();
                    message.what = MSG_ROTATE_AVATAR;
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } while (true);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Both
     * loops post here so that view changes run on that thread and not on their own.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_ONLINE_COUNT:
                    // Draws a count within 20 of online_num. With online_num 100, max is 120 and
                    // min is 80; nextInt(120) gives 0..119, % 41 gives 0..40, and adding 80 gives
                    // 80..120. online_num + 20 must be positive, because nextInt rejects a bound
                    // of zero or less.
                    int maxPeopleNum = configBean.data.online.online_num + 20;
                    int minPeopleNum = configBean.data.online.online_num - 20;
                    Random random = new Random();
                    int s = random.nextInt(maxPeopleNum) % (maxPeopleNum - minPeopleNum + 1) + minPeopleNum;
                    mOnlineNum.setText("当前在线：" + s + "人");
                    break;
                case MSG_ROTATE_AVATAR:
                    // Drops the oldest URL and appends a random head, with repeats allowed, so the
                    // list keeps its length; mDisView gets the same URL through addData. With no
                    // heads, the five fixed URLs are reloaded on every tick instead.
                    if (headList != null && headList.size() != 0) {
                        if (mDataUrl != null && mDataUrl.size() != 0) {
                            mDataUrl.remove(0);
                        }
                        Random random1 = new Random();
                        int ms = random1.nextInt(headList.size());
                        mDataUrl.add("http://files.demo-host.example/" + headList.get(ms));
                        mDisView.addData("http://files.demo-host.example/" + headList.get(ms));
                    } else {
                        initDataUrl();
                    }
                    break;
                case MSG_SHOW_FIRST_AVATARS:
                    // MSG_SHOW_FIRST_AVATARS is only sent when headList holds at least 5 entries, so indexes 0..4
                    // below exist. If mDataUrl already has exactly 5 items, it is redrawn as is
                    // instead of being appended to.
                    if (mDataUrl != null) {
                        if (mDataUrl.size() == 5) {
                            mDisView.setMaxCount(5);
                            mDisView.initDatas(mDataUrl);
                        } else {
                            mDataUrl.add("http://files.demo-host.example/" + headList.get(0));
                            mDataUrl.add("http://files.demo-host.example/" + headList.get(1));
                            mDataUrl.add("http://files.demo-host.example/" + headList.get(2));
                            mDataUrl.add("http://files.demo-host.example/" + headList.get(3));
                            mDataUrl.add("http://files.demo-host.example/" + headList.get(4));
                            mDisView.setMaxCount(5);
                            mDisView.initDatas(mDataUrl);
                        }
                    } else {
                        initDataUrl();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds three fixed plan entries in dataBeanList, of types "1" to "3", with only the second
     * marked selected.
     */
    public void initStartVipData() {
        super.initData();
        dataBeanList = new ArrayList<>();
        dataBean = new MealOpenBean.DataBean();
        dataBean.type = "1";
        dataBean.amount = "58";
        dataBean.original_amount = "折后19¥/月";
        dataBeanList.add(dataBean);
        dataBean = new MealOpenBean.DataBean();
        dataBean.type = "2";
        dataBean.amount = "28";
        dataBean.selected = 1;
        dataBean.original_amount = "原价38¥/月";
        dataBeanList.add(dataBean);
        dataBean = new MealOpenBean.DataBean();
        dataBean.type = "3";
        dataBean.amount = "128";
        dataBean.original_amount = "折后10¥/月";
        dataBeanList.add(dataBean);
    }
}
