/*
 * Fetches the list of hot users for the signed-in user. init hands out one shared instance,
 * setReqListener registers a single callback, and getAccountHot sends a GET carrying only the
 * session token. On success the response JSON is logged and passed on as a string; on failure the
 * error number and message pass straight through. Because the listener and Context live on the
 * shared instance, whichever caller set them last receives the results.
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
 * 热门用户 (hot值)
 */
public class AccountHotApi {
    /**
     * Created lazily under the class lock in init; volatile, so the double-checked null test never
     * sees a half-built instance.
     */
    private static volatile AccountHotApi mInstance;
    /**
     * Only one listener is held, so a later setReqListener replaces the earlier one; with none
     * set, results are only logged.
     */
    private ReqClickListener mReqClickListener;

    private Context context;

    /**
     * The most recent caller's Context is kept; each call replaces the one held before.
     */
    public static AccountHotApi init(Context context) {
        if (mInstance == null) {
            synchronized (AccountHotApi.class) {
                if (mInstance == null) {
                    mInstance = new AccountHotApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public AccountHotApi(Context context) {
        this.context = context;

    }

    /**
     * 公共请求监听
     */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Returns this for chaining; the response arrives only through the listener. The Context cast
     * to Activity must hold.
     */
    public AccountHotApi getAccountHot() {

        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(((Activity) context), "https://chat.app.example/account/hot",map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getAccountHot---"+data.toString());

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
