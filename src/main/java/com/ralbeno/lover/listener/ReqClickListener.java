/*
 * Callback for a request outcome, giving a code and message on success or failure.
 */
package com.ralbeno.lover.listener;

public interface ReqClickListener {
    void reqSuccess(int code, String msg);

    void reqFailure(int code, String msg);

}
