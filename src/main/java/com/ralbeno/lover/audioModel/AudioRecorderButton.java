/*
 * Drives the shared AudioManage for the app's cache voice directory from touch events. Pressing
 * starts a recording, and dragging out of bounds switches the label to a cancel prompt. Releasing
 * either hands the whole seconds and the file path to the listener, or deletes the file. The
 * recording flag guards the release branch, so only a gesture that began with ACTION_DOWN can
 * finish a recording.
 */
package com.ralbeno.lover.audioModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 按住录音、松开结束的按钮；上滑出按钮区域松开则取消，少于 1 秒不算
 */
public class AudioRecorderButton extends AppCompatButton {

    private static final String TEXT_NORMAL = "按住 说话";
    private AudioManage mAudioManage;
    private AudioFinishRecorderListener listener;
    private long startTime;
    private boolean recording;

    public interface AudioFinishRecorderListener {
        void onFinish(int seconds, String filePath);
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
        // Every button built with the same app context asks for the same directory and so shares
        // one AudioManage.
        mAudioManage = AudioManage.getInstance(context.getCacheDir() + "/voice");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                startTime = System.currentTimeMillis();
                // Recording starts as soon as the finger goes down; release decides whether the
                // file is kept.
                mAudioManage.prepareSendAudio();
                setText("松开 结束");
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) setText(outside(event) ? "松开手指，取消发送" : "松开 结束");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) break;
                recording = false;
                setText(TEXT_NORMAL);
                // The duration is truncated to whole seconds, so 1.9 s counts as 1 and 0.8 s
                // counts as 0 and is discarded.
                int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                // The file is discarded when the gesture was cancelled, ended out of bounds,
                // lasted under one second, or the recorder failed to start.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || outside(event) || seconds < 1
                        || mAudioManage.getCurrentFilePath() == null) {
                    mAudioManage.deleteFile();
                } else {
                    // Recording is stopped before the listener is called, so the file is finished
                    // when the listener reads it.
                    mAudioManage.release();
                    if (listener != null) listener.onFinish(seconds, mAudioManage.getCurrentFilePath());
                }
                break;
        }
        // The event is always consumed, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    private boolean outside(MotionEvent event) {
        // Horizontal bounds are exact, but the vertical ones allow 50 px of slack. With a height
        // of 100, a y of 140 still counts as inside and 151 counts as outside.
        return event.getX() < 0 || event.getX() > getWidth() || event.getY() < -50 || event.getY() > getHeight() + 50;
    }

    /**
     * Stops any recording and removes the current file through the shared manager.
     */
    public void deleteFile() {
        mAudioManage.deleteFile();
    }
}
