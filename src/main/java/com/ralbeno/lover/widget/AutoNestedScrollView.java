/*
 * NestedScrollView that, on every touch it handles, asks an optional PanelSwitchHelper to hook the
 * system back action before normal scrolling; having only the Context constructor, it cannot be
 * inflated from XML.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoNestedScrollView extends NestedScrollView {

    PanelSwitchHelper panelSwitchHelper;

    public void setPanelSwitchHelper(PanelSwitchHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }

    public AutoNestedScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (panelSwitchHelper != null) {
            panelSwitchHelper.hookSystemBackByPanelSwitcher();
        }
        return super.onTouchEvent(ev);
    }

}
