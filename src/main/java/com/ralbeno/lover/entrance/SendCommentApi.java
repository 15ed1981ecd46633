/*
 * Posts a comment to the server through one shared instance that every caller reuses. A caller
 * gets the instance from init, stores the text and target ids with setParam, registers a
 * ReqClickListener, then calls getSendComment. getSendComment builds the form from those fields
 * plus the user token and sends it. The parameters stay on the shared instance, so setParam should
 * precede every send, or the previous caller's values go out again. The server's reply reaches
 * whichever listener was registered last, as a code plus the JSON data rendered to a string.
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

public class SendCommentApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    /**
     * Declared volatile so that the double-checked lock in init never lets another thread see a
     * half-built instance.
     */
    private static volatile SendCommentApi mInstance;
    private String content, article_id, article_comment_id;


    /**
     * Only the first call builds the instance; each call replaces the Context it keeps with the
     * caller's.
     */
    public static SendCommentApi init(Context context) {
        if (mInstance == null) {
            synchronized (SendCommentApi.class) {
                if (mInstance == null) {
                    mInstance = new SendCommentApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public SendCommentApi(Context _context) {
        context = _context;
    }

    public SendCommentApi setParam(String _content, String _article_id,String _article_comment_id) {
        content = _content;
        article_id=_article_id;
        article_comment_id=_article_comment_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public SendCommentApi getSendComment() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("content", content);
        map.put("article_id", article_id);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves article_comment_id
        // out of the form. content and article_id are put in even when they are null.
        if(!TextUtils.isEmpty( article_comment_id)) {
            map.put("article_comment_id", article_comment_id);
        }
        // The cast throws ClassCastException unless the latest init call passed an Activity. The
        // outcome arrives later through the callback; the method returns this only so that calls
        // can chain.
        OkGoService.POST((Activity) context, "https://chat.example/article/comment", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getSendComment---" + data.toString());
                // With no listener set, the result is dropped after logging. Failures are likewise
                // ignored when the listener is null.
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
