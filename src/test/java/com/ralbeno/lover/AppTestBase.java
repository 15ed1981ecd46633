package com.ralbeno.lover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.backend.BackendServer;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Each test gets its own backend stand-in on a free loopback port (the app reaches it through lover.server)
 * and an empty IM cloud. Helpers: let the network answers reach the main thread, sign a user in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    private final OkHttpClient http = new OkHttpClient();

    /**
     * Static state the app keeps across the tests of one JVM, reset so that each test stands for a fresh process:
     * SaveUtils' preferences object of an earlier test's application, the API and dialog singletons that keep the
     * Activity of their first caller, ButterKnife's click debouncer, which turns itself on again through a runnable
     * on the main looper that Robolectric drops when a test ends right after a click, and the birthday picker's last
     * calendar (solar / lunar).
     */
    private static void freshProcess() throws Exception {
        set(SaveUtils.class, "Sp", null);
        for (String name : SINGLETONS) set(Class.forName("com.ralbeno.lover." + name), "mInstance", null);
        set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        set(Class.forName("com.ralbeno.lover.widget.CalendarTime.CalendarSelector"), "lunar", false);
    }

    private static final String[] SINGLETONS = {"common.UserInfoRefresh", "common.UploadQuin", "dataModel.GiveGifts",
            "dataModel.GoldRecharge", "dataModel.UserMember", "entrance.AccountHotApi", "entrance.AllGiftListApi",
            "entrance.BagGiveGiftsApi", "entrance.CommunityListApi", "entrance.GiveGiftsApi", "entrance.LikedListApi",
            "entrance.MyGiftBagListApi", "entrance.OpenChatApi", "entrance.ReceiveGiftListApi", "entrance.SendGiftListApi",
            "entrance.UserInfoApi"};

    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void startBackend() throws Exception {
        freshProcess();
        ImCloud.get().reset();
        server = BackendServer.start(0);
        System.setProperty("lover.server", server.url());
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        freshProcess();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Lets ms of real and main-looper time pass (network answers, timers). */
    public static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return activity;
    }

    /** The texts of a view tree, each followed by '|'. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    protected int userId(String token) throws Exception {
        return call("GET", "/account/info", token).getJSONObject("data").getInt("user_id");
    }

    /** The backend's JSON answer to a direct call (a test's own setup, not the app's). */
    public JSONObject call(String method, String path, String token, String... params) throws Exception {
        Request.Builder b = new Request.Builder();
        if ("GET".equals(method)) {
            StringBuilder q = new StringBuilder(path).append("?token=").append(token == null ? "" : token);
            for (int i = 0; i < params.length; i += 2) q.append('&').append(params[i]).append('=').append(params[i + 1]);
            b.url(server.url() + q);
        } else {
            FormBody.Builder f = new FormBody.Builder();
            if (token != null) f.add("token", token);
            for (int i = 0; i < params.length; i += 2) f.add(params[i], params[i + 1]);
            b.url(server.url() + path).post(f.build());
        }
        return new JSONObject(http.newCall(b.build()).execute().body().string());
    }

    /** A user with a finished profile; returns its token. */
    public String signUp(String phone, String nickname, int sex) throws Exception {
        String img = call("GET", "/code/math", null).getJSONObject("data").getString("imgtoken");
        call("POST", "/code/send/" + img, null, "mobile", phone, "code", server.captchaAnswer(img));
        String token = call("POST", "/login/sms", null, "mobile", phone, "code", server.smsCode(phone))
                .getJSONObject("data").getString("token");
        call("POST", "/account/info", token, "nickname", nickname, "sex", String.valueOf(sex), "birth", "1995-05-05");
        return token;
    }

    /**
     * Signs a new user in on this device as LoginActivity leaves it (saved token, IM account, profile) and
     * relaunches the app's start-up (MyApp.onCreate) so that the SDKs are set up and IM logs in.
     */
    public String signIn(String phone, String nickname, int sex) throws Exception {
        String token = signUp(phone, nickname, sex);
        JSONObject yx = call("GET", "/find/yxtoken", token).getJSONObject("data");
        SaveUtils.saveSp("app_first_open", true);
        SaveUtils.saveSp("login_success", true);
        SaveUtils.saveSp("token", token);
        SaveUtils.saveSp("identity", yx.getString("identity"));
        SaveUtils.saveSp("yx_token", yx.getString("token"));
        SaveUtils.saveSp("user_info", call("GET", "/account/info", token).toString());
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        idle(100);
        return token;
    }
}
