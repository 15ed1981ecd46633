/*
 * Robolectric test of the Yunxin ExceptionHandler registry, which registers YXCatcherComponents
 * with Recorder callbacks and package tags. On registration, a fresh crash file left in a
 * component's log directory is reported through onOldCrash and renamed to the dirty suffix. That
 * dirty file is deleted on the next registration. A live crash is forwarded to the previous
 * default handler, and each component whose tags match the stack receives a file starting with its
 * header, while non-matching components get nothing. Unregistering everything restores the
 * previous handler.
 */
package com.netease.yunxin.catcher.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.yunxin.catcher.sdk.YXCatcherComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Yunxin crash catcher hands each crash to the components whose tags match, and old crashes once. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {
    private Thread.UncaughtExceptionHandler before;
    private final List<Throwable> forwarded = new CopyOnWriteArrayList<>();
    private final Thread.UncaughtExceptionHandler previous = (t, e) -> forwarded.add(e);
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what a component is handed: "crash:md5:file text" or "old:md5s:file names". */
    private static class Recorder implements YXCatcherComponent.CrashHandler {
        /**
         * Filled from the handler's callbacks, which the test polls with await instead of reading
         * at once.
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onCrash(String md5, File crashFile, String logDir) {
            try {
                got.add("crash:" + md5 + ":" + new String(Files.readAllBytes(crashFile.toPath()), "UTF-8"));
            } catch (Exception e) {
                // A missing or unreadable file is recorded as a marker instead of throwing inside
                // the callback.
                got.add("crash:unreadable");
            }
        }

        @Override
        public void onOldCrash(List<String> md5s, List<File> crashFiles, String logDir) {
            List<String> names = new ArrayList<>();
            for (File f : crashFiles) names.add(f.getName());
            got.add("old:" + md5s + ":" + names);
        }
    }

    private YXCatcherComponent component(String type, Recorder r, String... tags) {
        // Every component passes the same "logs" name and a header of "HEADER-" plus its type,
        // which the crash assertions look for. The tags are copied into a mutable ArrayList.
        return new YXCatcherComponent(app, type, r, "logs", "HEADER-" + type, new ArrayList<>(Arrays.asList(tags)), false);
    }

    private static void await(List<String> l, int n) throws InterruptedException {
        for (int i = 0; i < 200 && l.size() < n; i++) Thread.sleep(20);
        // Waits up to 200 rounds of 20 ms, then asserts the exact count, so an extra delivery
        // fails as well.
        assertEquals(l.toString(), n, l.size());
    }

    /** Where the catcher keeps its logs: external files when it may write there, else the private dir. */
    public static File logDir(android.content.Context c, String name) {
        File f = c.getExternalFilesDir(name);
        // Falls back to the private app directory when there is no external files dir or write
        // permission is denied; mkdirs then makes sure the chosen directory exists.
        if (f == null || c.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", c.getPackageName())
                == android.content.pm.PackageManager.PERMISSION_DENIED) {
            f = c.getDir(name, 0);
        }
        f.mkdirs();
        return f;
    }

    @Before
    public void setUp() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void crashGoesToMatchingComponentsAndOldCrashesAreHandedOnOnce() throws Exception {
        // a crash left by an earlier run for component "old"
        File oldDir = logDir(app, "yx_catcher_log_old");
        // The name starts with the id that onOldCrash later reports, followed by the fresh-crash
        // suffix.
        Files.write(new File(oldDir, "abc123_yx_fresh_crash.log").toPath(), "old crash".getBytes());

        Recorder nrtc = new Recorder(), im = new Recorder(), all = new Recorder();
        ExceptionHandler.register(component("nrtc", nrtc, "com.netease.nrtc"));
        ExceptionHandler.register(component("im", im, "com.netease.nimlib"));
        // This component has no tags, yet the later await on all.got shows that it still receives
        // the live crash.
        ExceptionHandler.register(component("old", all));
        await(all.got, 1);
        assertEquals("old:[abc123]:[abc123_yx_dirty_crash.log]", all.got.get(0));
        // The file was renamed when it was handed on, so the fresh name is gone and the dirty name
        // was the one reported.
        assertFalse(new File(oldDir, "abc123_yx_fresh_crash.log").exists());

        Throwable crash = new IllegalStateException("boom");
        crash.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.netease.nrtc.Engine", "run", "E.java", 7)});
        // Calling the current default handler goes through ExceptionHandler, which must pass the
        // throwable on to the recorder installed in setUp.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, forwarded.get(0));
        await(nrtc.got, 1);
        // The tagless component records this crash as its second entry.
        await(all.got, 2);
        assertTrue(nrtc.got.get(0), nrtc.got.get(0).contains("HEADER-nrtc\n"));
        assertTrue(nrtc.got.get(0), nrtc.got.get(0).contains("com.netease.nrtc.Engine.run(E.java:7)"));
        Thread.sleep(100);
        // The short sleep gives a wrongly matched delivery time to arrive before the test asserts
        // that the nimlib-tagged component got nothing.
        assertEquals(0, im.got.size());

        // the next start deletes the crash already handed on as old (dirty) and hands on the one kept since
        String md5 = nrtc.got.get(0).split(":")[1];
        ExceptionHandler.unregister("old");
        // Registering again acts as the next start for this component: the old dirty file is
        // deleted, and the crash file written for it just now is handed on as old.
        ExceptionHandler.register(component("old", all));
        await(all.got, 3);
        assertEquals("old:[" + md5 + "]:[" + md5 + "_yx_dirty_crash.log]", all.got.get(2));
        assertFalse(new File(oldDir, "abc123_yx_dirty_crash.log").exists());

        ExceptionHandler.unregister("nrtc");
        ExceptionHandler.unregister("im");
        ExceptionHandler.unregister("old");
        // Once every component is unregistered, the previous default handler is back in place.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }
}
