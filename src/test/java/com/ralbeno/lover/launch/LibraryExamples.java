/*
 * `main` runs just the `run` method through JUnitCore, so the Robolectric runner and native
 * graphics apply. It prints each failure's trace and exits with 0 on success, else 1. `run` calls
 * the five examples in a fixed order, and each prints a "==" header and then what it saw. The two
 * crash examples put in a printing default handler and restore the earlier one when done, so later
 * examples start from the same handler. The examples that wait on another thread poll with short
 * sleeps or `idle` up to a bound and print whatever has arrived by then.
 */
package com.ralbeno.lover.launch;

import static com.ralbeno.lover.AppTestBase.idle;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrano.GlideUtil;
import com.netease.nrtc.crash.CrashHandler;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.event.SdkInfoEvent;
import com.netease.yunxin.android.lib.network.common.BaseResponse;
import com.netease.yunxin.android.lib.network.common.BaseUrl;
import com.netease.yunxin.android.lib.network.common.NetworkClient;
import com.netease.yunxin.android.lib.network.common.NetworkConstant;
import com.netease.yunxin.android.lib.network.common.transform.ErrorTransform;
import com.netease.yunxin.android.lib.network.common.utils.ParamMapCreator;
import com.netease.yunxin.catcher.crash.ExceptionHandler;
import com.netease.yunxin.catcher.sdk.YXCatcherComponent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Not a test (Surefire's default includes don't match it): one short example of the library pieces that nothing in
 * the app calls, each run the way its host would run it, printing what it did:
 *   mvn -B -q test-compile exec:exec@run-examples
 * NRTC's crash handler and SDK info event, Yunxin's crash catcher and network helpers, com.jalrano's GlideUtil.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExamples {
    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Request.method(LibraryExamples.class, "run"));
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The Robolectric application, shared by every example as context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        nrtcCrashHandler();
        yunxinCrashCatcher();
        sdkInfoEvent();
        yunxinRequestChain();
        glideCircle();
    }

    /**
     * Gives the throwable a single stack frame in the named class, so handlers that decide by
     * stack classes see it as thrown there.
     */
    private static Throwable crashAt(String cls) {
        Throwable t = new IllegalStateException("crash in " + cls);
        t.setStackTrace(new StackTraceElement[]{new StackTraceElement(cls, "run", "Example.java", 1)});
        return t;
    }

    /** NRTC's start-up installs its handler over the app's; an NRTC crash is logged, every crash handed on. */
    private void nrtcCrashHandler() {
        System.out.println("== NRTC CrashHandler");
        // Marks external storage as mounted, so `getExternalFilesDir` can return a directory for
        // crash logs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Stands in as the app's previous handler; its "handed on" line shows which crashes the
        // installed handler passes along.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("  handed on: " + e.getMessage()));
        CrashHandler.install(app, "example-app-key");
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        // The first crash is in an NRTC class and the second in an app class, so the log listing
        // shows which of them was written.
        h.uncaughtException(Thread.currentThread(), crashAt("com.netease.nrtc.engine.Engine"));
        h.uncaughtException(Thread.currentThread(), crashAt("com.ralbeno.lover.ui.activity.MainActivity"));
        File dir = app.getExternalFilesDir("nrtc_crash");
        // Falls back to the app's private `nrtc_crash` directory when no external one exists.
        if (dir == null || !dir.isDirectory()) dir = app.getDir("nrtc_crash", 0);
        System.out.println("  crash logs: " + Arrays.toString(dir.list()));
        // Both the install and the test handler are undone, so the next example starts from the
        // original handler.
        CrashHandler.uninstall();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** A component registers with the catcher; a crash whose stack names its tag reaches it. */
    private void yunxinCrashCatcher() throws InterruptedException {
        System.out.println("== Yunxin ExceptionHandler");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("  handed on: " + e.getMessage()));
        // A thread-safe list, because the callbacks may arrive on another thread while this one
        // polls.
        List<String> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        YXCatcherComponent.CrashHandler component = new YXCatcherComponent.CrashHandler() {
            @Override
            public void onCrash(String md5, File crashFile, String logDir) {
                got.add("component got crash " + md5 + " in " + crashFile.getName());
            }

            @Override
            public void onOldCrash(List<String> md5s, List<File> crashFiles, String logDir) {
                got.add("component got old crashes " + md5s);
            }
        };
        // Registered under the tag "nrtc" with the package prefix "com.netease.nrtc", which the
        // crash below falls under.
        ExceptionHandler.register(new YXCatcherComponent(app, "nrtc", component, "logs", "nrtc example",
                new ArrayList<>(Arrays.asList("com.netease.nrtc")), false));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crashAt("com.netease.nrtc.engine.Engine"));
        // Waits at most 100 × 20 ms = 2 s for the first callback.
        for (int i = 0; i < 100 && got.isEmpty(); i++) Thread.sleep(20);
        for (String s : got) System.out.println("  " + s);
        // Unregisters by the same tag used at registration.
        ExceptionHandler.unregister("nrtc");
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private void sdkInfoEvent() throws Exception {
        System.out.println("== NRTC SdkInfoEvent");
        // Sets the static context and key in `EngineConfig` first, then prints whatever
        // `extraJson` writes into an empty object.
        EngineConfig.appContext = app;
        EngineConfig.appKey = "example-app-key";
        JSONObject json = new JSONObject();
        new SdkInfoEvent().extraJson(json);
        System.out.println("  " + json);
    }

    /** A Yunxin network service: its base URL from the annotation, parameters from ParamMapCreator. */
    @BaseUrl("https://yunxin.example/")
    interface RoomService {
    }

    private void yunxinRequestChain() {
        System.out.println("== Yunxin network request chain");
        Map<String, Object> params = ParamMapCreator.create().addParam("roomId", "r1").addParam("accid", "a1").get();
        // Only prints the request that would be made: the annotation's base URL plus "room/join"
        // and the parameter map.
        System.out.println("  request: " + RoomService.class.getAnnotation(BaseUrl.class).value() + "room/join " + params);
        List<String> handled = new java.util.concurrent.CopyOnWriteArrayList<>();
        // One handler for every code and one for the token-failure code; the wait below expects
        // both to fire for a single response.
        NetworkClient.getInstance().setErrorHandler(NetworkConstant.RESPONSE_CODE_ALL, (c, m, d) -> handled.add("global handler: " + c + " " + m));
        NetworkClient.getInstance().setErrorHandler(NetworkConstant.ERROR_RESPONSE_CODE_TOKEN_FAIL, (c, m, d) -> handled.add("token handler: " + c + " " + m));
        BaseResponse<String> answer = new BaseResponse<>();
        answer.code = NetworkConstant.ERROR_RESPONSE_CODE_TOKEN_FAIL;
        answer.msg = "token expired";
        // Passes a token-failure response through `ErrorTransform`, which is where the handlers
        // are reached.
        Observable.just(answer).compose(new ErrorTransform<>()).subscribe();
        // Idles in 20 ms steps, at most 100 times, until both handlers have reported.
        for (int i = 0; i < 100 && handled.size() < 2; i++) idle(20);
        for (String s : handled) System.out.println("  " + s);
    }

    /** GlideUtil loads a local picture round into an ImageView, with and without a border. */
    private void glideCircle() throws Exception {
        System.out.println("== com.jalrano GlideUtil");
        // A 120 × 80 solid blue picture, written as PNG to the cache directory, serves as the
        // local file to load.
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "example.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (boolean border : new boolean[]{false, true}) {
            ImageView view = new ImageView(app);
            // The 60 × 60 layout size gives the load a target size.
            view.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
            GlideUtil.loadCircleImageView(app, file.getAbsolutePath(), view, border, Color.RED);
            // Idles up to 250 × 20 ms = 5 s for the drawable to arrive.
            for (int i = 0; i < 250 && view.getDrawable() == null; i++) idle(20);
            Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Prints the result's size, the alpha of corner (0,0), which a round crop would leave
            // transparent, and the centre colour masked to RGB.
            System.out.printf("  border=%s: %dx%d, corner alpha %d, centre #%06X%n", border, b.getWidth(), b.getHeight(),
                    Color.alpha(b.getPixel(0, 0)), b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF);
        }
    }
}
