/*
 * Loads one page of followed users. setParam stores the page number and an optional user id;
 * getMyAttentionList sends the token, the page, a page_time taken from the current time, and the
 * user id only when it is non-empty, then relays the result to the listener. The page_time field
 * is neither set nor read by the methods shown; the request always uses the clock.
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

/**
 * 关注列表
 */
public class AttentionListApi {
    /**
     * Volatile for the double-checked creation in init.
     */
    private static volatile AttentionListApi mInstance;
    private ReqClickListener mReqClickListener;
    private String page_time;
    private int page;
    private String user_id;
    private Context context;

    /**
     * The Context from the latest call is kept for requests and must be an Activity.
     */
    public static AttentionListApi init(Context context) {
        if (mInstance == null) {
            synchronized (AttentionListApi.class) {
                if (mInstance == null) {
                    mInstance = new AttentionListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public AttentionListApi(Context context) {
        this.context = context;
    }


    /**
     * Both values replace earlier ones; passing null or an empty user_id leaves it out of the next
     * request.
     */
    public AttentionListApi setParam(int page, String user_id) {
        this.page = page;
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
     * Returns this for chaining; results arrive through the listener.
     */
    public AttentionListApi getMyAttentionList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page", "" + page);
        // Taken on every call, so each page request carries the time it was made.
        map.put("page_time", TimeUtil.getCurrentTime());
        // null and "" both skip the key; setParam(2, "") sends only token, page and page_time.
        if (!TextUtils.isEmpty(user_id)) {

            map.put("user_id", user_id);
        }

        OkGoService.GET(((Activity) context), "https://chat.app.example/fan/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getMyAttentionList---" + data.toString());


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
