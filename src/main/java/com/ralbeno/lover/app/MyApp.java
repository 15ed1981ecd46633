/*
 * Starts the application by recording itself as a static context, registering activity tracking
 * and setting up the image loader. Only once the user has accepted the privacy prompt
 * (app_first_open) does it also start the HTTP client with shared headers, the IM SDK and
 * analytics. It also builds one upload manager on demand and caches it, rebuilding it whenever the
 * lover.server system property changes.
 */
package com.ralbeno.lover.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.ralbeno.lover.mixpush.PushContentProvider;
import com.ralbeno.lover.nim.DemoCache;
import com.ralbeno.lover.nim.NimDemoLocationProvider;
import com.ralbeno.lover.nim.SessionHelper;
import com.ralbeno.lover.nimconfig.NimSDKOptionConfig;
import com.ralbeno.lover.nimconfig.preference.Preferences;
import com.ralbeno.lover.nimconfig.preference.UserPreferences;
import com.ralbeno.lover.utils.ActivityUtils;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.UniqueUtils;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口。用户已同意隐私协议（app_first_open）时在这里初始化各 SDK；
 * 首次同意时由 SplashActivity.getInitSDK() 初始化 OkGo、七牛、云信。
 */
public class MyApp extends Application {

    /**
     * Set first thing in onCreate, so getContext returns null before the application is created.
     */
    private static MyApp context;
    /**
     * The cached manager and the server value it was built for are compared on every
     * getUploadManager call.
     */
    private static UploadManager uploadManager;
    private static String uploadServer;
    // LeakCanary stays uninstalled: its heap analysis needs the support library, which the build leaves out
    private static RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ActivityUtils.register(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The flag defaults to false, so on a fresh install none of these SDKs start from here.
        if ((boolean) SaveUtils.getSp("app_first_open", false)) {
            initOkGo();
            initNim();
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }

    // 同 SplashActivity.initOkGo 的公共请求头
    private void initOkGo() {
        // These headers are added to every request made through OkGo.
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept", "application/vnd.example.v1+json");
        headers.put("channel", "1");
        // The channel is read from the installed package, with a fixed name used when none is
        // found.
        headers.put("origin", WalleChannelReader.getChannel(this, "vivo"));
        headers.put("terminal", "android");
        headers.put("deviceid", UniqueUtils.getDeviceNumber());
        headers.put("version", AppUtils.getContextVersionName());
        OkGo.getInstance().init(this).addCommonHeaders(headers);
    }

    // 同 SplashActivity.initNim：有缓存账号时自动登录
    private void initNim() {
        DemoCache.setContext(this);
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        LoginInfo info = null;
        // The SDK auto-logs in only when both account and token are cached; otherwise it starts
        // logged out with null info.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // The cache keeps the account lowercased, while LoginInfo receives it in its original
            // case.
            DemoCache.setAccount(account.toLowerCase());
            info = new LoginInfo(account, token);
        }
        // NIMClient.init runs in every process, but the UI kit setup below runs only in the main
        // process.
        NIMClient.init(this, info, NimSDKOptionConfig.getSDKOptions(this));
        if (NIMUtil.isMainProcess(this)) {
            PinYin.init(this);
            PinYin.validate();
            UIKitOptions options = new UIKitOptions();
            options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
            NimUIKit.init(this, options);
            SessionHelper.init();
            NimUIKit.setCustomPushContentProvider(new PushContentProvider());
            NimUIKit.setLocationProvider(new NimDemoLocationProvider());
            // Applies the notification switch saved in user preferences.
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getUserToken() {
        // Returns an empty string when no token has been saved.
        return (String) SaveUtils.getSp("token", "");
    }

    /**
     * 七牛上传；设置了 lover.server 时表单上传发往该服务器
     */
    public static synchronized UploadManager getUploadManager() {
        // The property is read on every call, so changing it at runtime takes effect on the next
        // call, and synchronized makes concurrent callers share one manager.
        String server = System.getProperty("lover.server");
        // The manager is rebuilt on first use or when the property differs from the value last
        // used. TextUtils.equals treats two nulls as equal, so an unset property keeps the cached
        // manager.
        if (uploadManager == null || !TextUtils.equals(server, uploadServer)) {
            uploadServer = server;
            Configuration.Builder builder = new Configuration.Builder()
                    .connectTimeout(90)
                    .responseTimeout(90)
                    .useHttps(true);
            if (!TextUtils.isEmpty(server)) {
                builder.zone(new FixedZone(new String[]{server.replaceAll("^https?://|/+$", "")})).useHttps(false);
            }
            uploadManager = new UploadManager(builder.build());
        }
        return uploadManager;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }
}
