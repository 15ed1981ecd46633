/*
 * Loads one page of posts the user has blocked. setParam stores the page number, and
 * getBlockContent sends a GET with the token, the page and the current time as page_time, then
 * relays the outcome to the registered listener. The page persists on the shared instance, so
 * repeated calls without setParam fetch the same page again.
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
 * 已屏蔽动态列表
 */
public class BlockContentApi {
    /**
     * Volatile for the double-checked creation in init.
     */
    private static volatile BlockContentApi mInstance;
    private ReqClickListener mReqClickListener;
    private int page;
    private Context context;

    /**
     * Keeps the latest Context for the requests; it is cast to Activity.
     */
    public static BlockContentApi init(Context context) {
        if (mInstance == null) {
            synchronized (BlockContentApi.class) {
                if (mInstance == null) {
                    mInstance = new BlockContentApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public BlockContentApi(Context context) {
        this.context = context;
    }
    /**
     * Stays 0 until set; the value is sent as its decimal text.
     */
    public BlockContentApi setParam(int page) {
        this.page = page;
        return this;
    }


    /**
     * 公共请求监听
     */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Returns this for chaining; results reach the caller only through the listener.
     */
    public BlockContentApi getBlockContent() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page",""+page);
        // Taken on every call, so each request carries the time it was made.
        map.put("page_time", TimeUtil.getCurrentTime());
        OkGoService.GET(((Activity) context), "https://chat.app.example/article/blacklisting", map,new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getBlockContent---"+data.toString());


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
