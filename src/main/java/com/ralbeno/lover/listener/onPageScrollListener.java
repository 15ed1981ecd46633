/*
 * Callback that passes the scroll state as an int rather than a boolean.
 */
package com.ralbeno.lover.listener;

public interface onPageScrollListener {
    void onScroll(int isScroll);
}
