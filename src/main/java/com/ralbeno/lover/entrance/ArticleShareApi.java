/*
 * Records that the user shared a post. setParam stores the post id; getArticleShare reads the
 * saved user id from preferences and sends a GET with the token, the user id and the post id; the
 * registered listener receives the result. Unlike init elsewhere in this package, init here does
 * not replace the stored Context, so every request casts the Context that first created the
 * instance.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;

import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 记录分享动态
 */
public class ArticleShareApi {
    private static volatile ArticleShareApi mInstance;
    private ReqClickListener mReqClickListener;

    private String article_id;
    private Context context;

    /**
     * Only the first call's Context is kept; Contexts passed to later calls are ignored.
     */
    public static ArticleShareApi init(Context context) {
        if (mInstance == null) {
            synchronized (ArticleShareApi.class) {
                if (mInstance == null) {
                    mInstance = new ArticleShareApi(context);
                }
            }
        }
        return mInstance;
    }


    public ArticleShareApi(Context context) {
        this.context = context;
    }

    public ArticleShareApi setParam(String article_id) {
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
     * Returns this for chaining; outcomes go to the listener.
     */
    public ArticleShareApi getArticleShare() {

        // Read fresh on every call, so a user id saved after init is picked up; the cast expects a
        // String in preferences, and an empty string is sent when none is saved.
        String user_id = (String) SaveUtils.getSp("user_id", "");

        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("user_id", user_id);
        map.put("article_id", article_id);
        OkGoService.GET(((Activity) context), "https://chat.app.example/article/share", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getArticleShare---" + data.toString());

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
