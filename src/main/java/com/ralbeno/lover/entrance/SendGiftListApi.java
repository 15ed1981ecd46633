/*
 * Requests one page of a gift list through a shared singleton. A caller takes the instance from
 * init, picks the page with setParam, registers a ReqClickListener and calls getSendGiftList.
 * getSendGiftList sends a GET with the user token, the page number and a time value read at send
 * time. The reply is forwarded to the listener as a code plus the JSON data as a string. The page
 * number persists on the shared instance between calls from different screens.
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

public class SendGiftListApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    private static volatile SendGiftListApi mInstance;

    /**
     * The int field starts at 0 until setParam runs. It is sent as decimal text, so page 3 goes
     * out as "3".
     */
    private int page;
    private String user_id, page_time;


    /**
     * The latest Context is used; it must be an Activity because the request casts it.
     */
    public static SendGiftListApi init(Context context) {
        if (mInstance == null) {
            synchronized (SendGiftListApi.class) {
                if (mInstance == null) {
                    mInstance = new SendGiftListApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public SendGiftListApi(Context _context) {
        context = _context;
    }

    public SendGiftListApi setParam(int _page) {
        page = _page;
        page_time = page_time;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public SendGiftListApi getSendGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page", "" + page);
        // This value is taken from TimeUtil.getCurrentTime() on each request, so two sends of the
        // same page carry different times.
        map.put("page_time", TimeUtil.getCurrentTime());
        // The stored Context is cast to Activity, so init must have been given an Activity. The
        // response is delivered asynchronously through the callback below.
        OkGoService.GET((Activity) context, "https://chat.example/gift/io/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getSendGiftList---" + data.toString());
                // A null listener makes the success and failure results disappear silently, apart
                // from the success log line.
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
