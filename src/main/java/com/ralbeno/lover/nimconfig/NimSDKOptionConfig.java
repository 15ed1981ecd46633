/*
 * Builds the messaging SDK options, pointing the SDK's storage root at a nim folder inside the
 * app's cache directory.
 */
package com.ralbeno.lover.nimconfig;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

/**
 * 云信 SDK 配置
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = getAppCacheDir(context);
        return options;
    }

    // 云信数据存储根目录
    public static String getAppCacheDir(Context context) {
        // Built by joining strings, e.g. a cache dir of /data/x/cache gives /data/x/cache/nim;
        // this method does not create the folder.
        return context.getCacheDir().getAbsolutePath() + "/nim";
    }
}
