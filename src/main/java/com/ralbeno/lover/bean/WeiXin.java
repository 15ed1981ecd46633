/*
 * An immutable event. The constructor accepts a code argument, but only type and errCode are
 * stored and exposed through getters.
 */
package com.ralbeno.lover.bean;

/**
 * 微信回调结果 (EventBus)：type 3 为支付；code 不保留
 */
public class WeiXin {

    private int type;
    private int errCode;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }
}
