/*
 * Callback that receives the position and view of an item's delete click.
 */
package com.ralbeno.lover.listener;

import android.view.View;

public interface OnItemDeleteClickListener {
    /**
     * 删除点击事件回调
     */
    void onDeleteItemClick(int pos, View v);
}
