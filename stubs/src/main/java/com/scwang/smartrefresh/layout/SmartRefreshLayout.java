// Stand-in for SmartRefreshLayout 1.0.x (not served): a layout around one content view; a pull past the edge, or autoRefresh, calls the listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View content;
    private OnRefreshLoadmoreListener listener;
    private boolean refreshing, loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 内容视图：第一个不是 ClassicsHeader/ClassicsFooter 的子视图 */
    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount() && content == null; i++) {
                View c = getChildAt(i);
                if (!(c instanceof ClassicsHeader) && !(c instanceof ClassicsFooter)) {
                    content = c;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Only the content child is measured and placed; headers and footers get no size, unlike
        // the library, which shows them during a pull.
        View c = content();
        int w = 0, h = 0;
        if (c != null && c.getVisibility() != GONE) {
            measureChild(c, widthSpec, heightSpec);
            w = c.getMeasuredWidth();
            h = c.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View c = content();
        if (c != null && c.getVisibility() != GONE) {
            c.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View c = content();
        if (c == null) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            return dy > touchSlop && !c.canScrollVertically(-1) || dy < -touchSlop && !c.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = content();
        if (c == null) {
            return false;
        }
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                c.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                c.setTranslationY(0);
                // 拖过 60dp 才触发
                float trigger = 60 * getResources().getDisplayMetrics().density;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && dy > trigger) {
                    autoRefresh();
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && dy < -trigger && !loading && !refreshing && listener != null) {
                    loading = true;
                    listener.onLoadmore(this);
                }
                break;
        }
        return true;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** 进入刷新状态，随后（主线程下一轮）回调 onRefresh；没有监听时直接结束 */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            } else {
                refreshing = false;
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }
}
