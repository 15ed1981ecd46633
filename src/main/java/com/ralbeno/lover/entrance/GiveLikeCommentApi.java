/*
 * Posts to article/laud_like for an article, and for one of its comments when a comment id is
 * stored. setParam stores an int type, the article id and the optional comment id.
 * getGiveLikeComment sends them with the current token and passes the response text or the failure
 * code to the listener.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiveLikeCommentApi {
    /**
     * Volatile so that the double-checked lock in init hands other threads a fully built instance.
     */
    private static volatile GiveLikeCommentApi mInstance;
    private Context context;
    /**
     * Sent as its decimal text, so "0" is sent if setParam was never called.
     */
    private int type;
    private String article_id;
    private String article_comment_id;

    private ReqClickListener mReqClickListener;

    /**
     * Each caller's context replaces the one kept from the previous caller.
     */
    public static GiveLikeCommentApi init(Context context) {
        if (mInstance == null) {
            synchronized (GiveLikeCommentApi.class) {
                if (mInstance == null) {
                    mInstance = new GiveLikeCommentApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public GiveLikeCommentApi(Context context) {
        this.context = context;
    }

    public GiveLikeCommentApi setParam(int type,String article_id,String article_comment_id) {
        this.type = type;
        this.article_id = article_id;
        this.article_comment_id = article_comment_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public GiveLikeCommentApi getGiveLikeComment() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("type", "" + type);
        // The article id is put in as it is, so a null id goes on as a null map value rather than
        // the text "null".
        params.put("article_id", article_id);
        // An empty or null comment id drops the key. For example, setParam(1, "5", "") sends only
        // the token, type "1" and article_id "5".
        if (!TextUtils.isEmpty(article_comment_id)) {
            params.put("article_comment_id", article_comment_id);
        }
        // The context must be an Activity for the cast. The post runs asynchronously.
        OkGoService.POST((Activity) context, "https://api.example/article/laud_like", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("getVipRecordApi---" + object.toString());
                // The listener is read when the response arrives, so whichever listener was set
                // last gets the result.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, object.toString());
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(code, msg);
                }
            }
        });
        return this;
    }

}
