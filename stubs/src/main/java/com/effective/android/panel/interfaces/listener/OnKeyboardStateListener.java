// Stand-in for PanelSwitchHelper 1.3.x (not served): keyboard shown/hidden.
package com.effective.android.panel.interfaces.listener;

public interface OnKeyboardStateListener {
    void onKeyboardChange(boolean visible, int height);
}
