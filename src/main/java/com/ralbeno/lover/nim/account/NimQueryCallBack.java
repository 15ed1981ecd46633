/*
 * Receives the result of NimQuery.queryUserInfo: a mapped bean or JSON error.
 */
package com.ralbeno.lover.nim.account;

import com.ralbeno.lover.bean.SessionListBean;

public interface NimQueryCallBack {
    void OnSuccess(SessionListBean dataBean);
    void OnFail(String message);
}
