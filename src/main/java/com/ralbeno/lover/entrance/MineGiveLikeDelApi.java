/*
 * Deletes one like message by posting the user token and a like id through one shared instance.
 * Callers run init with an Activity and setParam with the id before getMineGiveLikeDel. The
 * callbacks read the listener field when the reply arrives, so the listener last set on the
 * instance gets the result, whichever page sent the request.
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
 * 赞消息删除
 */
public class MineGiveLikeDelApi {

    /**
     * Singleton for deleting a like message; the Context passed to init must be an Activity because
     * it is cast when posting.
     */
    private static volatile MineGiveLikeDelApi mInstance;
    private ReqClickListener mReqClickListener;
    private Context context;
    /**
     * Id of the like message; 0 until setParam runs, and shared by every caller of init.
     */
    private int give_id;

    /**
     * 单例模式
     */
    public static MineGiveLikeDelApi init(Context context) {
        if (mInstance == null) {
            synchronized (MineGiveLikeDelApi.class) {
                if (mInstance == null) {
                    mInstance = new MineGiveLikeDelApi(context);
                }
            }
        }
        // Executed on every init call, so a later Activity replaces the one used for the cast in
        // getMineGiveLikeDel.
        mInstance.context = context;
        return mInstance;
    }

    public MineGiveLikeDelApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public MineGiveLikeDelApi setParam(int give_id) {
        this.give_id = give_id;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 赞消息删除 */
    public MineGiveLikeDelApi getMineGiveLikeDel() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // Sent as decimal text under the key "id", e.g. 57 becomes "57".
        map.put("id", "" + give_id);
        OkGoService.POST((Activity) context, "https://app-api.example/article/zan/destory", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getMineGiveLikeDel---" + mData.toString());
                // A null listener is skipped; the response is then only logged.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, mData.toString());
                }
            }

            @Override
            public void requestFailure(int code, String errorMsg) {
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(code, errorMsg);
                }
            }
        });
        return this;
    }
}
