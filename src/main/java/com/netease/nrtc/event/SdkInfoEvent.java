/*
 * Describes the SDK and the device for reporting. reportClass routes the event to the immediate
 * reporter and retryCount allows 4 retries. extraJson fills the payload with the app key, the SDK
 * version, app identity read through AppInfo for EngineConfig.appContext, and OS and device
 * fields.
 */
package com.netease.nrtc.event;

import android.os.Build;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.info.AppInfo;
import com.netease.nrtc.utility.SystemUtil;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfoEvent extends AbsEvent {

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put("app_key", EngineConfig.appKey);
        json.put("sdk_ver", "5.2.3");
        // The release name is appended with no space, so release "11" gives "Android11".
        json.put("platform", "Android" + Build.VERSION.RELEASE);
        json.put("compat_id", AppInfo.getInstance(EngineConfig.appContext).getCompatId());
        json.put("app_name", AppInfo.getInstance(EngineConfig.appContext).getAppName());
        json.put("pkg_name", AppInfo.getInstance(EngineConfig.appContext).getPackageName());

        // This is the numeric API level as a string, unlike platform, which uses the release name.
        json.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("system", SystemUtil.getSystemInfo());
    }

    @Override
    public int retryCount() {
        return 4;
    }
}
