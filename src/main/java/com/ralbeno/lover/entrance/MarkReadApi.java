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
 * Shared holder for one message mark-read request. Only the latest Context passed to init is kept,
 * and it must be an Activity because the request casts it.
 */
public class MarkReadApi {
    private static volatile MarkReadApi mInstance;
    private ReqClickListener mReqClickListener;
    private Context context;
    private int type;

    /** 单例模式 */
    public static MarkReadApi init(Context context) {
        // Double-checked locking on a volatile field, so concurrent first calls still create
        // exactly one instance.
        if (mInstance == null) {
            synchronized (MarkReadApi.class) {
                if (mInstance == null) {
                    mInstance = new MarkReadApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public MarkReadApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public MarkReadApi setParam(int type) {
        this.type = type;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 消息标记已读 */
    public MarkReadApi getMarkRead() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("type", "" + type);
        // The listener is read when the response arrives, from the object returned here, so a
        // listener set on it after the call receives this result and no other page's.
        final MarkReadApi request = new MarkReadApi(context);
        OkGoService.GET((Activity) context, "https://app-api.example/article/isread", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getUserInfo---" + mData.toString());
                if (request.mReqClickListener != null) {
                    request.mReqClickListener.reqSuccess(code, mData.toString());
                }
            }

            @Override
            public void requestFailure(int code, String errorMsg) {
                if (request.mReqClickListener != null) {
                    request.mReqClickListener.reqFailure(code, errorMsg);
                }
            }
        });
        // Returns right after queueing; the result reaches only the listener.
        return request;
    }
}
