/*
 * Deletes one comment from a post. The caller stores the post id and comment id with setParam,
 * registers a listener, then calls getArticleCommentDel, which POSTs the token and both ids and
 * relays success or failure. The ids persist on the shared instance, so a delete issued without a
 * fresh setParam reuses the ids from the previous one.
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
 * 删除动态评论
 */
public class ArticleCommentDelApi {
    /**
     * Lazily built in init; volatile for the double-checked null test.
     */
    private static volatile ArticleCommentDelApi mInstance;
    /**
     * Single shared listener; whoever registered last gets the outcome of every delete.
     */
    private ReqClickListener mReqClickListener;
    private String article_comment_id;
    private String article_id;
    private Context context;

    /**
     * The Context from the latest call is kept; it must be an Activity for the cast in the
     * request.
     */
    public static ArticleCommentDelApi init(Context context) {
        if (mInstance == null) {
            synchronized (ArticleCommentDelApi.class) {
                if (mInstance == null) {
                    mInstance = new ArticleCommentDelApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public ArticleCommentDelApi(Context context) {
        this.context = context;
    }

    /**
     * Must run before getArticleCommentDel; both values are stored as given, with no check for
     * null or empty.
     */
    public ArticleCommentDelApi setParam(String article_id, String article_comment_id) {
        this.article_id = article_id;
        this.article_comment_id = article_comment_id;
        return this;
    }


    /**
     * 公共请求监听
     */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Returns this so calls can be chained; the result comes only through the listener.
     */
    public ArticleCommentDelApi getArticleCommentDel() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("article_id", article_id);
        map.put("article_comment_id", article_comment_id);
        // Sent as a POST carrying the three form values built above.
        OkGoService.POST(((Activity) context), "https://chat.app.example/article/delcomment",map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String message) {

                xLog.e("getArticleShield---"+data.toString());



                // A missing listener means the outcome is only logged.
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
