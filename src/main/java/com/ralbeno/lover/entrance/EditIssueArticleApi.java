/*
 * Publishes a post by POST to article/publish from text, picture, video, visibility, label and
 * location, all held on one shared instance. Callers fill these through setParam, setLocation and
 * setVisibilityAndLabel in any order, set a listener, then call postEditIssueArticle. That call
 * sends only the non-empty values and passes the response text or failure code to the listener.
 * Nothing is cleared after sending, so values from an earlier post stay until each setter is
 * called again.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditIssueArticleApi {
    private static volatile EditIssueArticleApi mInstance;
    private Context context;
    private String content;
    private String pic;
    private String video;
    /**
     * Defaults to false, which is sent as visibility 1 until setVisibilityAndLabel changes it.
     */
    private boolean isVisibility;
    private String label;

    private String prov, city, district, addr;

    private ReqClickListener mReqClickListener;

    /**
     * The latest caller's context replaces any earlier one.
     */
    public static EditIssueArticleApi init(Context context) {
        if (mInstance == null) {
            synchronized (EditIssueArticleApi.class) {
                if (mInstance == null) {
                    mInstance = new EditIssueArticleApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public EditIssueArticleApi(Context context) {
        this.context = context;
    }

    /**
     * A null or empty value here is left out of the request rather than sent.
     */
    public EditIssueArticleApi setParam(String content, String pic, String video) {
        this.content = content;
        this.pic = pic;
        this.video = video;
        return this;
    }

    /**
     * Clears addr, so an address from an earlier four-argument call is not sent.
     */
    public EditIssueArticleApi setLocation(String prov, String city, String district) {
        this.prov = prov;
        this.city = city;
        this.district = district;
        this.addr = null;
        return this;
    }

    public EditIssueArticleApi setLocation(String prov, String city, String district, String addr) {
        this.prov = prov;
        this.city = city;
        this.district = district;
        this.addr = addr;
        return this;
    }

    public EditIssueArticleApi setVisibilityAndLabel(boolean isVisibility, String label) {
        this.isVisibility = isVisibility;
        this.label = label;
        return this;
    }

    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /**
     * The context must be an Activity for the cast. If every stored value is empty, the request
     * carries only visibility.
     */
    public EditIssueArticleApi postEditIssueArticle() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(pic)) {
            params.put("pic", pic);
        }
        if (!TextUtils.isEmpty(video)) {
            params.put("video", video);
        }
        // the server expects 0 when the flag is set and 1 otherwise
        params.put("visibility", "" + (isVisibility ? 0 : 1));
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        // Province, city and district are sent together, and only when both province and city are
        // non-empty. District is added even when it is null or empty. For example, prov "A" with
        // city "" sends none of the three.
        if (!TextUtils.isEmpty(prov) && !TextUtils.isEmpty(city)) {
            params.put("prov", prov);
            params.put("city", city);
            params.put("district", district);
        }
        // The address is checked on its own, so it can be sent without the other location fields.
        if (!TextUtils.isEmpty(addr)) {
            params.put("addr", addr);
        }
        OkGoService.POST((Activity) context, "https://api.example/article/publish", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                xLog.e("postIssueArticle---" + object.toString());
                // The listener is read when the response arrives, so a listener replaced in the
                // meantime gets this result.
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
