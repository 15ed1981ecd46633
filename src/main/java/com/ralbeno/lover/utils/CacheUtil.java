/*
 * Deletes the contents of the app's internal and external cache directories while keeping the
 * directories themselves.
 */
package com.ralbeno.lover.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheUtil {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // A null directory, as getExternalCacheDir gives when external storage is unavailable, or
        // an unreadable listing is skipped.
        if (files == null) return;
        for (File f : files) {
            // Children are removed first because File.delete fails on a non-empty directory; any
            // failed delete is ignored.
            if (f.isDirectory()) deleteDir(f);
            f.delete();
        }
    }
}
