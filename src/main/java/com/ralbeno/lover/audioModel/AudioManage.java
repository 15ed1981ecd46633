/*
 * Records microphone audio into a new AMR-NB file with a random UUID name under one directory, one
 * recorder at a time. getInstance hands out a single shared instance per directory.
 * prepareSendAudio starts a recording, release stops it but keeps the file, and deleteFile stops
 * it and removes the file. currentFilePath holds the latest file until it is deleted or a start
 * fails.
 */
package com.ralbeno.lover.audioModel;

import android.media.MediaRecorder;

import com.ralbeno.lover.utils.xLog;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理：在指定目录下新建 .amr 文件并用 MediaRecorder 录音
 */
public class AudioManage {

    /**
     * Only one instance is kept, so asking for a different directory replaces it with a new
     * instance.
     */
    private static AudioManage instance;
    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    private AudioStateListener listener;

    public interface AudioStateListener {
        // 录音已开始
        void wellPrepared();
    }

    private AudioManage(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioManage getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) instance = new AudioManage(dir);
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录音（之前的录音先停止）
     */
    public void prepareSendAudio() {
        // Finishes any recorder still running before a new file is started.
        release();
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, UUID.randomUUID() + ".amr");
            currentFilePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            // Source, format, encoder and output file are set in the order MediaRecorder requires
            // before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            // The listener is called only after start has succeeded.
            if (listener != null) listener.wellPrepared();
        } catch (Exception e) {
            xLog.e("AudioManage--prepareSendAudio--" + e);
            // On failure the recorder is released and the path cleared, so getCurrentFilePath
            // returns null and callers can tell that nothing was recorded.
            release();
            currentFilePath = null;
        }
    }

    /**
     * 停止录音并释放录音机，文件保留
     */
    public void release() {
        if (recorder == null) return;
        try {
            // stop throws when no audio has been captured, for example right after start. The
            // exception is logged and release still runs.
            recorder.stop();
        } catch (Exception e) {
            xLog.e("AudioManage--stop--" + e);
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Same as release, so the recorded file is kept.
     */
    public void cancel() {
        release();
    }

    public void deleteFile() {
        release();
        // The result of the delete is ignored, and the path is cleared either way.
        if (currentFilePath != null) new File(currentFilePath).delete();
        currentFilePath = null;
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
