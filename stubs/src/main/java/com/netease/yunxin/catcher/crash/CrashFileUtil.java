// Stand-in for Yunxin catcher CrashFileUtil (not served): crash text, crash file writing and copying with a header.
package com.netease.yunxin.catcher.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CrashFileUtil {
    public static String getCrashContent(Throwable ex) {
        return ex == null ? "" : Log.getStackTraceString(ex);
    }

    public static File writeCrashFile(String dir, String content, String fileName, Context context) {
        File f = new File(dir, fileName);
        return write(f, null, content.getBytes(StandardCharsets.UTF_8)) ? f : null;
    }

    public static File copyCrashFile(File src, String dir, String header, String fileName) {
        if (src == null || !src.exists()) {
            return null;
        }
        try {
            File f = new File(dir, fileName);
            return write(f, header, Files.readAllBytes(src.toPath())) ? f : null;
        } catch (IOException e) {
            YXLogger.error("CrashFileUtil", "copy failed : " + e);
            return null;
        }
    }

    private static boolean write(File f, String header, byte[] body) {
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(f)) {
            if (header != null && !header.isEmpty()) {
                out.write((header + "\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(body);
            return true;
        } catch (IOException e) {
            YXLogger.error("CrashFileUtil", "write failed : " + e);
            return false;
        }
    }
}
