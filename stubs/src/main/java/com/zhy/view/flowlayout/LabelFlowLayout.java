// Stand-in for the LabelFlowLayout the app expects in the FlowLayout package (never part of that library): a TagFlowLayout for labels.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class LabelFlowLayout extends TagFlowLayout {
    public LabelFlowLayout(Context context) {
        super(context);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
