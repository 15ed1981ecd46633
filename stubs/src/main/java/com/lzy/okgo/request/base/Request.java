// Stand-in for OkGo 3.x Request (not served): builds the OkHttp call. With -Dlover.server=http://host:port every request goes there, keeping the URL's path and query.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return (R) this;
    }

    /** 目标地址：设置了 lover.server 时换成那台服务器 */
    protected HttpUrl.Builder urlBuilder() {
        HttpUrl u = HttpUrl.get(url);
        String server = System.getProperty("lover.server");
        if (server == null || server.isEmpty()) {
            return u.newBuilder();
        }
        HttpUrl s = HttpUrl.get(server);
        return u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port());
    }

    protected abstract okhttp3.Request.Builder build();

    public void execute(StringCallback callback) {
        okhttp3.Request.Builder rb;
        try {
            rb = build();
            for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
                rb.header(h.getKey(), h.getValue());
            }
        } catch (IllegalArgumentException e) {
            // 地址或头部不合法
            OkGo.getInstance().getDelivery().post(() -> callback.onError(new Response<>(null, e)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.getInstance().getDelivery().post(() -> callback.onError(new Response<>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<String> r;
                try {
                    String body = response.body() == null ? null : response.body().string();
                    r = response.isSuccessful() ? new Response<>(body, null)
                            : new Response<>(null, new IOException("HTTP " + response.code() + " " + response.message()));
                } catch (IOException e) {
                    r = new Response<>(null, e);
                } finally {
                    response.close();
                }
                Response<String> result = r;
                OkGo.getInstance().getDelivery().post(() -> {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }
}
