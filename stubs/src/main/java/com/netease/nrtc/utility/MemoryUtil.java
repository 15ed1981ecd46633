// Stand-in for NRTC's MemoryUtil (not served): JVM memory and data-partition space as text.
package com.netease.nrtc.utility;

import android.os.Environment;

import java.io.File;

public final class MemoryUtil {
    public static String getRamInfo() {
        Runtime r = Runtime.getRuntime();
        return "free " + (r.freeMemory() >> 20) + "M / total " + (r.totalMemory() >> 20) + "M / max " + (r.maxMemory() >> 20) + "M";
    }

    public static String getDiskInfo() {
        File d = Environment.getDataDirectory();
        return "free " + (d.getUsableSpace() >> 20) + "M / total " + (d.getTotalSpace() >> 20) + "M";
    }
}
