package com.ralbeno.lover.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralbeno.lover.R;

/**
 * 验证码获取按钮
 * CountDownTimer是一个抽象类，所以我们在使用时需要自己去实现里面的几个方法
 * void onTick(long millisUntilFinished)方法：固定间隔被调用,就是每隔countDownInterval会回调一次方法onTick
 * void onFinish()方法:倒计时结束时候被调用
 */

public class CaptchaTimeCount extends CountDownTimer {
    /**
     * Countdown that locks a captcha button, shows the seconds left, then unlocks it with a resend
     * label.
     */
    private TextView validate_btn;
    private Context context;

    private boolean isBg = false; //是否是背景颜色

    /**
     * @param millisInFuture    时间
     * @param countDownInterval 计时间隔
     * @param validate_btn      需要显示的按钮
     * @param context           上下文
     */
    public CaptchaTimeCount(long millisInFuture, long countDownInterval, TextView validate_btn, Context context) {
        super(millisInFuture, countDownInterval);
        this.validate_btn = validate_btn;
        this.context = context;
    }

    /**
     * @param millisInFuture    时间
     * @param countDownInterval 计时间隔
     * @param validate_btn      需要显示的按钮
     * @param context           上下文
     * @param isBg              是否设置背景
     */
    public CaptchaTimeCount(long millisInFuture, long countDownInterval, TextView validate_btn, Context context, boolean isBg) {
        super(millisInFuture, countDownInterval);
        this.validate_btn = validate_btn;
        this.context = context;
        this.isBg = isBg;
    }


    /**
     * Called every countDownInterval; the seconds come from integer division, so 59999 ms shows as
     * 59s.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 设置不能点击
        validate_btn.setClickable(false);
        // 设置倒计时时间
        validate_btn.setText(millisUntilFinished / 1000 + "s");
        // Styling is reapplied on every tick; with isBg the background is swapped as well as the
        // text color.
        if (isBg) {
            validate_btn.setTextColor(context.getResources().getColorStateList(R.color.white));
            validate_btn.setBackgroundResource(R.drawable.btn_shape_un_code);
        } else {
            validate_btn.setTextColor(context.getResources().getColorStateList(R.color.color_CFCFD3));
        }
    }

    @Override
    public void onFinish() {
        // 重新获得点击
        validate_btn.setClickable(true);
        // 显示重新发送并还原颜色
        validate_btn.setText(R.string.captcha_btn_resend);
        // The resend label and enabled colors are restored here; with isBg the background is set
        // back.
        if (isBg) {
            validate_btn.setTextColor(context.getResources().getColorStateList(R.color.white));
            validate_btn.setBackgroundResource(R.drawable.btn_shape_blue_bg);
        } else {
            validate_btn.setTextColor(context.getResources().getColorStateList(R.color.color_994FFF));
        }
    }

    //重置
    public void reset() {
        // Unlike onFinish, this restores the initial hint text rather than the resend label. It
        // also stops a running countdown, so the next tick does not overwrite it.
        cancel();
        validate_btn.setClickable(true);
        validate_btn.setText(R.string.validate_btn_hint);
        if (isBg) {
            validate_btn.setTextColor(context.getResources().getColorStateList(R.color.white));
            validate_btn.setBackgroundResource(R.drawable.btn_shape_blue_bg);
        } else {
            validate_btn.setTextColor(context.getResources().getColorStateList(R.color.color_994FFF));
        }
    }
}
