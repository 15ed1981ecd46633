// Stand-in for Yunxin ImmediatelyEventReporter (not served): only named as an event's reporter class; nothing is sent to NetEase.
package com.netease.yunxin.report.sdk.report;

public class ImmediatelyEventReporter {
}
