/*
 * Fetches pages of received gifts, sending token, page and a page_time fixed when paging starts
 * over, so later pages are requested against the same moment. The shared instance keeps the page,
 * that timestamp, the Context and the listener across callers. init must get an Activity, setParam
 * must run before getReceiveGiftList, and the listener is read when the reply arrives.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceiveGiftListApi {

    private static volatile ReceiveGiftListApi mInstance;
    /**
     * This type is the nested interface declared at the end of this class, not the one in the
     * listener package, so callers pass ReceiveGiftListApi.ReqClickListener.
     */
    private ReqClickListener mReqClickListener;
    private Context context;
    private int page;
    private String user_id;
    private String page_time;

    /**
     * 单例模式
     */
    public static ReceiveGiftListApi init(Context context) {
        // Thread-safe lazy singleton keeping the latest Context, which must be an Activity.
        if (mInstance == null) {
            synchronized (ReceiveGiftListApi.class) {
                if (mInstance == null) {
                    mInstance = new ReceiveGiftListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public ReceiveGiftListApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public ReceiveGiftListApi setParam(int page) {
        // A new time is taken on the first call or when the page does not go forward: setParam(1)
        // stores T1, setParam(2) keeps T1, then setParam(1) or a repeated setParam(2) takes a new
        // T2.
        if (page_time == null || page <= this.page) {
            this.page_time = TimeUtil.getCurrentTime();
        }
        this.page = page;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 收到的礼物列表 */
    public ReceiveGiftListApi getReceiveGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page", "" + page);
        // Every page request sends the time fixed when paging started over.
        map.put("page_time", page_time);
        OkGoService.GET((Activity) context, "https://app-api.example/gift/io/2", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getReceiveGiftList---" + mData.toString());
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

    public interface ReqClickListener {
        void reqSuccess(int code, String msg);

        void reqFailure(int code, String errorMsg);
    }
}
