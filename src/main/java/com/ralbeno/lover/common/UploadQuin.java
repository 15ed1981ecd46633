/*
 * Uploads local images, videos, an avatar image and an audio clip to Qiniu cloud storage through
 * the app's shared upload manager, and fetches upload token data from the app server. A caller
 * gets the shared instance from init, sets the key prefix and token with setQuinInit, picks a
 * setLocalMedia overload, then calls the matching upload method: startUpload, UploadHeader or
 * UploadAudio. Each upload builds its object key from quinKey and reports through an
 * OnQuinListener. Results arrive later in UpCompletionHandler callbacks, which write the shared
 * imageKey and quinKeyList fields.
 */
package com.ralbeno.lover.common;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.StringUtils;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQuin {

    private static volatile UploadQuin mInstance;

    /**
     * Context handed to OkGoService.GET by getQiNiuToken.
     */
    private Activity mActivity;

    /**
     * Public, so a caller can also build a separate instance that shares none of the singleton's
     * fields.
     */
    public UploadQuin(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * Double-checked lazy singleton. Each call stores its Activity on the shared instance, so
     * later requests use the latest caller's Activity.
     */
    public static UploadQuin init(Activity activity) {
        if (mInstance == null) {
            synchronized (UploadQuin.class) {
                if (mInstance == null) {
                    mInstance = new UploadQuin(activity);
                }
            }
        }
        mInstance.mActivity = activity;
        return mInstance;
    }


    private List<LocalMedia> selectList = new ArrayList<>();
    private String imageKey = "";
    private String quinKey = "";

    /**
     * Call before any upload: quinKey is the start of every object key (the whole key for
     * UploadHeader), and quinToken is passed to every put call. Both default to empty strings.
     */
    public UploadQuin setQuinInit(final String key, final String token) {
        this.quinKey = key;
        this.quinToken = token;
        return this;
    }


    private String quinToken = "";
    private QiNiuTokenBean qiNiuTokenBean;


    /**
     * 获取上传token
     **/
    public void getQiNiuToken(final OnQuinListener listener) {
        String[] quinKey = {""};
        Map<String, String> mapString = new HashMap<>();
        mapString.put("token", MyApp.getUserToken());
        // On success the raw JSON goes to the listener, and the parsed bean is also stored in
        // qiNiuTokenBean. On failure the listener gets the error.
        OkGoService.GET(mActivity, "https://api.lover.example/file/upload", mapString, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String message) {
                xLog.e("getQiNiuToken---" + jsonObject.toString());
                qiNiuTokenBean = GsonUtils.jsonToBean(jsonObject.toString(), QiNiuTokenBean.class);
                listener.uploadSuccess(jsonObject.toString());
            }

            @Override
            public void requestFailure(int requestCode, String error) {
                listener.uploadFailure(error);
            }
        });
    }


    /**
     * 七牛上传
     */
    private String qiNiuStr = "";
    private String headerImg = "";
    private String audioUrl = "";
    private int duration = 0;

    private int fileType = 0;

    /**
     * Keys returned by the server for finished uploads. startUpload reports success once this list
     * is as long as selectList.
     */
    private List<String> quinKeyList = new ArrayList<>();

    /**
     * 上传图片或视频
     **/
    public UploadQuin setLocalMedia(List<LocalMedia> list) {
        // Only stores the list, and startUpload overwrites it with its own argument anyway.
        this.selectList = list;
        return this;
    }

    /**
     * Starts one asynchronous upload per item, in list order, all sharing one listener.
     * uploadSuccess is called once, after as many successful completions as the list has items,
     * and gets every returned key. Each failed item calls uploadFailure on its own. An empty list
     * starts nothing and calls no listener method.
     */
    public void startUpload(List<LocalMedia> list, final OnQuinListener listener) {
        selectList = list;
        for (int i = 0; i < list.size(); i++) {
            LocalMedia localMedia = list.get(i);
            String path = "";
            // On Android 10 and above, videos use the real path when it is set and getPath
            // otherwise, while other media use getAndroidQToPath.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    if (!TextUtils.isEmpty(localMedia.getRealPath())) {
                        path = localMedia.getRealPath();
                    } else {
                        path = localMedia.getPath();
                    }

                } else {
                    if (!TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                        path = localMedia.getAndroidQToPath();
                    } else {
                        path = "";
                    }
                }
            } else {
                path = localMedia.getPath();
            }
            // The file name is used only to read the extension of items that are not videos.
            String fileName = new File(path).getName();
            String suffix;
            // Videos always get mp4 whatever their file name. Other items take the text after the
            // last dot, or the whole name when there is no dot, since lastIndexOf gives -1 and
            // substring then starts at 0.
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                suffix = "mp4";
            } else {
                suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
            // The key suffix is the 1-based index plus the dimensions, with the duration added
            // when fileType is not 0. For example, with quinKey "k", the first item at 720x1280
            // as a jpg gives "k-1--720x1280.jpg".
            if (fileType == 0) {
                UploadFile(path, (i + 1) + "--" + localMedia.getWidth() + "x" + localMedia.getHeight(), suffix, listener);
            } else {
                UploadFile(path, (i + 1) + "--" + localMedia.getWidth() + "x" + localMedia.getHeight() + "--" + localMedia.getDuration(), suffix, listener);
            }
        }

    }

    /**
     * Puts one file under the key quinKey-nameStr.suffix and passes null for the upload options.
     */
    private void UploadFile(String picStr, String nameStr, String suffix, final OnQuinListener listener) {
        xLog.e("UploadFile--filePath" + picStr + "-format-" + suffix + "-quinKey-" + quinKey);
        if (quinKeyList != null && quinKeyList.size() != 0) {
            quinKeyList.clear();
        }
        MyApp.getUploadManager().put(picStr, quinKey + "-" + nameStr + "." + suffix, quinToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                if (responseInfo.isOK()) {
                    try {
                        // The key is read from the response body, not from the callback's key
                        // argument.
                        imageKey = response.getString("key");
                        quinKeyList.add(imageKey);
                        xLog.e("quinKeyList.size()-" + quinKeyList.size() + "--selectList.size()-" + selectList.size());
                        // With returned keys "a" and "b" in completion order, the listener gets
                        // "a,b".
                        if (quinKeyList.size() == selectList.size()) {
                            String[] strings = quinKeyList.toArray(new String[0]);
                            listener.uploadSuccess(StringUtils.join(strings, ","));
                        }
                    } catch (JSONException e) {
                        // A response without a key field is only logged, so the listener hears
                        // nothing for that file.
                        e.printStackTrace();
                    }
                } else {
                    listener.uploadFailure("图片加载失败，请重新上传！");
                }
            }
        }, null);
    }

    /**
     * 上传头像到七牛
     **/
    public UploadQuin setLocalMedia(String string) {
        this.headerImg = string;
        return this;
    }

    /**
     * Uploads headerImg under exactly quinKey, with no index or extension added, and passes the
     * returned key to uploadSuccess. A null or empty path fails at once, with no network call.
     */
    public void UploadHeader(final OnQuinListener listener) {
        if (!TextUtils.isEmpty(headerImg)) {
            xLog.e("UploadHeader--" + headerImg + "-quinKey-" + quinKey);
            MyApp.getUploadManager().put(headerImg, quinKey, quinToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                    if (responseInfo.isOK()) {
                        try {
                            imageKey = response.getString("key");
                            listener.uploadSuccess(imageKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        xLog.e("UploadHeader--Fail-" + GsonUtils.beanToJson(responseInfo));
                        listener.uploadFailure("图片加载失败，请重新上传");
                    }
                }
            }, null);
        } else {
            listener.uploadFailure("图片地址为空,请重新上传");
        }
    }

    /**
     * 上传语音到七牛
     **/

    public UploadQuin setLocalMedia(String string, int duration) {
        this.audioUrl = string;
        this.duration = duration;
        return this;
    }

    /**
     * Same flow as UploadHeader, but for audioUrl and its own key format. A null or empty path
     * fails at once.
     */
    public void UploadAudio(final OnQuinListener listener) {
        if (!TextUtils.isEmpty(audioUrl)) {
            xLog.e("UploadHeader--" + audioUrl + "-quinKey-" + quinKey);


            // With quinKey "k" and duration 15, the key is "k--15.amr".
            String str = quinKey + "--" + duration + ".amr";

            MyApp.getUploadManager().put(audioUrl, str, quinToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                    if (responseInfo.isOK()) {
                        try {
                            imageKey = response.getString("key");
                            listener.uploadSuccess(imageKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        xLog.e("UploadHeader--Fail-" + GsonUtils.beanToJson(responseInfo));
                        listener.uploadFailure("语音加载失败，请重新上传");
                    }
                }
            }, null);
        } else {
            listener.uploadFailure("语音地址为空,请重新上传");
        }
    }
}
