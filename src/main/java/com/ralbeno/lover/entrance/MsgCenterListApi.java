/*
 * Requests one page of message-center entries of a given type, sending token, type and page.
 * Parameters and Context are set on a shared instance through init and setParam. Each
 * getMsgCenterList call creates a fresh object to carry the listener, and the caller must set the
 * listener on that returned object. A listener set on the shared instance before the call is not
 * copied, so it never receives the reply.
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
 * 获取消息中心列表
 */
public class MsgCenterListApi {

    private static volatile MsgCenterListApi mInstance;
    private ReqClickListener mReqClickListener;
    private Context context;
    private int type;
    private int page;

    /** 单例模式 */
    public static MsgCenterListApi init(Context context) {
        // Only the first call constructs; later calls replace the stored Context.
        if (mInstance == null) {
            synchronized (MsgCenterListApi.class) {
                if (mInstance == null) {
                    mInstance = new MsgCenterListApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public MsgCenterListApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public MsgCenterListApi setParam(int type, int page) {
        // Both values stay on the shared instance and are sent by every later request until
        // replaced; e.g. setParam(1, 3) sends type "1" and page "3".
        this.type = type;
        this.page = page;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 获取消息中心列表 */
    public MsgCenterListApi getMsgCenterList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("type", "" + type);
        map.put("page", "" + page);
        // The answer goes to the listener set on the object returned here, so two pages asking at
        // once each get their own answer, and a listener set after the call still gets it.
        final MsgCenterListApi request = new MsgCenterListApi(context);
        // The new object gets the same Context, but the cast uses the shared instance's Context,
        // which must be an Activity.
        OkGoService.GET((Activity) context, "https://app-api.example/article/msg_list", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                // type here is the shared instance's field read at reply time, so if another
                // caller ran setParam in the meantime the log shows that newer type.
                xLog.e("getMsgCenterList--type-" + type + "--" + mData.toString());
                if (request.mReqClickListener != null) {
                    request.mReqClickListener.reqSuccess(code, mData.toString());
                }
            }

            @Override
            public void requestFailure(int code, String errorMsg) {
                if (request.mReqClickListener != null) {
                    request.mReqClickListener.reqFailure(code, errorMsg);
                }
            }
        });
        return request;
    }
}
