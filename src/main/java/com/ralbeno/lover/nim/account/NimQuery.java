/*
 * Fetches one user's profile from the NIM user service and turns it into a SessionListBean. init()
 * hands out one shared instance. queryUserInfo's SDK callback maps each returned profile into the
 * bean, passes it to a NimQueryCallBack and caches it as JSON under "chat_info". Failures reach
 * the same callback as a JSON error from getNetworkError.
 */
package com.ralbeno.lover.nim.account;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.nim.login.LoginErrorBean;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

public class NimQuery {
    /**
     * volatile keeps the double-checked creation in init() from publishing a half-built instance.
     */
    private static volatile NimQuery mInstance;

    public static NimQuery init() {
        if (mInstance == null) {
            synchronized (NimQuery.class) {
                if (mInstance == null) {
                    mInstance = new NimQuery();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared across calls and overwritten by every fetched entry, so the last entry wins; an empty
     * result leaves the value from an earlier call, or null before any.
     */
    private SessionListBean sessionListBean;

    /**
     * fetchUserInfo takes a batch, so the one account is wrapped in a list; results arrive only
     * through the callback, not as a return value.
     */
    public void queryUserInfo(String account, final NimQueryCallBack Listener) {
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> nimUserInfos) {
                        xLog.e("NimQuery--queryUserInfo-" + GsonUtils.beanToJson(nimUserInfos));
                        for (int i = 0; i < nimUserInfos.size(); i++) {
                            sessionListBean = new SessionListBean();
                            sessionListBean.sessionId = nimUserInfos.get(i).getAccount();
                            sessionListBean.headerIcon = nimUserInfos.get(i).getAvatar();
                            sessionListBean.nickname = nimUserInfos.get(i).getName();
                            sessionListBean.sex = nimUserInfos.get(i).getGenderEnum();
                            sessionListBean.signature = nimUserInfos.get(i).getSignature();
                            sessionListBean.birthday = nimUserInfos.get(i).getBirthday();
                            sessionListBean.mobile = nimUserInfos.get(i).getMobile();
                            sessionListBean.extendBean = GsonUtils.jsonToBean(nimUserInfos.get(i).getExtension(), SessionListBean.ExtendBean.class);
                            // userID is copied only when the extension yields a bean with a
                            // non-empty user_id; otherwise userID keeps the bean's default.
                            if (sessionListBean.extendBean != null && !TextUtils.isEmpty(sessionListBean.extendBean.user_id)) {
                                sessionListBean.userID = sessionListBean.extendBean.user_id;
                            }
                        }
                        // Without a listener the bean is neither delivered nor saved to
                        // "chat_info"; with one, the listener is told before the cache is written.
                        if (Listener != null) {
                            Listener.OnSuccess(sessionListBean);
                            SaveUtils.saveSp("chat_info", GsonUtils.beanToJson(sessionListBean));
                            xLog.e("NimQuery-queryUserInfo-" + GsonUtils.beanToJson(sessionListBean));
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        // The SDK's error code i is only logged; callers always get code 500 with
                        // the same fixed message, as in onException.
                        xLog.e("NimQuery--onFailed-" + i);
                        if (Listener != null) {
                            Listener.OnFail(getNetworkError(500, "用户信息获取失败"));
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        xLog.e("NimQuery--onException-" + throwable.getMessage());
                        if (Listener != null) {
                            Listener.OnFail(getNetworkError(500, "用户信息获取失败"));
                        }
                    }

                });
    }

    /**
     * Returns the LoginErrorBean as JSON, so OnFail gets a JSON string rather than plain text.
     */
    private String getNetworkError(int code, String message) {
        LoginErrorBean errorBean = new LoginErrorBean();
        errorBean.code = code;
        errorBean.message = message;
        return GsonUtils.beanToJson(errorBean);
    }
}
