/*
 * Callback pair for OkGoService replies: status with parsed JSON on success, or code with error
 * text.
 */
package com.ralbeno.lover.common;

import org.json.JSONObject;

public interface OnRequestListener {
    void requestSuccess(int status_code, JSONObject json, String msg);   //http联网成功

    void requestFailure(int status_code, String requestError);  //http联网失败
}
