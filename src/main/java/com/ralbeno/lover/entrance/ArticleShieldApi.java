/*
 * Blocks a post for the current user. setParam stores a type code and the post id,
 * getArticleShield sends both with the token as a GET, and the result is relayed to the registered
 * listener. The type is sent as its decimal text and is not interpreted here.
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
 * 屏蔽动态
 */
public class ArticleShieldApi {
    private static volatile ArticleShieldApi mInstance;
    private ReqClickListener mReqClickListener;
    /**
     * Stays 0 until setParam runs; kept across calls on the shared instance.
     */
    private int type;
    private String article_id;

    private Context context;

    /**
     * The Context from the latest call is kept and must be an Activity.
     */
    public static ArticleShieldApi init(Context context) {
        if (mInstance == null) {
            synchronized (UserBlacklistApi.class) {
                if (mInstance == null) {
                    mInstance = new ArticleShieldApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public ArticleShieldApi(Context context) {
        this.context = context;
    }


    /**
     * Overwrites both values left by any earlier block request.
     */
    public ArticleShieldApi setParam(int type, String article_id) {
        this.type = type;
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
     * Returns this for chaining; the response reaches the caller only through the listener.
     */
    public ArticleShieldApi getArticleShield() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // Concatenation turns the int into text, e.g. 2 becomes "2".
        map.put("type", "" + type);
        map.put("article_id", article_id);
        OkGoService.GET(((Activity) context), "https://chat.app.example/article/blockArticle", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getArticleShield---" + data.toString());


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
