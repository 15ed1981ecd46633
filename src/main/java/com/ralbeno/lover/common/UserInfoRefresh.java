/*
 * Fetches the signed-in user's account info from the app server and caches it in shared
 * preferences. One path also pushes the profile to the NIM SDK's user service. Both request
 * methods send the app's user token as their only parameter and use the Activity held by the
 * shared instance, which init replaces on each call. refreshUserInfoCache stores the raw JSON and
 * the VIP flag. getUserDataApi stores more fields, then logs in to IM and, once that succeeds,
 * updates the IM profile. Request failures are ignored in both.
 */
package com.ralbeno.lover.common;

import android.app.Activity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.NimExtendBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.nim.login.NimLogin;
import com.ralbeno.lover.nim.login.NimLoginCallBack;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoRefresh {

    private static volatile UserInfoRefresh mInstance;

    private Activity mActivity;

    public UserInfoRefresh(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Each call replaces the kept Activity with the caller's. The lock is taken on UploadQuin.class, which is
     * shared with UploadQuin.init.
     */
    public static UserInfoRefresh init(Activity activity) {
        if (mInstance == null) {
            synchronized (UploadQuin.class) {
                if (mInstance == null) {
                    mInstance = new UserInfoRefresh(activity);
                }
            }
        }
        mInstance.mActivity = activity;
        return mInstance;
    }

    /**
     * 数据更新接口
     **/

    public void refreshUserInfoCache() {
        Map<String, String> mapString = new HashMap<>();
        mapString.put("token", MyApp.getUserToken());
        OkGoService.GET(mActivity, "https://api.lover.example/account/info", mapString, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String message) {
                xLog.e("refreshUserInfoCache---" + jsonObject.toString());
                UserInfoBean userInfoBean = GsonUtils.jsonToBean(jsonObject.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    SaveUtils.saveSp("user_info", jsonObject.toString());
                    SaveUtils.saveSp("user_vip", userInfoBean.data.is_vip);
                }
            }

            @Override
            public void requestFailure(int requestCode, String error) {

            }
        });
    }

    /**
     * Saves the response to preferences first, then logs in to IM. The preferences stay written
     * even if the IM login or the profile update fails.
     */
    public void getUserDataApi() {
        Map<String, String> mapString = new HashMap<>();
        mapString.put("token", MyApp.getUserToken());
        OkGoService.GET(mActivity, "https://api.lover.example/account/info", mapString, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String message) {
                xLog.e("getUserDataApi---" + jsonObject.toString());
                UserInfoBean userInfoBean = GsonUtils.jsonToBean(jsonObject.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    SaveUtils.saveSp("user_info", jsonObject.toString());
                    SaveUtils.saveSp("user_vip", userInfoBean.data.is_vip);
                    // The avatar is stored as a full URL, the files host followed by
                    // head_portrait. The same value is later sent to IM as the avatar.
                    SaveUtils.saveSp("user_via", "http://files.lover.example/" + userInfoBean.data.head_portrait);
                    SaveUtils.saveSp("user_nickname", userInfoBean.data.nickname);
                    // The IM profile update runs only inside the login success callback. OnFail
                    // does nothing, so a failed login leaves the IM profile unchanged.
                    NimLogin.init().startLogin(new NimLoginCallBack() {
                        @Override
                        public void OnSuccess(String message) {
                            NimExtendBean nimExtendBean = new NimExtendBean();
                            // These values go into the IM extension field as text. Appending ""
                            // turns a null into the string "null".
                            nimExtendBean.user_id = userInfoBean.data.user_id + "";
                            nimExtendBean.prov = userInfoBean.data.prov + "";
                            nimExtendBean.city = userInfoBean.data.city + "";
                            nimExtendBean.district = userInfoBean.data.district + "";
                            nimExtendBean.label = userInfoBean.data.label + "";

                            // The capacity of 1 only sets the starting size. The map still grows
                            // to hold all seven fields.
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                            fields.put(UserInfoFieldEnum.AVATAR, "http://files.lover.example/" + userInfoBean.data.head_portrait);                           // 头像
                            fields.put(UserInfoFieldEnum.Name, userInfoBean.data.nickname);           // 昵称
                            // Every sex value other than 1, including 0, is sent as gender 2.
                            fields.put(UserInfoFieldEnum.GENDER, userInfoBean.data.sex == 1 ? 1 : 2);  // 性别
                            fields.put(UserInfoFieldEnum.MOBILE, userInfoBean.data.mobile);            // 电话
                            fields.put(UserInfoFieldEnum.BIRTHDAY, userInfoBean.data.birth);           // 生日
                            fields.put(UserInfoFieldEnum.SIGNATURE, userInfoBean.data.introduce);      // 签名
                            fields.put(UserInfoFieldEnum.EXTEND, GsonUtils.beanToJson(nimExtendBean)); // 扩展字段
                            NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                                @Override
                                public void onResult(int code, Void result, Throwable exception) {
                                    // The outcome is only logged, and 200 is the one code treated
                                    // as success here.
                                    if (code == 200) {
                                        xLog.e("nim--更新信息成功");
                                    } else {
                                        xLog.e("nim--更新信息失败");
                                    }
                                }
                            });
                        }

                        @Override
                        public void OnFail(String message) {
                        }
                    });
                }
            }

            @Override
            public void requestFailure(int requestCode, String error) {

            }
        });
    }
}
