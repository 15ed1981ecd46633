package com.ralbeno.lover;

import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Static state the app keeps across the tests of one JVM, reset before each test:
 * - SaveUtils caches the SharedPreferences of the first test's application, so its keys would leak into later tests;
 * - ButterKnife's click debouncer turns itself off on every click and on again through a runnable posted to the
 *   main looper; Robolectric drops that runnable when a test ends right after a click, and every bound click of the
 *   later tests would be ignored.
 */
public abstract class FreshStateTestBase extends AppTestBase {
    @Before
    public void resetStaticState() throws Exception {
        SaveUtils.clear();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
