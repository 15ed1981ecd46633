package com.ralbeno.lover;

import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Static state the app keeps across the tests of one JVM, reset before each test (each test stands for a fresh process):
 * - singletons that keep the Activity of their first caller;
 * - SaveUtils caches the SharedPreferences of the first test's application, so its keys would leak into later tests;
 * - ButterKnife's click debouncer turns itself off on every click and on again through a runnable posted to the
 *   main looper; Robolectric drops that runnable when a test ends right after a click, and every bound click of the
 *   later tests would be ignored.
 */
public abstract class FreshStateTestBase extends AppTestBase {
    private static final String[] SINGLETONS = {"common.UserInfoRefresh", "common.UploadQuin", "entrance.CommunityListApi",
            "entrance.LikedListApi"};

    @Before
    public void resetStaticState() throws Exception {
        SaveUtils.clear();
        for (String name : SINGLETONS) set(Class.forName("com.ralbeno.lover." + name), "mInstance", null);
        set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
