/*
 * Requests the full list of gifts. init keeps one shared instance and refreshes its Context on
 * each call, and getAllGiftList sends a GET with the session token and relays the outcome to the
 * registered listener. Only the token goes into the request: the page, page_time and user_id
 * stored by either setParam overload stay on the instance but are not sent.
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
 * 获取所有礼物列表
 */
public class AllGiftListApi {
    /**
     * Volatile, so the double-checked test in init sees a fully constructed instance.
     */
    private static volatile AllGiftListApi mInstance;
    private ReqClickListener mReqClickListener;
    private String page_time;
    private int page;
    private String user_id;
    private Context context;

    public static AllGiftListApi init(Context context) {
        if (mInstance == null) {
            synchronized (AllGiftListApi.class) {
                if (mInstance == null) {
                    mInstance = new AllGiftListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public AllGiftListApi(Context context) {
        this.context = context;
    }


    /**
     * The two-value form leaves user_id as an earlier three-value call set it, because every
     * caller shares this instance.
     */
    public AllGiftListApi setParam(int page, String page_time) {
        this.page = page;
        this.page_time = page_time;
        return this;
    }

    public AllGiftListApi setParam(int page, String page_time, String user_id) {
        this.page = page;
        this.page_time = page_time;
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
     * Builds a fresh map on each call, so no key from an earlier request carries over. The
     * callbacks read mReqClickListener when the response arrives, so a listener set in between
     * receives the result.
     */
    public AllGiftListApi getAllGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // Needs the Context last passed to init to be an Activity, otherwise the cast throws.
        OkGoService.GET(((Activity) context), "https://chat.app.example/gift/all", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getVipRecordApi---" + data.toString());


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
