// Stand-in for Yunxin catcher CrashNameUtil (not served): the crash key is the MD5 hex of the crash text.
package com.netease.yunxin.catcher.crash;

import com.netease.yunxin.base.crypto.MD5;

public final class CrashNameUtil {
    public static String md5(String content) {
        return MD5.md5(content);
    }
}
