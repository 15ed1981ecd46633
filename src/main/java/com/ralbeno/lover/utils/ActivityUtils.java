/*
 * Tracks live activities in creation order through lifecycle callbacks, so other code can start a
 * screen from the most recent activity or close every activity except one class. register must run
 * with the Application before the list holds anything; until then, startActivity falls back to the
 * application context from MyApp.
 */
package com.ralbeno.lover.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeno.lover.app.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：MyApp 注册生命周期回调后记录存活的 Activity
 */
public class ActivityUtils {

    /**
     * Static list in creation order, with the last entry treated as the top. Only the created and
     * destroyed callbacks change it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void register(Application app) {
        // Each call adds another callback, so registering twice would add every activity to the
        // list twice.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * 从栈顶 Activity 启动，没有 Activity 时用应用上下文新建任务启动
     */
    public static void startActivity(Class<?> cls) {
        Context context = activities.isEmpty() ? MyApp.getContext() : activities.get(activities.size() - 1);
        Intent intent = new Intent(context, cls);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; when an
        // activity is available, the new screen joins that activity's task instead.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 结束除 cls 之外的所有 Activity
     */
    public static void finishOtherActivities(Class<?> cls) {
        // Iterates over a copy because finishing can lead to onActivityDestroyed removing entries
        // from the live list. The class match is exact, so subclasses of cls are finished too.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) activity.finish();
        }
    }
}
