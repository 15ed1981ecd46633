// Stand-in for the NetEase NIM UIKit (not served): pinyin table for contact search; the app has no
// contact search, so there is nothing to load.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    public static void init(Context context) {
    }

    public static boolean validate() {
        return true;
    }
}
