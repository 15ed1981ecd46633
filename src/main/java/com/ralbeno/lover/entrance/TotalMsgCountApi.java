/*
 * Fetches the user's total message count through one shared instance. init returns the singleton
 * and stores the caller's Context, and setReqListener chooses where results go. getTotalMsgCount
 * then sends a GET that carries only the user token. On success the code and the JSON data, as a
 * string, are passed on; on failure the code and message are passed on.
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

public class TotalMsgCountApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    /**
     * Being volatile lets init's double-checked lock hand every thread the same fully constructed
     * instance.
     */
    private static volatile TotalMsgCountApi mInstance;

    private int type;
    private String article_id;


    /**
     * The Context passed last is kept; all calls get the same instance.
     */
    public static TotalMsgCountApi init(Context context) {
        if (mInstance == null) {
            synchronized (TotalMsgCountApi.class) {
                if (mInstance == null) {
                    mInstance = new TotalMsgCountApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public TotalMsgCountApi(Context _context) {
        context = _context;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public TotalMsgCountApi getTotalMsgCount() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // The request needs an Activity because of the cast. The returned this carries no result;
        // the count only ever arrives in the callback.
        OkGoService.GET((Activity) context, "https://chat.example/msg/count", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                // The payload is logged before forwarding. With no listener registered, the count
                // is discarded.
                xLog.e("getTotalMsgCount---" + data.toString());
                if (mReqClickListener != null)
                    mReqClickListener.reqSuccess(code, data.toString());

            }

            @Override
            public void requestFailure(int code, String msg) {
                if (mReqClickListener != null)
                    mReqClickListener.reqFailure(code, msg);
            }
        });
        return this;
    }
}
