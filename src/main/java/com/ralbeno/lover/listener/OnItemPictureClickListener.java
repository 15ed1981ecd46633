/*
 * Picture-click callback with the item position, a selected position, a type string and the
 * picture list.
 */
package com.ralbeno.lover.listener;

import java.util.List;

public interface OnItemPictureClickListener {

    /**
     * 点击图片事件回调
     */
    void onItemPictureClick(int pos, int selectPos, String type, List<String> picList);
}
