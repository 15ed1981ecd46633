/*
 * Deletes a whole post by its id. setParam stores the id, getArticleDel POSTs it together with the
 * session token, and the outcome is relayed to the registered listener. The shared instance keeps
 * the id and the listener between calls, so the order is setParam, setReqListener, then
 * getArticleDel.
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
 * 删除动态
 */
public class ArticleDelApi {
    /**
     * Volatile so the double-checked creation in init is seen whole by other threads.
     */
    private static volatile ArticleDelApi mInstance;
    private ReqClickListener mReqClickListener;
    private String article_id;
    private Context context;

    /**
     * The latest Context given is kept for the request and is cast to Activity.
     */
    public static ArticleDelApi init(Context context) {
        if (mInstance == null) {
            synchronized (ArticleDelApi.class) {
                if (mInstance == null) {
                    mInstance = new ArticleDelApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public ArticleDelApi(Context context) {
        this.context = context;
    }

    /**
     * Overwrites any id left from an earlier delete on the shared instance.
     */
    public ArticleDelApi setParam(String article_id) {
        this.article_id = article_id;
        return this;
    }


    /**
     * 公共请求监听
     */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Returns this for chaining; the listener, not the return value, carries the result.
     */
    public ArticleDelApi getArticleDel() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // Concatenating with an empty string turns a null id into the text null, so the key is
        // always present with a non-null value.
        map.put("article_id", "" + article_id);
        OkGoService.POST(((Activity) context), "https://chat.app.example/article/del",map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getDynamicDetails---"+data.toString());

                // Only the response text is forwarded; the message argument is dropped.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, data.toString());
                }

            }

            @Override
            public void requestFailure(int errorNumber, String message) {
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(errorNumber, message);
                }
            }
        });
        return this;
    }

}
