/*
 * Subclasses supply the layout, the toolbar setup and the message fragment, and onCreate calls
 * them in that order. The proximity listener runs only between onResume and onPause, and only when
 * a proximity sensor was actually obtained.
 */
package com.ralbeno.lover.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbeno.lover.nim.NimMsgFragment;

/**
 * 会话页基类：设置布局和标题栏，sessionId 取自 extra "account"，把 fragment() 放进它的容器。
 * enableSensor() 为 true 时用距离传感器切换听筒 / 扬声器。
 */
public abstract class BaseMessageActivity extends AppCompatActivity implements SensorEventListener {
    protected String sessionId;
    private SensorManager sensorManager;
    private Sensor proximity;

    protected abstract NimMsgFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected boolean enableSensor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initToolBar so that the subclass can find its
        // toolbar views.
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        // After recreation the fragment manager restores the existing fragment, so adding another
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            NimMsgFragment fragment = fragment();
            getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commit();
        }
        if (enableSensor()) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // proximity stays null when enableSensor() is false or the device has no proximity
            // sensor. That makes the registration in onResume and onPause a no-op.
            proximity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause keeps the two calls paired, so the
        // listener never outlives the visible screen.
        if (proximity != null) sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximity != null) sensorManager.unregisterListener(this);
    }

    /**
     * A reading at or above the maximum range means nothing is near, so the speakerphone is turned
     * on. For example, with a 5 cm maximum a reading of 0 turns it off and routes audio to the
     * earpiece.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 贴近耳朵时用听筒播放
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(event.values[0] >= proximity.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * findViewById is already generic, so this only forwards the call, and the cast to T is
     * unchecked.
     */
    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    protected void setSubTitle(String subTitle) {
        // Does nothing when the layout provides no action bar.
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(subTitle);
    }
}
