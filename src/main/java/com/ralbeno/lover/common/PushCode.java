package com.ralbeno.lover.common;

public interface PushCode {
    /**
     * LOST_TOKEN and HTTP_ADD share 10002, so one switch cannot use both as case labels.
     */
    int LOST_TOKEN = 10002;//token 过期
    int OUT_TOKEN = 403;//token 过期
    int HTTP_SYSTEM = 10001;//系统通知
    int HTTP_ADD = 10002;//新增好友关注
    int HTTP_ADD_WIN = 10004;//新增赢家通知
    int HTTP_SOS = 10003;//SOS通知信息
}
