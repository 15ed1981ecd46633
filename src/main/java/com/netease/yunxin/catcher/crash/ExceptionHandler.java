/*
 * Installs itself as the process-wide default uncaught exception handler, keeps the previous one,
 * and routes crashes to catcher components keyed by SDK type. On a crash, handleCrash picks the
 * components whose crash tags occur in the stack trace, plus any with no tags. dispatchCrash then
 * writes one base log named by a hash of the trace and gives each component its own copy and a
 * callback. register creates the singleton on first use and reports leftover crash files as old
 * crashes on a background handler thread. unregister restores the previous handler and stops that
 * thread once no component remains.
 */
package com.netease.yunxin.catcher.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.catcher.sdk.YXCatcherComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "YXExceptionHandler";

    private Context context;
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Handler handler;

    /**
     * Keyed by SDK type, so registering the same type again replaces the earlier component.
     */
    private HashMap<String, YXCatcherComponent> components = new HashMap<>();
    private static ExceptionHandler instance;

    private ExceptionHandler(Context context) {
        this.context = context;

        // The previous handler is saved so crashes are still passed on to it, and so unregister
        // can put it back.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public synchronized static void register(YXCatcherComponent component) {
        if (instance == null) {
            instance = new ExceptionHandler(component.getContext());
            YXLogger.info(TAG, "create instance");
        }
        ExceptionHandler current = instance;
        current.components.put(component.getSdkType(), component);
        // The old-crash scan runs on the background thread rather than the caller's thread; the
        // lambda uses current, so it does not depend on instance afterwards.
        current.postTask(() -> current.handleOldCrashes(component));
        YXLogger.info(TAG, "setup , sdkType : " + component.getSdkType());
    }

    public synchronized static void unregister(String sdkType) {
        if (instance == null) {
            return;
        }

        instance.components.remove(sdkType);
        // Only removing the last component restores the previous handler and stops the thread;
        // while others remain, only the map entry goes.
        boolean shouldFullDestroy = instance.components.isEmpty();
        if (shouldFullDestroy) {
            if (instance.mDefaultCrashHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(instance.mDefaultCrashHandler);
            }
            if (instance.handler != null) {
                // quitSafely exists from API 18 on and lets already-due messages finish, while
                // quit on older versions drops all pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    instance.handler.getLooper().quitSafely();
                } else {
                    instance.handler.getLooper().quit();
                }
                instance.handler = null;
            }
        }

        if (shouldFullDestroy) {
            instance = null;
            YXLogger.info(TAG, "destroy instance");
        }

        YXLogger.info(TAG, "release , sdkType : " + sdkType);
    }

    /**
     * Uses the app's external files directory unless it is null or write permission is denied, in
     * which case it falls back to an app-private internal directory; the name is yx_catcher_log_
     * followed by the given type.
     */
    private String getLogDirPath(String sdkType) {
        String logDirPath = "yx_catcher_log_" + sdkType;
        File file = this.context.getExternalFilesDir("yx_catcher_log_" + sdkType);

        if (file == null || PackageManager.PERMISSION_DENIED == context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            file = context.getDir(logDirPath, Context.MODE_PRIVATE);
        }

        file.mkdirs();
        return file.getAbsolutePath();
    }

    @Override
    public final void uncaughtException(Thread t, final Throwable e) {
        // The crash is handled on the crashing thread before the previous handler runs, since
        // that handler may end the process.
        handleCrash(e);
        // The previous handler runs only after the crash has been recorded; the error log below is
        // reached only if that handler returns.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(t, e);
        }
        YXLogger.error(TAG, "uncaught exception : " + Log.getStackTraceString(e));
    }

    private void handleCrash(Throwable ex) {
        // Any failure while recording is caught here, so it cannot stop the crash from reaching
        // the previous handler.
        try {
            Collection<YXCatcherComponent> components = this.components.values();
            ArrayList<YXCatcherComponent> targetComponents = new ArrayList<>();

            String crashContent = Log.getStackTraceString(ex);

            for (YXCatcherComponent component : components) {
                ArrayList<String> tags = component.getCrashTags();
                // A component with no tags receives every crash; otherwise it is chosen when any
                // of its tags occurs as a substring of the trace, and the break adds it at most
                // once.
                if (tags == null || tags.isEmpty()) {
                    targetComponents.add(component);
                    continue;
                }
                for (String s : tags) {
                    if (crashContent.contains(s)) {
                        targetComponents.add(component);
                        break;
                    }
                }
            }

            dispatchCrash(targetComponents, ex);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            YXLogger.error(TAG, "exception : " + Log.getStackTraceString(throwable));
        }
    }

    private void ensureHandlerThread() {
        if (this.handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("yx_catcher_handler_thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    private void postTask(Runnable runnable) {
        ensureHandlerThread();
        this.handler.post(runnable);
    }

    private void dispatchCrash(ArrayList<YXCatcherComponent> components, Throwable ex) {
        // no component need to handle crash
        if (components.isEmpty()) {
            return;
        }

        String content = CrashFileUtil.getCrashContent(ex);
        // Parenthesised parts are removed before hashing, so a frame such as "at a.B.c(B.java:42)"
        // becomes "at a.B.c", and traces that differ only inside parentheses get the same name.
        String crashMd5 = TextUtils.isEmpty(content) ? null : CrashNameUtil.md5(content.replaceAll("\\([^\\(]*\\)", ""));

        // With no hash there is no file name, so nothing is written or dispatched.
        if (TextUtils.isEmpty(crashMd5)) {
            return;
        }

        // The base copy is written under the directory for type yx_catcher_base_dir, which is
        // yx_catcher_log_yx_catcher_base_dir.
        File baseFile = CrashFileUtil.writeCrashFile(getLogDirPath("yx_catcher_base_dir"),
                content,
                crashMd5 + "_yx_fresh_crash.log",
                context);
        for (int i = 0; i < components.size(); i++) {
            YXCatcherComponent component = components.get(i);

            // Each copy keeps the _yx_fresh_crash.log suffix, which is what handleOldCrashes looks
            // for when that component next registers.
            File outputFile = CrashFileUtil.copyCrashFile(
                    baseFile, getLogDirPath(component.getSdkType()),
                    component.getCrashLogHeader(),
                    crashMd5 + "_yx_fresh_crash.log");

            // A failed copy skips only this component; the others are still handled.
            if (outputFile == null) {
                continue;
            }

            // handle crash on each component
            component.getCrashHandler().onCrash(crashMd5, outputFile, component.getLogDir());

            // delete crash log if necessary
            if (component.isAutoDeleteCrashLog()) {
                // Without auto-delete, the fresh file stays in the component's directory and is
                // reported again as an old crash at its next register.
                outputFile.delete();
            }
        }

        // delete base crash log
        baseFile.delete();
    }

    /**
     * Deletes dirty files left by an earlier pass, then renames each fresh file to dirty so it is
     * reported only once. For example, abc_yx_fresh_crash.log becomes abc_yx_dirty_crash.log with
     * key abc.
     */
    private void handleOldCrashes(YXCatcherComponent component) {
        String sdkType = component.getSdkType();
        String dirPath = getLogDirPath(sdkType);
        File[] files = new File(dirPath).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        List<String> targetFilePaths = new ArrayList<>();
        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }
            if (f.getName().contains("_yx_fresh_crash.log")) {
                targetFilePaths.add(f.getAbsolutePath());
            }
            if (f.getName().contains("_yx_dirty_crash.log")) {
                f.delete();
            }
        }
        if (targetFilePaths.isEmpty()) {
            return;
        }

        // Both lists stay index-aligned: md5Key.get(i) is the hash for files2Component.get(i).
        List<String> md5Key = new ArrayList<>(targetFilePaths.size());
        List<File> files2Component = new ArrayList<>(targetFilePaths.size());
        for (String s : targetFilePaths) {
            File f = new File(s);
            String fileName = f.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            int suffixPosition = fileName.lastIndexOf("_yx_fresh_crash.log");
            if (suffixPosition < 0) {
                continue;
            }

            String md5 = fileName.substring(0, suffixPosition);
            File ff = new File(f.getParent(), md5 + "_yx_dirty_crash.log");
            f.renameTo(ff);

            files2Component.add(ff);
            md5Key.add(md5);
        }

        // notice old crash
        component.getCrashHandler().onOldCrash(md5Key, files2Component, component.getLogDir());

        // delete crash log if necessary
        if (component.isAutoDeleteCrashLog()) {
            for (File f : files2Component) {
                f.delete();
            }
        }
    }
}
