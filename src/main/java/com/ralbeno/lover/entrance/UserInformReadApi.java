/*
 * Sends a POST that marks a message as read, through one shared instance. A caller gets it from
 * init, sets the message id with setParam, registers a ReqClickListener and calls
 * getUserInformRead. getUserInformRead posts the user token and that id. The server's code and
 * data string, or the failure code and message, are forwarded to the listener. The id persists on
 * the singleton until the next setParam.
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

public class UserInformReadApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    private static volatile UserInformReadApi mInstance;

    /**
     * Starts at 0 and is sent under the key "id", not "msg_id".
     */
    private int msg_id;

    /**
     * The most recently supplied Context is kept and used for requests.
     */
    public static UserInformReadApi init(Context context) {
        if (mInstance == null) {
            synchronized (UserInformReadApi.class) {
                if (mInstance == null) {
                    mInstance = new UserInformReadApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public UserInformReadApi(Context _context) {
        context = _context;
    }

    public UserInformReadApi setParam(int _msg_id) {
        msg_id = _msg_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public UserInformReadApi getUserInformRead() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // The int becomes decimal text, so message 42 is sent as "42".
        map.put("id", "" + msg_id);
        // The stored Context is cast to Activity, so init must have received one. This request
        // uses POST, unlike the list and count lookups.
        OkGoService.POST((Activity) context, "https://chat.example/msg/read/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getSendComment---" + data.toString());
                // A null listener means the outcome is only logged on success and ignored on
                // failure.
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
