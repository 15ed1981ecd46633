/*
 * Edits an existing post. setParam picks the post and its visibility (optionally a label) and
 * clears the content fields; setContent then supplies new text, picture and video; getArticleEdit
 * POSTs the token, id and visibility plus only those optional fields that are non-empty. The order
 * is therefore setParam, then setContent, then getArticleEdit: a setContent made before setParam
 * is wiped by it.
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

/**
 * 编辑动态
 */
public class ArticleEditApi {
    /**
     * Shared singleton; every field keeps its last value across edits, so content, pic and video
     * from one edit carry into the next unless setContent or setParam runs again.
     */
    private static volatile ArticleEditApi mInstance;
    private ReqClickListener mReqClickListener;
    private String article_id;
    /**
     * Sent as its decimal text; stays 0 until a setParam runs.
     */
    private int visibility;
    private boolean isVisibility;
    private String content;
    private String pic;
    private String video;
    private Context context;
    private String label;

    public static ArticleEditApi init(Context context) {
        if (mInstance == null) {
            synchronized (ArticleEditApi.class) {
                if (mInstance == null) {
                    mInstance = new ArticleEditApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }


    public ArticleEditApi(Context context) {
        this.context = context;
    }

    /**
     * Visibility only: clears label, content, pic and video, so nothing an earlier edit set is
     * re-sent to this post.
     */
    public ArticleEditApi setParam(String article_id, int visibility) {
        this.article_id = article_id;
        this.visibility = visibility;
        this.label = this.content = this.pic = this.video = null;
        return this;
    }

    /**
     * Like the two-argument form but keeps the given label; content, pic and video are still
     * cleared.
     */
    public ArticleEditApi setParam(String article_id, int visibility, String label) {
        this.article_id = article_id;
        this.visibility = visibility;
        this.label = label;
        this.content = this.pic = this.video = null;
        return this;
    }


    /**
     * Leaves article_id, visibility and label untouched, so it must follow a setParam for the
     * intended post. Null or empty values are later left out of the request rather than sent
     * blank.
     */
    public ArticleEditApi setContent(String content, String pic, String video) {
        this.content = content;
        this.pic = pic;
        this.video = video;

        return this;
    }

    /**
     * 公共请求监听
     */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * Returns this for chaining; the result arrives only through the listener.
     */
    public ArticleEditApi getArticleEdit() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("article_id", article_id);
        // Visibility is always sent, even when only the content changes.
        map.put("visibility", "" + visibility);
        // TextUtils.isEmpty treats null and "" alike, so such a field is left out of the map;
        // setContent("hi", null, "") sends content but neither pic nor video.
        if (!TextUtils.isEmpty(content)) {

            map.put("content", content);
        }
        if (!TextUtils.isEmpty(pic)) {
            map.put("pic", pic);
        }

        if (!TextUtils.isEmpty(video)) {
            map.put("video", video);
        }
        // A label is present only after the three-argument setParam; the two-argument form clears
        // it.
        if (!TextUtils.isEmpty(label)) {
            map.put("label", label);

        }

        // The Context from the latest init call must be an Activity.
        OkGoService.POST(((Activity) context), "https://chat.app.example/article/edit", map, new OnRequestListener() {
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
