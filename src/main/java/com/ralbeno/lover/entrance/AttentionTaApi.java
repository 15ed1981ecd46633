/*
 * Follows another user. setParam stores the target user id, and getAttentionTa POSTs with only the
 * session token in the body while the id is appended to the request path; the outcome is relayed
 * to the registered listener. The target id persists on the shared instance between calls.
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
 * 关注ta
 */
public class AttentionTaApi {
    /**
     * Volatile so the double-checked creation in init is seen complete.
     */
    private static volatile AttentionTaApi mInstance;
    private ReqClickListener mReqClickListener;
    private String user_id;
    private Context context;

    /**
     * Keeps the latest Context, later cast to Activity.
     */
    public static AttentionTaApi init(Context context) {
        if (mInstance == null) {
            synchronized (AttentionTaApi.class) {
                if (mInstance == null) {
                    mInstance = new AttentionTaApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public AttentionTaApi(Context context) {
        this.context = context;
    }

    /**
     * Must run before getAttentionTa, since the id becomes part of the path.
     */
    public AttentionTaApi setParam(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * 公共请求监听
     */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Returns this for chaining; the result comes only through the listener.
     */
    public AttentionTaApi getAttentionTa() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // The id is joined to the path by plain concatenation: a null id becomes the text null,
        // and no encoding is applied.
        OkGoService.POST(((Activity) context), "https://chat.app.example/fan/do/" + user_id, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getAttentionTa---" + data.toString());


                // With no listener registered, the response is only logged.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, data.toString());
                }

            }

            @Override
            public void requestFailure(int errorNumber, String message) {
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(errorNumber, message);
                }
            }
        });
        return this;
    }

}
