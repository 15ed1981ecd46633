/*
 * Sends signed GET and POST requests through OkGo and turns each JSON reply into a callback on
 * OnRequestListener. GET and POST only delegate to newJsonGET and newJsonPost, which build a sign
 * header from createLinkStringByGet's sorted parameter string plus URL, timestamp and a fixed
 * suffix. They set that header and the timestamp as OkGo common headers and then execute the
 * request. Replies are read for status_code and message: 200 goes to requestSuccess, other codes
 * may show a toast, and 403 opens the session-expired dialog from outToken, whose static
 * selfDialog keeps at most one such dialog open.
 */
package com.ralbeno.lover.common;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.custom.SelfDialog;
import com.ralbeno.lover.ui.activity.LoginActivity;
import com.ralbeno.lover.utils.ActivityUtils;
import com.ralbeno.lover.utils.SHAUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.SpfUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OkGoService {

    /**
     * The single open session-expired dialog, or null when none is showing; outToken sets it and
     * only its confirm handler clears it, which keeps repeated 403 replies from stacking dialogs.
     */
    private static SelfDialog selfDialog;

    /**
     * Public GET entry point; the caller's map becomes both the query parameters and the signed
     * string, and no token is added on this path.
     */
    public static void GET(final Activity activity, String url, Map<String, String> getMap, OnRequestListener listener) {
        newJsonGET(activity, url, getMap, listener);
    }

    /**
     * Public POST entry point; the caller's map must be mutable, because newJsonPost puts the
     * stored token into it when one exists.
     */
    public static void POST(final Activity activity, String url, Map<String, String> postMap, OnRequestListener listener) {
        newJsonPost(activity, url, postMap, listener);
    }

    /**
     * get请求
     */
    private static void newJsonGET(final Activity activity, String url, Map<String, String> map, final OnRequestListener listener) {
        // Resolved up front so both callbacks report the same generic network error text.
        final String netError = MyApp.getContext().getString(R.string.net_error);
        String makeStrings = null;
        // Millisecond timestamp shared by the signed string and the timestamp header, so both must
        // come from this one value.
        String time = String.valueOf(System.currentTimeMillis());
        try {
            // The signed string is the sorted params, then URL, timestamp and a fixed suffix with
            // no separators; e.g. params {a=1}, url U and time 123 give a=1, then U, then 123,
            // then the suffix.
            makeStrings = createLinkStringByGet(map) + url + time + "ralbeno";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        xLog.e("newJsonGET---密文: " + SHAUtils.SHA(makeStrings, "sha-1"));
        //创建头部的参数
        HttpHeaders headers = new HttpHeaders();
        // SHA-1 digest of makeStrings computed by SHAUtils.SHA, sent together with the timestamp
        // it was built from.
        headers.put("sign", SHAUtils.SHA(makeStrings, "sha-1"));
        headers.put("timestamp", time);
        // The headers are installed as OkGo common headers, not on this request object, so they
        // apply to the request built after this call.
        OkGo.getInstance().init(MyApp.getContext())
                .addCommonHeaders(headers);
        // The same map is sent as query parameters, so the pairs sent are exactly the pairs that
        // were signed.
        OkGo.<String>get(url).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null body is treated like a network failure with code -1.
                if (response.body() != null) {
                    try {
                        JSONObject jsonBody = new JSONObject(response.body());
                        // getInt and getString throw JSONException when the field is missing or
                        // not convertible, which lands in the catch below as a -1 failure.
                        int status_code = jsonBody.getInt("status_code");
                        // Only this path runs message through toUtf8 before logging it and handing
                        // it to requestSuccess; the failure calls below read the raw field again.
                        String message = toUtf8(jsonBody.getString("message"));
                        xLog.e("OkGo--newJsonGET---" + status_code + "-message-" + message);
                        // 200 is the only success code; 400 goes straight to requestFailure with
                        // no toast.
                        if (status_code == 200) {
                            listener.requestSuccess(status_code, jsonBody, message);
                        } else if (status_code == 400) {
                            listener.requestFailure(status_code, jsonBody.getString("message"));
                        } else {
                            // Known codes show a toast first, and 403 opens the session-expired
                            // dialog instead; codes not listed, such as 418, show nothing but
                            // still reach requestFailure below.
                            switch (status_code) {
                                case 401:
                                    ToastUtils.showToast("公参或签名错误");
                                    break;
                                case 403:
                                    outToken(activity);
                                    break;
                                case 404:
                                    ToastUtils.showToast("请求地址错误");
                                    break;
                                case 405:
                                    ToastUtils.showToast("请求方式错误");
                                    break;
                                case 409:
                                    ToastUtils.showToast("请求发生冲突");
                                    break;
                                case 422:
                                    ToastUtils.showToast("参数错误");
                                    break;
                                case 503:
                                    ToastUtils.showToast("服务器扛不住了或正在维护中");
                                    break;
                                case 500:
                                    ToastUtils.showToast("服务器错误");
                                    break;
                            }
                            // Every code other than 200 and 400 ends here, so on this path the
                            // caller gets exactly one callback.
                            listener.requestFailure(status_code, jsonBody.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.requestFailure(-1, netError);
                    }
                } else {
                    listener.requestFailure(-1, netError);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors report -1 and append the exception's text to the generic
                // message.
                listener.requestFailure(-1, netError + ":" + response.getException());

            }
        });
    }

    /**
     * 拼接字符串
     */
    public static String createLinkStringByGet(Map<String, String> params) throws UnsupportedEncodingException {
        // Keys are sorted so the string does not depend on map iteration order; e.g. {b=x y, a=1}
        // yields a=1&b=x+y, since URLEncoder turns a space into a plus sign.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);//排序
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            String encode = URLEncoder.encode(value, "UTF-8");
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&
                prestr = prestr + key + "=" + encode;
            } else {
                prestr = prestr + key + "=" + encode + "&";
            }
        }
        // An empty map yields the empty string.
        return prestr;
    }


    /**
     * 转utf-8编码
     */
    public static String toUtf8(String inStr) {
        String outStr = null;
        try {
            // Encodes the text to UTF-8 bytes and decodes them back with the same charset; outStr
            // stays null only if that charset lookup throws.
            outStr = new String(inStr.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return outStr;
    }


    /**
     * post请求
     */
    private static void newJsonPost(final Activity activity, String url, Map<String, String> map, final OnRequestListener listener) {
        final String netError = MyApp.getContext().getString(R.string.net_error);
        String makeStrings = null;
        String time = String.valueOf(System.currentTimeMillis());
        String token = MyApp.getUserToken();
        try {
            // When a stored token exists it is put into the map before the string is built, so it
            // is both signed and sent as a parameter.
            if (!TextUtils.isEmpty(token)) {
                map.put("token", MyApp.getUserToken());
            }
            makeStrings = createLinkStringByGet(map) + url + time + "ralbeno";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        xLog.e("newJsonPost---密文: " + SHAUtils.SHA(makeStrings, "sha-1"));
        HttpHeaders headers = new HttpHeaders();
        headers.put("sign", SHAUtils.SHA(makeStrings, "sha-1"));
        headers.put("timestamp", time);

        OkGo.getInstance().init(MyApp.getContext())
                .addCommonHeaders(headers);
        // Sent as parameters from the same map, including the token when one was added above.
        OkGo.<String>post(url).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    try {
                        JSONObject jsonBody = new JSONObject(response.body());
                        int status_code = jsonBody.getInt("status_code");
                        // Unlike the GET path, the message is used as-is without toUtf8.
                        String message = jsonBody.getString("message");
                        xLog.e("newJsonPost---" + status_code + "-message-" + message);
                        if (status_code == 200) {
                            listener.requestSuccess(status_code, jsonBody, message);
                        } else {
                            // Only 503, 401, 404, 405 and 409 trigger a toast here and 403 opens
                            // the session-expired dialog; 422 and 500 show nothing on this path.
                            switch (status_code) {
                                case 503:
                                    ToastUtils.showToast("服务器扛不住了或正在维护中");
                                    break;
                                case 401:
                                    ToastUtils.showToast("公参或签名错误");
                                    break;
                                case 403:
                                    outToken(activity);
                                    break;
                                case 404:
                                    ToastUtils.showToast("请求地址错误");
                                    break;
                                case 405:
                                    ToastUtils.showToast("请求方式错误");
                                    break;
                                case 409:
                                    ToastUtils.showToast("请求发生冲突");
                                    break;
                            }
                            // Only these codes reach requestFailure; for any other non-200 code,
                            // including 401, 403 and 404, this path makes no listener call.
                            if (status_code == 300 || status_code == 400 || status_code == 402 || status_code == 422 || status_code == 500 || status_code == 499 || status_code == 599) {
                                listener.requestFailure(status_code, jsonBody.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.requestFailure(-1, netError);
                    }
                } else {
                    xLog.e("newJsonPost--requestFailure--" + netError);
                    // A null body here is reported with code 404, not -1 as on the GET path.
                    listener.requestFailure(404, netError);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                xLog.e("newJsonPost----" + response.getException());
                // Transport errors report -1 with the exception text appended, as on the GET path.
                listener.requestFailure(-1, netError + ":" + response.getException());

            }
        });
    }

    /**
     * Shows the session-expired dialog; when a dialog is already open or no activity is given, the
     * call does nothing.
     */
    private static void outToken(final Activity activity) {
        // Runs only while no dialog is open, and cancels every pending OkGo request before
        // building the dialog.
        if (selfDialog == null && activity != null) {
            OkGo.getInstance().cancelAll();
            selfDialog = new SelfDialog(activity);
            selfDialog.setMessage(activity.getResources().getString(R.string.out_login));
            selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Confirming clears the stored token, login flag, user info, identity,
                    // yx_token and VIP value before moving to login.
                    SpfUtils.clearSp("token");
                    SaveUtils.saveSp("login_success", false);
                    SaveUtils.saveSp("token", "");
                    SaveUtils.saveSp("user_info", "");
                    SaveUtils.saveSp("identity", "");
                    SaveUtils.saveSp("yx_token", "");
                    SaveUtils.saveSp("user_vip", 0);
                    // LoginActivity is started first, and then every other activity is finished
                    // through ActivityUtils.
                    ActivityUtils.startActivity(LoginActivity.class);
                    ActivityUtils.finishOtherActivities(LoginActivity.class);
                    selfDialog.dismiss();
                    // Clearing the field lets a later 403 show the dialog again.
                    selfDialog = null;
                }
            });
            selfDialog.show();
        }
    }

}
