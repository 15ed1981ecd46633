/*
 * Callback that receives only the clicked item's position, with no view.
 */
package com.ralbeno.lover.listener;

public interface OnItemListener {
    void onItemClick(int position);
}
