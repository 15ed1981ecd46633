// Stand-in for Yunxin catcher YXCatcherComponent (not served): what one SDK registers with the crash catcher.
package com.netease.yunxin.catcher.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YXCatcherComponent {
    public interface CrashHandler {
        void onCrash(String md5, File crashFile, String logDir);

        void onOldCrash(List<String> md5s, List<File> crashFiles, String logDir);
    }

    private final Context context;
    private final String sdkType;
    private final CrashHandler crashHandler;
    private final String logDir;
    private final String crashLogHeader;
    private final ArrayList<String> crashTags;
    private final boolean autoDeleteCrashLog;

    public YXCatcherComponent(Context context, String sdkType, CrashHandler crashHandler, String logDir,
                              String crashLogHeader, ArrayList<String> crashTags, boolean autoDeleteCrashLog) {
        this.context = context;
        this.sdkType = sdkType;
        this.crashHandler = crashHandler;
        this.logDir = logDir;
        this.crashLogHeader = crashLogHeader;
        this.crashTags = crashTags;
        this.autoDeleteCrashLog = autoDeleteCrashLog;
    }

    public Context getContext() {
        return context;
    }

    public String getSdkType() {
        return sdkType;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getCrashLogHeader() {
        return crashLogHeader;
    }

    public ArrayList<String> getCrashTags() {
        return crashTags;
    }

    public boolean isAutoDeleteCrashLog() {
        return autoDeleteCrashLog;
    }
}
