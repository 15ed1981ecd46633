/*
 * Requests a page of entries from the fan/2 endpoint, limited to one user when a user id is
 * stored. setParam stores the page and user_id on the shared instance, and setReqListener stores
 * the callback. getFansList sends a GET with the token, the page, the current time and the
 * optional user id, then passes on the response text or the failure.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FansListApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile FansListApi mInstance;
    private Context context;
    private String user_id;
    private int page;
    private String page_time;

    private ReqClickListener mReqClickListener;

    /**
     * Each caller's context replaces the one kept from the previous caller.
     */
    public static FansListApi init(Context context) {
        if (mInstance == null) {
            synchronized (FansListApi.class) {
                if (mInstance == null) {
                    mInstance = new FansListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public FansListApi(Context context) {
        this.context = context;
    }

    /**
     * Both values stay on the shared instance. Pass a null or empty user_id to leave it out of the
     * next request.
     */
    public FansListApi setParam(int page,String user_id) {
        this.page = page;
        this.user_id = user_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public FansListApi getFansList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("page", ""+page);
        // The time is read fresh from TimeUtil for every request.
        params.put("page_time", TimeUtil.getCurrentTime());
        if (!TextUtils.isEmpty(user_id)){
            params.put("user_id", user_id);
        }
        // The context must be an Activity for the cast. The call returns before the response
        // arrives.
        OkGoService.GET((Activity) context, "https://api.example/fan/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getFansList---"+object.toString());
                // The listener is read at response time, so whichever listener was set last gets
                // the result.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code,object.toString());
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
