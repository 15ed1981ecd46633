// Stand-in for the NetEase IM SDK (not served): result codes.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_EUIDPASS = 302;   // 帐号或密码错误
    public static final int RES_ENONEXIST = 404;  // 对象不存在
    public static final int RES_EXCEPTION = 1000; // 未登录等本地错误
}
