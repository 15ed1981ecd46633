/*
 * Callback that receives a clicked item's position and its view.
 */
package com.ralbeno.lover.listener;

import android.view.View;

public interface OnItemClickListener {
    /**
     * 点击事件回调
     */
    void onItemClick(int pos, View v);
}
