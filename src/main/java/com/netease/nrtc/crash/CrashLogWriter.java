/*
 * Writes crash text to a log file and provides helpers for crash signatures and full stack traces.
 * writeCrashLog returns null when external storage is not mounted or when writing fails. Otherwise
 * it builds the path from the directory, the api name and the same suffix CrashHandler looks for,
 * replaces any existing file, and writes a header of build and device facts followed by the crash
 * text. md5Signature and getStackTrace are standalone string helpers.
 */
package com.netease.nrtc.crash;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nrtc.utility.MemoryUtil;
import com.netease.nrtc.utility.PhoneStatus;
import com.netease.yunxin.base.crypto.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CrashLogWriter {
    public static File writeCrashLog(String crashPath, String crashInfo, String api) {
        // Any state other than mounted, such as read-only or removed, makes the method return null
        // before touching the file system.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(!isSDCardExist) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            File subFile = null;
            BufferedWriter out = null;
            try {
                // A slash is added only when missing, so crashPath "/a/b" or "/a/b/" with api
                // "login" both give "/a/b/login" followed by the suffix.
                String fileName = crashPath + (crashPath.endsWith("/")?"":"/") + api + "_v3304_crash.log";
                subFile = new File(fileName);
                File parentDir = subFile.getParentFile();
                if(!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                // The old file is deleted and a new one created, so each api name keeps one file
                // holding only the latest crash; append mode on an empty new file writes from its
                // start.
                if(subFile.exists()) {
                    subFile.delete();
                }

                subFile.createNewFile();
                out = new BufferedWriter(new FileWriter(subFile, true));
                out.append(buildReportHeader(dateFormat.format(new Date()), crashInfo));
                out.flush();
            } catch (Exception writeError) {
                writeError.printStackTrace();
                // On failure the method returns null, but the finally block still closes the
                // writer.
                return null;
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return subFile;
        }
    }

    /**
     * Returns null for null or empty input. For example, "at Foo.bar(Foo.java:12)" is hashed as
     * "at Foo.bar", so the same crash at shifted line numbers gives the same digest.
     */
    static String md5Signature(String crash) {
        if(TextUtils.isEmpty(crash)) {
            return null;
        } else {
            // strip parenthesized parts (e.g. line numbers) so equal crashes share a signature
            String clearCrash = crash.replaceAll("\\([^\\(]*\\)", "");
            return MD5.md5(clearCrash);
        }
    }

    /**
     * Prints e, then prints each cause in its chain again as a separate trace after e's full
     * output. Returns an empty string if printing throws; both writers are closed in every case.
     */
    static String getStackTrace(final Throwable e) {
        StringWriter stringWriter = null;
        PrintWriter writer = null;
        try {
            stringWriter = new StringWriter();
            writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            for(Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(writer);
            }

            return stringWriter.toString();
        } catch(Exception traceError) {
            traceError.printStackTrace();
            return "";
        } finally {
            if(stringWriter != null) {
                try {
                    stringWriter.close();
                } catch(IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if(writer != null) {
                writer.close();
            }
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the lines come out as listed, each written as key
     * then value then a line separator. "time : " carries the timestamp formatted as yyyy-MM-dd
     * HH:mm:ss. After these lines come a blank line, the crash text and three more line
     * separators.
     */
    private static String buildReportHeader(String timeStamp, String crashInfo) {
        Map items = new LinkedHashMap();
        items.put("buildBranch : ", "HEAD");
        items.put("buildHost : ", "builder@buildhost.example");
        items.put("buildRevision : ", "c17fa88");
        items.put("system : ", Build.DISPLAY);
        items.put("battery : ", PhoneStatus.getBatteryInfo());
        items.put("rooted : ", PhoneStatus.isRooted()?"yes":"no");
        items.put("ram : ", MemoryUtil.getRamInfo());
        items.put("disk : ", MemoryUtil.getDiskInfo());
        items.put("time : ", timeStamp);
        Iterator iterator = items.entrySet().iterator();
        StringBuilder builder = new StringBuilder();

        while(iterator.hasNext()) {
            Map.Entry item = (Map.Entry)iterator.next();
            if(item != null) {
                builder.append((String)item.getKey());
                builder.append((String)item.getValue());
                builder.append(System.getProperty("line.separator"));
            }
        }

        builder.append(System.getProperty("line.separator"));
        builder.append(crashInfo);
        builder.append(System.getProperty("line.separator"));
        builder.append(System.getProperty("line.separator"));
        builder.append(System.getProperty("line.separator"));
        return builder.toString();
    }
}
