/*
 * Detaches a VideoView from its current parent so it can be added to another layout; a null view,
 * or one without a ViewGroup parent, is left as it is.
 */
package com.ralbeno.lover.utils;

import android.view.ViewGroup;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频播放工具
 */
public class VideoUtils {

    // 把共用的 VideoView 从原父布局移除
    public static void removeViewFromParent(VideoView view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
