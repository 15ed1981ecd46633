/*
 * Gives a gift from the user's bag to another user. setParam stores the gift id and the recipient
 * id, and getBagGiveGifts POSTs both with the session token and relays the outcome to the
 * registered listener. Both ids persist on the shared instance, so a second send without setParam
 * repeats the same gift to the same recipient.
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
 * 背包礼物送给ta
 */
public class BagGiveGiftsApi {
    /**
     * Volatile for the double-checked creation in init.
     */
    private static volatile BagGiveGiftsApi mInstance;
    private ReqClickListener mReqClickListener;
    private String gift_id;
    private String user_id;
    private Context context;

    /**
     * The latest Context given is kept and must be an Activity.
     */
    public static BagGiveGiftsApi init(Context context) {
        if (mInstance == null) {
            synchronized (BagGiveGiftsApi.class) {
                if (mInstance == null) {
                    mInstance = new BagGiveGiftsApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public BagGiveGiftsApi(Context context) {
        this.context = context;
    }


    /**
     * Overwrites both ids from any earlier send on the shared instance.
     */
    public BagGiveGiftsApi setParam(String gift_id, String user_id) {
        this.gift_id = gift_id;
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
     * Returns this for chaining; the outcome goes to the listener.
     */
    public BagGiveGiftsApi getBagGiveGifts() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // Empty-string concatenation turns a null id into the text null, so each key always holds
        // a non-null value.
        map.put("gift_id", "" + gift_id);
        // The recipient id travels under the key to, not user_id.
        map.put("to", "" + user_id);
        OkGoService.POST(((Activity) context), "https://chat.app.example/gift/sendfrombag", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getUserInfo---" + data.toString());


                // Only the response text is forwarded; the message argument is dropped.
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
