/*
 * Handler that forwards each message to a registered listener only while a weakly held owner is
 * still reachable, so queued messages do not keep the owner alive.
 */
package com.ralbeno.lover.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MyHandler<T> extends Handler{
    private final WeakReference<? extends T> mActivity;

    private OnHandlerListener listener;
    public interface OnHandlerListener{
        void handlerMessage(Message msg);
    }

    public MyHandler(T activity){
        mActivity= new WeakReference<T>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once the owner is collected; the listener must be set before any
        // message arrives.
        if(mActivity.get()!=null){
            listener.handlerMessage(msg);
        }
    }

    public void setOnHandlerListener(OnHandlerListener listener){
        this.listener = listener;
    }

}
