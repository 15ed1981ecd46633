/*
 * Installs a process-wide uncaught-exception handler that reports crashes and then passes them on
 * to the handler that was there before it. Calls to install and uninstall are counted. The first
 * install creates the single instance, which saves the current default handler and registers
 * itself. init then chooses a crash directory and reports any crash-log files already in it.
 * uninstall puts the saved handler back only when the count reaches zero. At crash time, a stack
 * trace that mentions the package prefix is turned into a report before the saved handler runs.
 */
package com.netease.nrtc.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nrtc.ReportDispatcher;
import com.netease.yunxin.base.trace.Trace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Number of install calls not yet matched by uninstall; two installs followed by one uninstall
     * leave 1, so the handler stays registered.
     */
    private static int installCount = 0;
    private String packagePrefix = "com.netease.nrtc";
    private String appKey;
    private String crashDir;
    private Context context;
    /**
     * Default handler captured before this one registered; it is chained to on every crash and
     * restored by the final uninstall.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    /**
     * The current default must be read before setting this as the default, otherwise
     * getDefaultUncaughtExceptionHandler would return this object and the chain would call itself.
     */
    private CrashHandler() {
        Trace.i("CrashHandler", "CrashHandler create");
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized void install(Context context, String appKey) {
        ++installCount;
        // Later installs only raise the count; the context and appKey passed to them are ignored.
        if(instance != null) {
            return;
        }

        instance = new CrashHandler();
        instance.init(context, appKey);
    }

    public static synchronized void uninstall() {
        --installCount;
        if(installCount > 0) {
            return;
        }

        // By this point the count is zero or below, so it is reset to 0 and the next install
        // counts from 1.
        installCount = 0;
        if(instance == null) {
            return;
        }

        if(instance.defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(instance.defaultHandler);
        }
        instance = null;

        Trace.i("CrashHandler", "CrashHandler dispose");
    }

    /**
     * crashDir must be set before reportPendingCrashes, which does nothing while the directory
     * path is empty.
     */
    private void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        this.crashDir = this.ensureCrashDir();
        this.reportPendingCrashes();
    }

    private String ensureCrashDir() {
        File crashDir = this.context.getExternalFilesDir("nrtc_crash");

        // fall back to the private app dir when external storage is unavailable or not writable
        if(crashDir == null || -1 == this.context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.context.getPackageName())) {
            crashDir = this.context.getDir("nrtc_crash", 0);
        }

        crashDir.mkdirs();
        return crashDir.getAbsolutePath();
    }

    /**
     * Does nothing when appKey or crashDir is empty, or when the directory has no entries or no
     * plain files whose names contain the crash-log suffix.
     */
    private void reportPendingCrashes() {
        if(!TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.crashDir)) {
            File dir = new File(this.crashDir);
            File[] files = dir.listFiles();
            if(files == null || files.length == 0) {
                return;
            }

            List<String> fileList = new ArrayList<>();
            File[] entries = files;
            int length = files.length;

            for(int i = 0; i < length; ++i) {
                File f = entries[i];
                if(f.isDirectory()) {
                    continue;
                }
                String name = f.getName();
                if(name.contains("_v3304_crash.log")) {
                    fileList.add(f.getAbsolutePath());
                }
            }
            if(fileList.isEmpty()) {
                return;
            }
            // These are parallel lists, so index i of crashNames belongs to index i of crashPaths.
            // A name is the part of the file name before the last occurrence of the suffix, so
            // "login" followed by the suffix gives "login".
            List<String> crashNames = new ArrayList<>(fileList.size());
            List<String> crashPaths = new ArrayList<>(fileList.size());

            for(String path : fileList) {
                File crashFile = new File(path);
                String filename = crashFile.getName();
                if(!TextUtils.isEmpty(filename)) {
                    int index = filename.lastIndexOf("_v3304_crash.log");
                    if(index < 0) {
                        continue;
                    }
                    crashPaths.add(crashFile.getAbsolutePath());
                    String crashName = filename.substring(0, index);
                    crashNames.add(crashName);
                }
            }

            // All pending files go into one report built from both lists.
            ReportDispatcher.dispatch(CrashReportBuilder.buildFromFiles(this.appKey, this.crashDir, crashNames, crashPaths));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        try {
            // only crashes that involve the SDK are reported
            if(Log.getStackTraceString(ex).contains(this.packagePrefix)) {
                ReportDispatcher.dispatch(CrashReportBuilder.buildFromThrowable(this.appKey, this.crashDir, ex));
            }
        } catch (Throwable t) {
            t.printStackTrace();

            Trace.e("CrashHandler", "exception : " + Log.getStackTraceString(ex));
        }

        if(this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }

        Trace.e("CrashHandler", "uncaught exception : " + Log.getStackTraceString(ex));
    }
}
