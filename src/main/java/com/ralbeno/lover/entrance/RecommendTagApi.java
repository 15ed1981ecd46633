/*
 * Fetches the topic labels offered for posts, sending only the user token. A single shared
 * instance holds the Context and listener. Callers run init with an Activity, then
 * getRecommendTag, and whichever listener is stored on the instance when the reply comes back
 * receives it.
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
 * 帖子话题标签获取
 */
public class RecommendTagApi {

    private static volatile RecommendTagApi mInstance;
    /**
     * Shared across callers, so setting a listener replaces any earlier one for replies still
     * pending.
     */
    private ReqClickListener mReqClickListener;
    private Context context;

    /**
     * 单例模式
     */
    public static RecommendTagApi init(Context context) {
        // Each call sets the Context; the recheck under the lock prevents a second instance.
        if (mInstance == null) {
            synchronized (RecommendTagApi.class) {
                if (mInstance == null) {
                    mInstance = new RecommendTagApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public RecommendTagApi(Context context) {
        this.context = context;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 帖子话题标签获取 */
    public RecommendTagApi getRecommendTag() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // The cast fails with ClassCastException unless the last init received an Activity.
        OkGoService.GET((Activity) context, "https://app-api.example/article/article_labels", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getVipRecordApi---" + mData.toString());
                // With no listener set, the reply is only logged.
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
        // Returns the shared instance, so a chained setReqListener sets the listener this pending
        // reply will use.
        return this;
    }
}
