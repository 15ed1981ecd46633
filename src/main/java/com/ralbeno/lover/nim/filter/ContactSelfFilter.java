/*
 * Hides the signed-in user's own entry from contact lists by matching each contact's id against
 * the account held in DemoCache.
 */
package com.ralbeno.lover.nim.filter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.ralbeno.lover.nim.DemoCache;

public class ContactSelfFilter implements ContactItemFilter {

    private static final long serialVersionUID = -7818895495933185804L;

    // 返回true时，该联系人会被过滤，不显示
    @Override
    public boolean filter(AbsContactItem item) {
        // Casts without checking, so only ContactItem instances may be passed.
        if (((ContactItem) item).getContact().getContactId().equals(DemoCache.getAccount())) {
            return true;
        }

        return false;
    }
}
