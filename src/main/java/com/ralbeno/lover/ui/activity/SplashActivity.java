/*
 * Runs the launch screen. It gates first use on an agreement dialog and then sends the user to the
 * main or login screen after a short delay. On first launch, agreeing stores a flag and sets up
 * the HTTP client, the upload manager and the IM SDK, then runs the config request and the timer.
 * Declining shows a second dialog that offers to agree, re-read or quit. Later launches skip the
 * dialog, register a custom-notification observer and run the same request and timer. Each
 * notification's JSON push_type picks which screens to open, and onDestroy unregisters the
 * observer and cancels the timer.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.allen.library.SuperButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.ConfigBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.AgreeDialogListener;
import com.ralbeno.lover.mixpush.PushContentProvider;
import com.ralbeno.lover.nim.DemoCache;
import com.ralbeno.lover.nim.NimDemoLocationProvider;
import com.ralbeno.lover.nim.SessionHelper;
import com.ralbeno.lover.nimconfig.NimSDKOptionConfig;
import com.ralbeno.lover.nimconfig.preference.Preferences;
import com.ralbeno.lover.nimconfig.preference.UserPreferences;
import com.ralbeno.lover.ui.fragment.AgreeDialogFragment;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.UniqueUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */

public class SplashActivity extends BaseActivity implements AgreeDialogListener {

    /**
     * Read from the "login_success" preference on either path before the timer starts, and checked
     * only in the timer's onFinish.
     */
    private boolean isLogin = false;
    /**
     * Holds the last parsed notification type; it is 0 when the key is absent because optInt falls
     * back to 0.
     */
    private int push_type = 0;
    private CountDownTimer countDownTimer;


    /**
     * Shared statically through getUploadManager; in this class it is assigned only by initQuin,
     * so it stays null until the agreement path has run.
     */
    public static UploadManager uploadManager;

    @Override
    protected int getContentResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        super.initViews();

        // The stored value comes back as an Object and is cast; the false default means a fresh
        // install takes the dialog branch.
        if (!(boolean) SaveUtils.getSp("app_first_open", false)) {
            AgreeDialogFragment dialog = new AgreeDialogFragment();
            dialog.show(getSupportFragmentManager(), "fragment");

        } else {
            isLogin = (boolean) SaveUtils.getSp("login_success", false);
            // SDK setup is left to MyApp on this path (initOkGo is not called); the command
            // observer, the config request and the timed redirect run.
            registerSystemObserver(true);
            getReqDataApi();

        }
    }


    @Override
    public void initData() {
        super.initData();

    }


    /**
     * The timer is started right after the request is issued and does not wait for its result, so
     * navigation happens on schedule whether or not the config arrived.
     */
    private void getReqDataApi() {
        getReqConfigApi();

        // The timer runs 1500 ms in total with 1000 ms ticks; onTick is empty, so only onFinish
        // matters.
        countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Both branches leave through toActivityAfterFinishThis; only the target class
                // differs.
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    toActivityAfterFinishThis(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    toActivityAfterFinishThis(intent);
                }
            }
        }.start();

    }

    /**
     * 注册/注销自定义通知观察者
     *
     * @param register true 注册，false 注销
     */
    private void registerSystemObserver(boolean register) {

        xLog.d("mix--systemMessageObserver----------------");
        // The same observer instance must be passed when registering and when unregistering, which
        // is why it is a field; onDestroy passes false.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
    }

    /**
     * A field initializer runs during construction, so the observer exists before initViews
     * registers it.
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {


            xLog.d("mix--commandObserver：" + message.getContent());

            // The raw content string is passed on, and a parse failure is handled in
            // openClickActivity.
            openClickActivity(message.getContent());

        }
    };


    /**
     * 获取配置信息API
     */
    private void getReqConfigApi() {
        String url = "https://chat.example/config/start";
        Map<String, String> params = new HashMap<>();
        OkGoService.GET(this, url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject result, String message) {
                xLog.e("getReqConfigApi---", result.toString());

                // The raw JSON string, not the parsed bean, is saved under "service_config", and
                // only when it parses into a ConfigBean.
                ConfigBean config = GsonUtils.jsonToBean(result.toString(), ConfigBean.class);
                if (config != null) {
                    SaveUtils.saveSp("service_config", result.toString());
                }
            }

            @Override
            public void requestFailure(int requestCode, String message) {
                // On failure the message is shown, but the timer still navigates.
                toast(message);
            }
        });
    }


    @Override
    public void exit() {
        // Storing false keeps the agreement dialog coming back on the next launch.
        SaveUtils.saveSp("app_first_open", false);
        disagreeAgreement();
    }

    @Override
    public void agree() {
        // Storing true sends later launches down the else branch of initViews.
        SaveUtils.saveSp("app_first_open", true);
        getInitSDK();
    }


    /**
     * 不同意协议时的提示弹窗
     */
    private void disagreeAgreement() {
        // The dialog has three buttons: agree repeats what agree() does, look reopens the
        // agreement dialog, and exit closes this activity.
        DialogUtils.getInstance().showSimpleDialog(SplashActivity.this, R.layout.dialog_disagree_agreement, R.style.dialog_lhp, (dialogView, dialogUtils) -> {


            SuperButton super_agree = dialogView.findViewById(R.id.super_agree);
            SuperButton super_look = dialogView.findViewById(R.id.super_look);
            SuperButton super_exit = dialogView.findViewById(R.id.super_exit);

            super_agree.setOnClickListener(v -> {
                dialogUtils.close();
                SaveUtils.saveSp("app_first_open", true);
                getInitSDK();

            });

            super_look.setOnClickListener(v -> {
                dialogUtils.close();
                AgreeDialogFragment dialog = new AgreeDialogFragment();
                dialog.show(getSupportFragmentManager(), "fragment");

            });

            super_exit.setOnClickListener(v -> {
                dialogUtils.close();
                // Inside the lambda, this is the SplashActivity instance, so the launch screen
                // closes.
                this.finish();
            });


        });

    }


    /**
     * OkGo is set up first because initOkGo also fires the config request and starts the timer.
     * The timer's onFinish is posted to the main thread, so the upload and IM setup that run
     * synchronously after it finish before navigation.
     */
    private void getInitSDK() {
        //OKGo初始化
        initOkGo();
        //初始化七牛上传
        initQuin();
        //初始化云信IM
        initNim();
    }

    private void initOkGo() {
        // Re-read here because the first-launch path never reaches the else branch in initViews,
        // where isLogin is normally loaded.
        isLogin = (boolean) SaveUtils.getSp("login_success", false);
        // Reads the channel embedded in the package and falls back to the fixed default string
        // when none is present.
        String channel = WalleChannelReader.getChannel(getApplicationContext(), "vivo");
        HttpHeaders headers = new HttpHeaders();
        // These common headers are attached to every OkGo request, including the config request
        // issued below.
        headers.put("Accept", "application/vnd.example.v1+json");
        headers.put("channel", "1");
        headers.put("origin", channel);
        headers.put("terminal", "android");
        headers.put("deviceid", UniqueUtils.getDeviceNumber());
        headers.put("version", AppUtils.getContextVersionName());//客户端版本号
        // Initialised with the application context so the client does not hold this activity.
        OkGo.getInstance().init(MyApp.getContext())
                .addCommonHeaders(headers);

        // Continues into the config request and the redirect timer.
        getReqDataApi();

    }

    private void initQuin() {
        // Connect and response timeouts are both 90 seconds, over HTTPS.
        Configuration config = new Configuration.Builder()
                // 连接超时90秒
                .connectTimeout(90)
                .useHttps(true)
                .responseTimeout(90)
                .build();
        // 重用uploadManager，一般情况下，只需要创建一个uploadManager对象。多次上传时才能提升性能
        uploadManager = new UploadManager(config);

    }

    public static UploadManager getUploadManager() {
        return uploadManager;
    }


    private void initNim() {
        // The context is stored before the SDK options are built.
        DemoCache.setContext(this);
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        SDKOptions options = NimSDKOptionConfig.getSDKOptions(this);
        // A missing SDK class is only logged, so the launch flow continues even if IM setup fails.
        try {
            // loginInfo() may return null, and in that case no saved login is passed in.
            NIMClient.init(this, loginInfo(), options);
        } catch (NoClassDefFoundError e) {
            xLog.e("NoClassDefFoundError--" + e.toString());
        }
        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // 初始化UIKit模块
            PinYin.init(this);
            PinYin.validate();
            // UIKit setup runs only inside the main-process check, after the pinyin helper is
            // initialised.
            initUiKit();
            // 通知栏显示开关
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        }
    }

    private void initUiKit() {
        // 初始化UIKit
        NimUIKit.init(MyApp.getContext(), buildUIKitOptions());

        // 注册会话窗口自定义的消息呈现提供者
        SessionHelper.init();
        // Message renderers are registered before the push content provider is set.
        NimUIKit.setCustomPushContentProvider(new PushContentProvider());

        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // The UIKit cache lives in an "app" subfolder of the SDK cache directory.
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }

    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        // Both the account and the token must be non-empty. The cache gets the lowercased account
        // but LoginInfo keeps the original: for "Alice", the cache stores "alice" and LoginInfo
        // gets "Alice".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * 根据通知内容跳转对应页面
     */
    private void openClickActivity(String clickNotificationStr) {

        try {
            JSONObject json = new JSONObject(clickNotificationStr);

            // A missing or non-numeric push_type yields 0, which falls to the default branch.
            push_type = json.optInt("push_type");

            // MainActivity with start_type 0 is always started first, so screens opened by the
            // switch stack on top of it.
            Intent mIntent = new Intent(this, MainActivity.class);
            Bundle mBundle = new Bundle();
            mIntent.putExtras(mBundle);
            mIntent.putExtra("start_type", 0);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);

            xLog.d("mix--commandObserver：" + push_type);
            // Mapping: 30001 opens UserInformActivity, 30002 opens SystemMsgActivity, 50001/50002
            // restart MainActivity with start_type 1, 50003 opens MsgCenterActivity, and
            // 50004/50005 use start_type 2. For example, 50003 launches MainActivity with
            // start_type 0 and then MsgCenterActivity above it.
            switch (push_type) {
                case 30001:
                    toActivity(UserInformActivity.class);
                    break;
                case 30002:
                    toActivity(SystemMsgActivity.class);
                    break;

                case 50001:
                case 50002:
                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.putExtra("start_type", 1);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    break;
                case 50003:
                    toActivity(MsgCenterActivity.class);
                    break;
                case 50004:
                case 50005:
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra("start_type", 2);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    break;
                // Any other code, including 0, starts MainActivity again with start_type 0, so it
                // is launched twice.
                default:
                    Intent mainIntent1 = new Intent(this, MainActivity.class);
                    Bundle mBundle1 = new Bundle();
                    mainIntent1.putExtras(mBundle1);
                    mainIntent1.putExtra("start_type", 0);
                    mainIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent1);
                    break;
            }

        } catch (JSONException e) {
            // Malformed JSON opens nothing and leaves push_type at its previous value.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters unconditionally, including when the first-launch path never registered the
        // observer.
        registerSystemObserver(false);
        // The timer is null if the user never completed the agreement dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
