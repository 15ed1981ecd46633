/*
 * Requests one page from article/articlezanlisting through a shared instance. setParam stores the
 * page and setReqListener stores the callback. getLiked sends a GET with the current token, the
 * page and the current time, then passes the response text or the failure code to the callback.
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

public class LikedListApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile LikedListApi mInstance;
    private Context context;
    private String user_id;
    private int page;
    private String page_time;

    private ReqClickListener mReqClickListener;

    /**
     * Each caller's context replaces the one kept from the previous caller.
     */
    public static LikedListApi init(Context context) {
        if (mInstance == null) {
            synchronized (LikedListApi.class) {
                if (mInstance == null) {
                    mInstance = new LikedListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public LikedListApi(Context context) {
        this.context = context;
    }

    /**
     * Returns the same instance for chaining, as in init(ctx).setParam(1).getLiked(). The page
     * stays stored for later calls.
     */
    public LikedListApi setParam(int page) {
        this.page = page;
        this.page_time = page_time;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public LikedListApi getLiked() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        // Page "0" is sent if setParam was never called, since 0 is the int default.
        params.put("page", "" + page);
        // The time is read fresh from TimeUtil for each request.
        params.put("page_time", TimeUtil.getCurrentTime());
        // The context must be an Activity for the cast. The call returns before the response
        // arrives.
        OkGoService.GET((Activity) context, "https://api.example/article/articlezanlisting", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getLiked---" + object.toString());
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
