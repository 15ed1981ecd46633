/*
 * Loads the detail record for one article id with a GET to article/detail, through a shared
 * instance. setParam stores the id and setReqListener stores the callback. getDynamicDetails then
 * builds the parameters from the current token and the stored id, and passes the response text or
 * the failure to the callback.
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

public class DynamicDetailsApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile DynamicDetailsApi mInstance;
    private Context context;
    private String type;
    private String article_id;

    private ReqClickListener mReqClickListener;

    /**
     * Returns the one shared instance, creating it on first use under a class lock, and replaces
     * its context with the caller's on every call.
     */
    public static DynamicDetailsApi init(Context context) {
        if (mInstance == null) {
            synchronized (GiveLikeApi.class) {
                if (mInstance == null) {
                    mInstance = new DynamicDetailsApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public DynamicDetailsApi(Context context) {
        this.context = context;
    }

    /**
     * The id stays stored for later calls until it is replaced.
     */
    public DynamicDetailsApi setParam(String article_id) {
        this.article_id = article_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public DynamicDetailsApi getDynamicDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        // String concatenation turns a null id into the text "null" instead of leaving the key
        // out.
        params.put("article_id", "" + article_id);
        // The context must be an Activity, or the cast throws before anything is sent.
        OkGoService.GET((Activity) context, "https://api.example/article/detail", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getDynamicDetails---" + object.toString());
                // The listener is read when the response arrives, not when the request is sent.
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
