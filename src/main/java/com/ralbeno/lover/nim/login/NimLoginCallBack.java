package com.ralbeno.lover.nim.login;

/**
 * 云信登录结果
 */
public interface NimLoginCallBack {

    /**
     * msg is the account that logged in.
     */
    void OnSuccess(String msg);

    // msg 为 LoginErrorBean 的 JSON
    void OnFail(String msg);
}
