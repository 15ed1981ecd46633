/*
 * Callback that receives the index of a clicked child item.
 */
package com.ralbeno.lover.listener;

public interface OnItemChildClickListener {
    void onItemChildClick(int selectItem);
}
