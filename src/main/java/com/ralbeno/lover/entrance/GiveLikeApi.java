/*
 * Sends an action of the stored type for one article with a GET to article/article_like. setParam
 * stores the type and the article id on the shared instance. getGiveLike sends them with the
 * current token and passes the response text or the failure code to the stored listener.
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

public class GiveLikeApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile GiveLikeApi mInstance;
    private Context context;
    private String type;
    private String article_id;

    private ReqClickListener mReqClickListener;

    /**
     * Each caller's context replaces the one kept before.
     */
    public static GiveLikeApi init(Context context) {
        if (mInstance == null) {
            synchronized (GiveLikeApi.class) {
                if (mInstance == null) {
                    mInstance = new GiveLikeApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public GiveLikeApi(Context context) {
        this.context = context;
    }

    /**
     * Both values stay stored on the shared instance for later calls until they are replaced.
     */
    public GiveLikeApi setParam(String type,String article_id) {
        this.type = type;
        this.article_id = article_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public GiveLikeApi getGiveLike() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        // The type is passed exactly as stored, with no emptiness check. The article id is
        // concatenated, so a null id becomes "null".
        params.put("type", type);
        params.put("article_id", "" + article_id);
        // The context must be an Activity for the cast. The request is asynchronous.
        OkGoService.GET((Activity) context, "https://api.example/article/article_like", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getVipRecordApi---" + object.toString());
                // The listener is read at response time, so a listener set later by another caller
                // gets this result.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, object.toString());
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(code, msg);
                }
            }
        });
        return this;
    }

}
