/*
 * Callback pair reporting an upload's resulting URL or its error text.
 */
package com.ralbeno.lover.common;

public interface OnQuinListener {
    void uploadSuccess(String url);   //七牛上传成功

    void uploadFailure(String error);  //七牛上传失败
}
