// Stand-in for NRTC's report dispatcher (not served): no upload to NetEase, the report is only logged.
package com.netease.nrtc;

import com.netease.yunxin.base.trace.Trace;

public final class ReportDispatcher {
    public static void dispatch(Object report) {
        Trace.i("ReportDispatcher", "not uploaded: " + report);
    }
}
