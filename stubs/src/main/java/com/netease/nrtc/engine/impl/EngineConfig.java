// Stand-in for NRTC's engine config (not served): the static app context and app key.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class EngineConfig {
    public static Context appContext;
    public static String appKey;
}
