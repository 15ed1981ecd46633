/*
 * Button the user drags within its parent, which slides to the nearer side edge after release.
 * Moves follow raw screen deltas clamped to the parent's bounds, and Button's own touch handling,
 * and so clicks, runs only while the button rests at a side edge and is not being dragged.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

public class DragFloatActionButton extends Button {

    //上一次触摸的xy坐标
    private int lastX;
    private int lastY;

    //父控件的高度和宽度
    private int parentHeight;
    private int parentWidth;

    //判断是否拖动
    private boolean isDrag;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //getRawX是触摸位置距离屏幕左上角的x坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                //通知父parent不要拦截我的触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //记录按下的x和y坐标
                lastX = x;
                lastY = y;

                // Parent size is re-read on every press, so clamping follows the parent's current
                // size.
                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    //获取父控件的高度和宽度
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Without a measured parent there is nothing to clamp against, so the move is
                // ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }
                int dx = x - lastX;
                int dy = y - lastY;
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // Zero only when both deltas are zero, so any pixel of movement marks a drag.
                if (distance == 0) {
                    break;
                }
                isDrag = true;

                //在原图xy基础上加相对横坐标和纵坐标
                float newX = getX() + dx;
                float newY = getY() + dy;

                // Clamping keeps the view inside the parent; for example, parent width 1080 and
                // button width 200 limit newX to 0 through 880.
                if (newX < 0) {
                    newX = 0;
                } else if (newX > parentWidth - getWidth()) {
                    //如果移动的路线超出屏幕右方，则最终显示在父控件右方
                    newX = parentWidth - getWidth();
                }

                if (newY < 0) {
                    newY = 0;
                } else if (newY + getHeight() > parentHeight) {
                    //如果移动的路线超出屏幕下方，则显示在父控件下方
                    newY = parentHeight - getHeight();
                }
                setX(newX);
                setY(newY);
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:

                if (!isNotDrag()) {
                    setPressed(false);
                    // x is a raw screen coordinate compared with half the parent width; the slide
                    // moves by the gap to the chosen edge.
                    if (x >= parentWidth / 2) {
                        //松手位置在右半边，贴到父控件右边
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
                    } else {
                        //松手位置在左半边，贴到父控件左边
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(-getX()).start();
                    }
                }
                break;
        }

        // Short-circuit means super.onTouchEvent runs only when isNotDrag holds; false is returned
        // only if Button then ignores the event.
        return (isNotDrag() && !super.onTouchEvent(event)) ? false : true;
    }

    /**
     * 是否不拖动控件，如果不拖动控件的话需要将事件分发到onClick中，拖动的话则不需要
     */
    private boolean isNotDrag() {
        // True only when not dragged and the button sits exactly at the left or right edge.
        return (!isDrag && (getX() == 0 || getX() == parentWidth
                - getWidth()));
    }


}
