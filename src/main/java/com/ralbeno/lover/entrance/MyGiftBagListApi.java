/*
 * Fetches the current user's gift bag list, sending only the user token. The single shared
 * instance holds the Context and listener. Callers run init with an Activity, then
 * getMyGiftBagList, and may set the listener after the call, since it is read when the reply
 * arrives.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;

import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的礼包列表
 */
public class MyGiftBagListApi {

    private static volatile MyGiftBagListApi mInstance;
    /**
     * Shared by every caller; the last listener set receives every pending reply, including
     * replies to requests another page made.
     */
    private ReqClickListener mReqClickListener;
    private Context context;

    /** 单例模式 */
    public static MyGiftBagListApi init(Context context) {
        // Lazy, thread-safe creation; each call replaces the Context with the caller's current one.
        if (mInstance == null) {
            synchronized (MyGiftBagListApi.class) {
                if (mInstance == null) {
                    mInstance = new MyGiftBagListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public MyGiftBagListApi(Context context) {
        this.context = context;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 我的礼包列表 */
    public MyGiftBagListApi getMyGiftBagList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // The cast requires init to have been called with an Activity.
        OkGoService.GET((Activity) context, "https://app-api.example/bag", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getMyGiftBagList---" + mData.toString());
                // A null listener is allowed; the reply is then only logged.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, mData.toString());
                }
            }

            @Override
            public void requestFailure(int code, String errorMsg) {
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(code, errorMsg);
                }
            }
        });
        // Returns the shared instance for chaining setReqListener.
        return this;
    }
}
