// Stand-in for NRTC's crash report builder (not served): writes the crash log with CrashLogWriter and lists the crash files; nothing is uploaded.
package com.netease.nrtc.crash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashReportBuilder {
    public final String appKey;
    public final List<String> names;
    public final List<String> paths;

    private CrashReportBuilder(String appKey, List<String> names, List<String> paths) {
        this.appKey = appKey;
        this.names = names;
        this.paths = paths;
    }

    public static CrashReportBuilder buildFromFiles(String appKey, String crashDir, List<String> names, List<String> paths) {
        return new CrashReportBuilder(appKey, names, paths);
    }

    public static CrashReportBuilder buildFromThrowable(String appKey, String crashDir, Throwable ex) {
        String info = CrashLogWriter.getStackTrace(ex);
        String name = CrashLogWriter.md5Signature(info);
        List<String> names = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        File f = name == null ? null : CrashLogWriter.writeCrashLog(crashDir, info, name);
        if (f != null) {
            names.add(name);
            paths.add(f.getAbsolutePath());
        }
        return new CrashReportBuilder(appKey, names, paths);
    }

    @Override
    public String toString() {
        return "crash report " + names + " " + paths;
    }
}
