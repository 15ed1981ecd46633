// Stand-in for SVGAPlayer-Android (a renderer, not served): an ImageView that "plays" for loops x the entity's length, then calls onFinished (loops 0 = endless).
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finish;
    private int loops;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) {
            return;
        }
        handler.removeCallbacks(finish);
        if (loops > 0) {
            handler.postDelayed(finish, loops * ((SVGADrawable) d).getVideoItem().durationMillis);
        }
    }

    // 离开窗口即停止播放，不再回调
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(finish);
    }

    /**
     * Only onFinished is ever called here; SVGAPlayer's view also reports onStep for each frame
     * and onRepeat for each loop.
     */
    private void finish() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
