// Stand-in for PanelSwitchHelper 1.3.x PanelView (not served): a frame holding a panel's views. Its trigger view is named with android:labelFor="@id/..." (no custom attributes here).
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout implements IPanelView {
    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getBindingTriggerViewId() {
        return getLabelFor();
    }
}
