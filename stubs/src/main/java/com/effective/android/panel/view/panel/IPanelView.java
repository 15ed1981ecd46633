// Stand-in for PanelSwitchHelper 1.3.x (not served): a panel that can be shown in place of the keyboard.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    /** 点击后切换到本面板的视图 id */
    int getBindingTriggerViewId();
}
