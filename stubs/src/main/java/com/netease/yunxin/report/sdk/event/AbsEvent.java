// Stand-in for Yunxin report AbsEvent (not served): an event names its reporter, its retry count and its extra JSON.
package com.netease.yunxin.report.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsEvent {
    public abstract Class reportClass();

    public abstract int retryCount();

    public abstract void extraJson(JSONObject json) throws JSONException;
}
