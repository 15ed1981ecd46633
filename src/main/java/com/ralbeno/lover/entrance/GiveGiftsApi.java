/*
 * Sends one gift to one user by POST to gift/send. setParam stores the gift_id and the receiver's
 * user_id on the shared instance. getGiveGifts posts them with the current token and reports the
 * response text or the failure code to the stored listener.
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

public class GiveGiftsApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile GiveGiftsApi mInstance;
    private Context context;
    private String gift_id;
    private String user_id;

    private ReqClickListener mReqClickListener;

    /**
     * Each caller's context replaces the one kept from the previous caller.
     */
    public static GiveGiftsApi init(Context context) {
        if (mInstance == null) {
            synchronized (GiveGiftsApi.class) {
                if (mInstance == null) {
                    mInstance = new GiveGiftsApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public GiveGiftsApi(Context context) {
        this.context = context;
    }

    /**
     * The values persist on the shared instance, so a later getGiveGifts without setParam sends
     * the same gift to the same user again.
     */
    public GiveGiftsApi setParam(String gift_id,String user_id) {
        this.gift_id = gift_id;
        this.user_id = user_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public GiveGiftsApi getGiveGifts() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("gift_id", "" + gift_id);
        // The receiver is sent under the key "to". Concatenation turns a null id into the text
        // "null".
        params.put("to", "" + user_id);
        // The context must be an Activity for the cast. The post runs asynchronously and this
        // method returns at once.
        OkGoService.POST((Activity) context, "https://api.example/gift/send", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getUserInfo---" + object.toString());
                // The listener is read when the response arrives, not when the gift is posted.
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
