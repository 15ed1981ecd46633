/*
 * Fetches the profile of one user through a shared singleton. init supplies the instance and
 * records the caller's Context, setParam stores the target user_id, and setReqListener chooses the
 * receiver of the result. getUserInfo then sends a GET with the token and that id. The user_id
 * stays on the instance after the call and is reused if setParam is skipped.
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

public class UserInfoApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    private static volatile UserInfoApi mInstance;
    private String user_id;


    /**
     * The most recent Context passed is kept by the instance.
     */
    public static UserInfoApi init(Context context) {
        if (mInstance == null) {
            synchronized (UserInfoApi.class) {
                if (mInstance == null) {
                    mInstance = new UserInfoApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public UserInfoApi(Context _context) {
        context = _context;
    }

    public UserInfoApi setParam(String _user_id) {
        user_id = _user_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public UserInfoApi getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // String concatenation turns a null user_id into the text "null" instead of leaving the
        // key out of the map.
        map.put("user_id", "" + user_id);
        // An Activity Context is required by the cast. The profile arrives only in the callback,
        // never in the returned object.
        OkGoService.GET((Activity) context, "https://chat.example/account/userinfo", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getUserInfo---" + data.toString());
                // The JSON data is logged and then forwarded as a string together with the code,
                // provided a listener is registered.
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
