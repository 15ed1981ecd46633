/*
 * Robolectric test that sets the static EngineConfig fields, fills two JSON objects from two
 * separate SdkInfoEvents, and checks the app key, platform string, package name, OS level and
 * model against the Robolectric build values. Comparing compat_id across the two events checks
 * that the id stays the same within one install.
 */
package com.netease.nrtc.event;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.netease.nrtc.engine.impl.EngineConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK info event describes the app and device from the engine config. */
@RunWith(RobolectricTestRunner.class)
public class SdkInfoEventTest {

    @Test
    public void describesAppAndDevice() throws Exception {
        // These statics must be set before extraJson runs, since the expected values come from
        // them.
        EngineConfig.appContext = RuntimeEnvironment.getApplication();
        EngineConfig.appKey = "key123";
        JSONObject a = new JSONObject(), b = new JSONObject();
        new SdkInfoEvent().extraJson(a);
        new SdkInfoEvent().extraJson(b);
        assertEquals("key123", a.getString("app_key"));
        assertEquals("Android" + Build.VERSION.RELEASE, a.getString("platform"));
        assertEquals("com.ralbeno.lover", a.getString("pkg_name"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), a.getString("os_ver"));
        assertEquals(Build.MODEL, a.getString("model"));
        assertEquals("one install keeps one id", a.getString("compat_id"), b.getString("compat_id"));
    }
}
