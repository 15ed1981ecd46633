// Stand-in for PanelSwitchHelper 1.3.x (not served): switches the activity between keyboard, one PanelView, and nothing.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchHelper {
    private final Activity activity;
    private final List<OnKeyboardStateListener> keyboardListeners;
    private final List<OnPanelChangeListener> panelListeners;
    private final List<PanelView> panels = new ArrayList<>();
    /**
     * Tracks only the states this helper requested. The library watches the window layout to
     * detect the keyboard, but here a keyboard the user opens by tapping a field leaves this
     * false, so hookSystemBackByPanelSwitcher then returns false.
     */
    private boolean keyboard;
    private PanelView shown;

    private PanelSwitchHelper(Builder b) {
        activity = b.activity;
        keyboardListeners = b.keyboardListeners;
        panelListeners = b.panelListeners;
        collect(activity.getWindow().getDecorView());
        for (PanelView panel : panels) {
            panel.setVisibility(View.GONE);
            View trigger = activity.findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(v -> {
                    if (shown == panel) {
                        toKeyboardState(true);
                    } else {
                        showPanel(panel);
                    }
                });
            }
        }
    }

    private void collect(View v) {
        if (v instanceof PanelView) {
            panels.add((PanelView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** 输入框：当前焦点，否则界面里第一个 EditText */
    private EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private InputMethodManager imm() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setKeyboard(boolean visible) {
        if (keyboard == visible) {
            return;
        }
        keyboard = visible;
        View focus = activity.getCurrentFocus();
        EditText edit = focus instanceof EditText ? (EditText) focus : findEdit(activity.getWindow().getDecorView());
        if (visible && edit != null) {
            edit.requestFocus();
            imm().showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } else if (!visible) {
            imm().hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        for (OnKeyboardStateListener l : keyboardListeners) {
            // Always passes height 0; the library passes the measured soft-keyboard height.
            l.onKeyboardChange(visible, 0);
        }
    }

    private void hidePanel() {
        if (shown != null) {
            shown.setVisibility(View.GONE);
            shown = null;
        }
    }

    private void showPanel(PanelView panel) {
        setKeyboard(false);
        hidePanel();
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        int oldW = panel.getWidth(), oldH = panel.getHeight();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // 面板高度：布局给的固定高度，否则 260dp（近似软键盘高度）
        int height = lp != null && lp.height > 0 ? lp.height : (int) (260 * activity.getResources().getDisplayMetrics().density);
        if (lp != null) {
            lp.height = height;
            panel.setLayoutParams(lp);
        }
        panel.setVisibility(View.VISIBLE);
        shown = panel;
        boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        for (OnPanelChangeListener l : panelListeners) {
            l.onPanel(panel);
            l.onPanelSizeChange(panel, portrait, oldW, oldH, width, height);
        }
    }

    public void toKeyboardState(boolean async) {
        hidePanel();
        setKeyboard(true);
        for (OnPanelChangeListener l : panelListeners) {
            l.onKeyboard();
        }
    }

    /** 收起键盘和面板 */
    public void resetState() {
        if (!keyboard && shown == null) {
            return;
        }
        hidePanel();
        setKeyboard(false);
        for (OnPanelChangeListener l : panelListeners) {
            l.onNone();
        }
    }

    /** 有键盘或面板时收起并返回 true（拦下返回键） */
    public boolean hookSystemBackByPanelSwitcher() {
        if (!keyboard && shown == null) {
            return false;
        }
        resetState();
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final List<OnKeyboardStateListener> keyboardListeners = new ArrayList<>();
        private final List<OnPanelChangeListener> panelListeners = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelListeners.add(listener);
            return this;
        }

        // 内容区外滚动、日志：这里没有可调的行为
        public Builder contentScrollOutsideEnable(boolean enable) {
            return this;
        }

        public Builder logTrack(boolean log) {
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
