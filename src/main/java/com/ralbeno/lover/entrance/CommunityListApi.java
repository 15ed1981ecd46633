/*
 * Requests a page of entries from article/getList, optionally limited to one user. Callers set the
 * listener, call one of the setParam forms to store the type, the page and an optional user_id,
 * then call getCommunity. getCommunity builds a GET from those stored values and the current
 * token, and passes the response text or the failure code to the listener.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one shared request object per process, so its settings are shared between callers.
 */
public class CommunityListApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile CommunityListApi mInstance;
    private Context context;
    private String type;
    private String user_id;
    private int page;

    private ReqClickListener mReqClickListener;

    /**
     * Each caller's context replaces the one kept from the previous caller.
     */
    public static CommunityListApi init(Context context) {
        if (mInstance == null) {
            synchronized (CommunityListApi.class) {
                if (mInstance == null) {
                    mInstance = new CommunityListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public CommunityListApi(Context context) {
        this.context = context;
    }

    /**
     * Clears user_id, so a user_id set by the three-argument form is not sent on later calls.
     */
    public CommunityListApi setParam(String type,int page) {
        this.type = type;
        this.page = page;
        this.user_id = null;
        return this;
    }
    /**
     * The user_id stored here is sent on every later request until the two-argument form clears
     * it.
     */
    public CommunityListApi setParam(String type,int page,String user_id) {
        this.type = type;
        this.page = page;
        this.user_id = user_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * The context must be an Activity because of the cast. For example, setParam("1", 3, "") sends
     * only the token, type "1" and page "3", because an empty user_id is skipped just like null.
     */
    public CommunityListApi getCommunity() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("type", type);
        params.put("page", ""+page);
        if (!TextUtils.isEmpty(user_id)){
            params.put("user_id", user_id);
        }
        OkGoService.GET((Activity) context, "https://api.example/article/getList", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getCommunity---"+object.toString());
                // The listener field is read when the response arrives, so a listener set by a
                // later caller gets this result instead.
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
