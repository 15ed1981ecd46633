/*
 * Long-press callback that receives the RecyclerView holder, the item position and the pressed
 * view.
 */
package com.ralbeno.lover.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    /**
     * 长按事件回调
     */
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
