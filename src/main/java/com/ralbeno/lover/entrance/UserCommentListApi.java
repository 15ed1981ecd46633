/*
 * Loads one page of comments for an article, optionally narrowed to replies under a given comment,
 * through a shared singleton. A caller gets the instance via init, sets the page and ids with
 * setParam, registers a ReqClickListener and calls getUserComment. getUserComment sends a GET with
 * the token, the page, the article id and, when present, the comment id. The reply is handed to
 * the listener as a code and a JSON string. The parameters persist on the instance, so each fetch
 * should be preceded by setParam.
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

public class UserCommentListApi {
    private Context context;
    private ReqClickListener mReqClickListener;
    private static volatile UserCommentListApi mInstance;

    /**
     * The page is sent as decimal text and is 0 until set, so page 2 becomes "2".
     */
    private int page;
    private String  article_id, article_comment_id;


    /**
     * Each call keeps the given Context on the shared instance.
     */
    public static UserCommentListApi init(Context context) {
        if (mInstance == null) {
            synchronized (UserCommentListApi.class) {
                if (mInstance == null) {
                    mInstance = new UserCommentListApi(context);

                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public UserCommentListApi(Context _context) {
        context = _context;
    }

    public UserCommentListApi setParam(int _page,String _article_id,String  _article_comment_id) {
        page = _page;
        article_id = _article_id;
        article_comment_id = _article_comment_id;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    public UserCommentListApi getUserComment() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page", "" + page);
        map.put("article_id", article_id);
        // Null and "" both omit article_comment_id, so the request then carries only the token,
        // page and article_id.
        if(!TextUtils.isEmpty( article_comment_id)) {
            map.put("article_comment_id", article_comment_id);
        }
        // The Context from the latest init call must be an Activity for this cast. Results come
        // back asynchronously.
        OkGoService.GET((Activity) context, "https://chat.example/article/comment/list", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getUserComment---" + data.toString());
                // Without a listener the data is only logged. A failure is dropped in the same
                // case.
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
