// Stand-in for Yunxin network BaseResponse (not served): holds the server's code, message and data.
package com.netease.yunxin.android.lib.network.common;

public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccessful() {
        return code == NetworkConstant.SUCCESS_RESPONSE_CODE;
    }
}
