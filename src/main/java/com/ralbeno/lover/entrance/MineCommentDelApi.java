/*
 * Deletes one comment message by posting the user token and a comment id through a single shared
 * instance. A caller runs init with an Activity, then setParam with the id, then
 * getMineCommentDel. The listener may be set before or after the request, because the callbacks
 * read the field only when the reply arrives. Context, id and listener all live on the one
 * instance, so another caller's init, setParam or setReqListener replaces them for every pending
 * request.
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
 * 评论消息删除
 */
public class MineCommentDelApi {

    private static volatile MineCommentDelApi mInstance;
    private ReqClickListener mReqClickListener;
    private Context context;
    /**
     * Comment id to delete; it stays 0 until setParam is called and keeps the last value set by
     * any caller.
     */
    private int comment_id;

    /**
     * 单例模式
     */
    public static MineCommentDelApi init(Context context) {
        if (mInstance == null) {
            synchronized (MineCommentDelApi.class) {
                if (mInstance == null) {
                    mInstance = new MineCommentDelApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public MineCommentDelApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public MineCommentDelApi setParam(int comment_id) {
        this.comment_id = comment_id;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 评论消息删除 */
    public MineCommentDelApi getMineCommentDel() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("id", "" + comment_id);
        // The stored Context is cast here, so init must have received an Activity or this throws
        // ClassCastException before anything is sent.
        OkGoService.POST((Activity) context, "https://app-api.example/article/commentdestory", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getMineGiveLikeDel---" + mData.toString());
                // A null listener is allowed; the reply is then only logged.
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
