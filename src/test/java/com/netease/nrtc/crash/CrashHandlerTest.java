/*
 * Robolectric test of the NRTC CrashHandler. It swaps in a recording default handler, installs
 * CrashHandler over it, and feeds it throwables whose single stack frame names a chosen class and
 * line. It checks that a crash outside com.netease.nrtc writes no log, and that two nrtc crashes
 * differing only in line leave one log holding the later trace. It also checks that every crash
 * reaches the recorder, and that uninstall must be called as often as install before the recorder
 * returns. setUp and tearDown save and restore the process-wide default handler.
 */
package com.netease.nrtc.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The NRTC crash handler writes a log for crashes in NRTC code, forwards every crash, and counts installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final List<Throwable> forwarded = new ArrayList<>();
    private Thread.UncaughtExceptionHandler before;
    private final Thread.UncaughtExceptionHandler previous = (t, e) -> forwarded.add(e);

    @Before
    public void setUp() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static Throwable crashAt(String cls, int line) {
        Throwable t = new IllegalStateException("boom");
        t.setStackTrace(new StackTraceElement[]{new StackTraceElement(cls, "run", "X.java", line)});
        return t;
    }

    private static File[] logs(File dir) {
        // Only files with this suffix count as crash logs, and a missing directory yields an empty
        // array instead of null.
        File[] f = dir.listFiles((d, n) -> n.endsWith("_v3304_crash.log"));
        return f == null ? new File[0] : f;
    }

    @Test
    public void nrtcCrashesAreLoggedOncePerSignatureAndAllCrashesForwarded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.install(app, "appkey");
        // Installing twice sets up the install count that the uninstall checks at the end rely on.
        CrashHandler.install(app, "appkey");
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(h instanceof CrashHandler);
        // Reuses the directory rule from ExceptionHandlerTest, so both tests look for logs in the
        // same place.
        File dir = com.netease.yunxin.catcher.crash.ExceptionHandlerTest.logDir(app, "nrtc_crash");

        Throwable other = crashAt("com.example.App", 3);
        h.uncaughtException(Thread.currentThread(), other);
        // A frame outside com.netease.nrtc produces no log file.
        assertEquals(0, logs(dir).length);

        h.uncaughtException(Thread.currentThread(), crashAt("com.netease.nrtc.Engine", 10));
        h.uncaughtException(Thread.currentThread(), crashAt("com.netease.nrtc.Engine", 99));
        File[] written = logs(dir);
        assertEquals("same crash at another line keeps one log", 1, written.length);
        String log = new String(Files.readAllBytes(written[0].toPath()), "UTF-8");
        assertTrue(log, log.startsWith("buildBranch : HEAD"));
        assertTrue(log, log.contains("com.netease.nrtc.Engine.run(X.java:99)"));
        // All three crashes reach the recorder, the non-nrtc one first.
        assertEquals(3, forwarded.size());
        assertSame(other, forwarded.get(0));

        // installed twice: the first uninstall keeps the handler, the second restores the previous one
        CrashHandler.uninstall();
        assertSame(h, Thread.getDefaultUncaughtExceptionHandler());
        CrashHandler.uninstall();
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }
}
