// Stand-in for SmartRefreshLayout 1.0.x ClassicsHeader (not served): a plain view; SmartRefreshLayout gives it no room.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 不显示上次更新时间：这个头部本来就不画文字
    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }
}
