/*
 * Callback that reports whether sending a gift worked, passing the gift data on success.
 */
package com.ralbeno.lover.listener;

import com.ralbeno.lover.bean.AllGiftListBean;

public interface GiveGiftListener {
    public void GiveSuccess(AllGiftListBean.DataBean data);

    public void GiveFailure();
}
