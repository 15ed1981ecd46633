// Stand-in for OkGo 3.x PostRequest (not served): params go into a urlencoded form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        return new okhttp3.Request.Builder().url(urlBuilder().build()).post(form.build());
    }
}
