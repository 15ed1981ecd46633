package com.ralbeno.lover.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbeno.lover.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Not a test (Surefire's default includes don't match it): the body AppMain runs inside the Robolectric sandbox.
 * Starts the backend stand-in on a free loopback port, points the app at it (lover.server), launches the
 * activity, lets the main looper and the network run, follows each activity that gets started and prints
 * each screen it reaches: the activity's name, the texts of its visible views and of any dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivity {
    @Test
    public void launch() throws Exception {
        // Port 0 picks a free loopback port.
        BackendServer server = BackendServer.start(0);
        System.setProperty("lover.server", server.url());
        try {
            // launch.activity chooses the first screen; SplashActivity is the default.
            Class<?> cls = Class.forName(System.getProperty("launch.activity", "com.ralbeno.lover.ui.activity.SplashActivity"));
            Intent intent = new Intent().setClassName("com.ralbeno.lover", cls.getName());
            // Stops when no activity is started, or after 10 screens, so a loop of activities
            // still ends.
            for (int screen = 0; intent != null && screen < 10; screen++) {
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
                run();
                System.out.println("== " + activity.getClass().getName());
                print(activity.getWindow().getDecorView(), "  ");
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        System.out.println("  [dialog]");
                        print(dialog.getWindow().getDecorView(), "    ");
                    }
                }
                // Takes the started intent off the queue, so each activity is followed only once.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // Stops the server even when a screen throws.
            server.stop();
        }
    }

    /** Lets network answers come back and timers (the splash screen's 1.5 s) run out. */
    private static void run() throws InterruptedException {
        // 20 rounds of 100 ms give 2 s of real time for the network threads and 2 s of looper
        // time, past the 1.5 s splash.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(View v, String indent) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }
}
