/*
 * Sends a block-user request through a shared instance. The request names another user by user_id
 * and carries an integer type. The call order is init, then setParam(type, user_id), then
 * setReqListener, then getUserBlacklist. getUserBlacklist issues a GET with the user token, the
 * type and the user id, and reports the result to the listener. Both parameters stay on the
 * singleton until the next setParam, so a send without setParam repeats the last caller's values.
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

public class UserBlacklistApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    private static volatile UserBlacklistApi mInstance;

    /**
     * Defaults to 0 before setParam. It is sent as text, so type 1 becomes "1".
     */
    private int type;
    private String user_id;


    /**
     * The instance is shared by every caller; it holds the Context of the latest caller.
     */
    public static UserBlacklistApi init(Context context) {
        if (mInstance == null) {
            synchronized (UserBlacklistApi.class) {
                if (mInstance == null) {
                    mInstance = new UserBlacklistApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public UserBlacklistApi(Context _context) {
        context = _context;
    }

    public UserBlacklistApi setParam(int _type, String _user_id) {
        type = _type;
        user_id = _user_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public UserBlacklistApi getUserBlacklist() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("type", "" + type);
        // user_id is put in unchanged, so a null value is passed to the request map as null.
        map.put("user_id", user_id);
        // A non-Activity Context makes this cast throw. The outcome is reported only through the
        // callback.
        OkGoService.GET((Activity) context, "https://chat.example/article/blockUser", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getUserBlacklist---" + data.toString());
                // Success logs the data and then forwards the code and the data string. Both paths
                // are skipped when no listener is set.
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
