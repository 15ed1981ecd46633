/*
 * Logs in to the messaging SDK with the account and token stored under identity and yx_token, then
 * reports the result through a NimLoginCallBack: the account on success, a LoginErrorBean JSON on
 * failure or exception.
 */
package com.ralbeno.lover.nim.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralbeno.lover.nim.DemoCache;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;

/**
 * 用本地保存的 identity / yx_token 登录云信
 */
public class NimLogin {

    /**
     * Returns a new instance on every call; no state is shared between logins.
     */
    public static NimLogin init() {
        return new NimLogin();
    }

    public void startLogin(NimLoginCallBack callBack) {
        // Missing keys default to empty strings, and the login is still attempted with them.
        String account = (String) SaveUtils.getSp("identity", "");
        String token = (String) SaveUtils.getSp("yx_token", "");
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The account is cached before the callback runs, so the callback can already read
                // it from DemoCache.
                DemoCache.setAccount(account);
                callBack.OnSuccess(account);
            }

            @Override
            public void onFailed(int code) {
                // The SDK's failure code is passed on together with a fixed message.
                fail(callBack, code, "登录失败");
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is reported with code -1 and its string form as the message.
                fail(callBack, -1, String.valueOf(exception));
            }
        });
    }

    /**
     * Logs the failure, then hands the callback a JSON object holding the code and message.
     */
    private void fail(NimLoginCallBack callBack, int code, String message) {
        xLog.e("NimLogin--fail--" + code + "--" + message);
        LoginErrorBean errorBean = new LoginErrorBean();
        errorBean.code = code;
        errorBean.message = message;
        callBack.OnFail(GsonUtils.beanToJson(errorBean));
    }
}
