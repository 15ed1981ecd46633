/*
 * Fetches one page from the article/commentzanlisting endpoint through a single instance shared by
 * the whole process. A caller gets the instance from init, sets the listener with setReqListener
 * and the page with setParam, and then calls getCommentedOn. That call sends a GET with the user
 * token, the page and the current time, and passes the response text or the failure to the
 * listener.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one shared request object per process; the parameters stored here persist between calls,
 * so each caller must set its own page before requesting.
 */
public class CommentedOnApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile CommentedOnApi mInstance;
    private Context context;
    private String user_id;
    private int page;
    private String page_time;

    private ReqClickListener mReqClickListener;

    /**
     * Returns the shared instance, replacing its context with the caller's on every call.
     */
    public static CommentedOnApi init(Context context) {
        if (mInstance == null) {
            synchronized (CommentedOnApi.class) {
                if (mInstance == null) {
                    mInstance = new CommentedOnApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    /**
     * Public, so code that calls it gets its own instance, which init does not track.
     */
    public CommentedOnApi(Context context) {
        this.context = context;
    }

    /**
     * Returns the same instance so calls can chain, as in init(ctx).setParam(2).getCommentedOn().
     */
    public CommentedOnApi setParam(int page) {
        this.page = page;
        this.page_time = page_time;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Sends the request asynchronously and returns at once. The context must be an Activity, or
     * the cast throws ClassCastException before anything is sent.
     */
    public CommentedOnApi getCommentedOn() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("page", "" + page);
        params.put("page_time", TimeUtil.getCurrentTime());
        OkGoService.GET((Activity) context, "https://api.example/article/commentzanlisting", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getCommentedOn---" + object.toString());
                // The listener field is read when the response arrives, so a listener set by
                // another caller in the meantime gets this result. With no listener set, the
                // result is only logged.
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
