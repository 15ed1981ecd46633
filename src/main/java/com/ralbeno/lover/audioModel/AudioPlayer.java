/*
 * Reads an audio clip's duration by preparing a throwaway MediaPlayer.
 */
package com.ralbeno.lover.audioModel;

import android.media.MediaPlayer;

import com.ralbeno.lover.utils.xLog;

/**
 * 音频信息
 */
public class AudioPlayer {

    /**
     * 音频时长（毫秒），本地路径或网址；读不到时为 0
     */
    public static int getAudioDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // A negative duration, reported when the length is unknown, becomes 0.
            return Math.max(player.getDuration(), 0);
        } catch (Exception e) {
            xLog.e("AudioPlayer--getAudioDuration--" + e);
            return 0;
        } finally {
            // The player is released on every path, including failures.
            player.release();
        }
    }
}
