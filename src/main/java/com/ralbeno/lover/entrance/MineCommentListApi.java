/*
 * Fetches one page of the comment-message list through a lazily created shared instance. A caller
 * runs init with an Activity, setParam with the page, then getMineComment. The reply goes to
 * whichever listener is stored on the instance when it arrives. Each request stamps page_time with
 * the current time at the moment of the call, so requests for successive pages carry different
 * timestamps.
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
 * 评论消息列表
 */
public class MineCommentListApi {

    private static volatile MineCommentListApi mInstance;
    private ReqClickListener mReqClickListener;
    private Context context;
    /**
     * Page number sent as text, e.g. 2 becomes "2"; it is 0 until setParam runs and persists
     * between callers.
     */
    private int page;
    private String user_id;
    private String page_time;

    /**
     * 单例模式
     */
    public static MineCommentListApi init(Context context) {
        // Lazy singleton; each call rebinds it to the Context given.
        if (mInstance == null) {
            synchronized (MineCommentListApi.class) {
                if (mInstance == null) {
                    mInstance = new MineCommentListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public MineCommentListApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public MineCommentListApi setParam(int page) {
        this.page = page;
        this.page_time = page_time;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 评论消息列表 */
    public MineCommentListApi getMineComment() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page", "" + page);
        // The time is taken from TimeUtil at call time, not from the page_time field, so the
        // field's value never reaches the server.
        map.put("page_time", TimeUtil.getCurrentTime());
        OkGoService.GET((Activity) context, "https://app-api.example/article/commentlisting", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.Log_e("getCommentedOn---", mData.toString());
                // Read at reply time, so a listener set after getMineComment returns still gets
                // this reply.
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
