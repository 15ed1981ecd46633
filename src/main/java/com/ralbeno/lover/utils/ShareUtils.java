/*
 * Builds share requests for the WeChat and QQ SDKs: app invitation links, article links with a
 * thumbnail, and images taken either from a file path or from a capture of on-screen layouts. It
 * also builds an SMS compose intent. Image shares go through cropBitmap, which renders the layouts
 * into bitmaps and stacks two of them with splitVertical. The QQ image path then writes that
 * capture to storage through saveBitmap and writeBitmap, because it passes a local file path
 * rather than a bitmap. The class holds no state: each share call creates its own API client and
 * request.
 */
package com.ralbeno.lover.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lzy.okgo.utils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.UserShareBean;
import com.ralbeno.lover.bean.WeiXin;
import com.ralbeno.lover.ui.activity.CenterActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShareUtils {

    public static void shareWx(Activity activity, boolean flag, String realPath, final String url) {

        // A new client is created and registered on every call; nothing is kept between shares.
        final IWXAPI api = WXAPIFactory.createWXAPI(MyApp.getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        SpfUtils.getString("upload_domain");
        wxWebpageObject.webpageUrl = "https://share-host.example/app.html";
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = MyApp.getContext().getString(R.string.app_share_title);
        msg.description = MyApp.getContext().getString(R.string.share_app_str);

        // The thumbnail here is always the bundled share_logo, turned into bytes with
        // Util.bmpToByteArray.
        Bitmap thumb = BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.drawable.share_logo);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());

        req.message = msg;
        // flag true posts to the WeChat timeline scene; false sends to a chat session.
        req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        xLog.e("ShareUtils--------+shareWx");

    }

    /**
     * Shares a link to one article, built from the bean's userID and articleID. The title falls
     * back to the app share title when articleContent is empty. The thumbnail download runs on a
     * new thread because it does network I/O; the request is then built and sent on the UI thread.
     * So this method returns, and logs, before anything is sent.
     */
    public static void shareArticleWx(final UserShareBean userShareBean, final boolean flag) {

        final IWXAPI api = WXAPIFactory.createWXAPI(MyApp.getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject wxWebpageObject = new WXWebpageObject();

        wxWebpageObject.webpageUrl = "https://share-host.example/shequ.html?user_id=" + userShareBean.userID + "&article_id=" + userShareBean.articleID;
        final WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        if (TextUtils.isEmpty(userShareBean.articleContent)) {
            msg.title = MyApp.getContext().getString(R.string.app_share_title);
        } else {
            msg.title = userShareBean.articleContent;
        }
        msg.description = MyApp.getContext().getString(R.string.app_content_share);


        new Thread(new Runnable() {
            @Override
            public void run() {

                final String url = "http://files.share-host.example/" + userShareBean.shareThumbUrl;
                // Null here, from an I/O failure or from data that does not decode as an image,
                // selects the bundled logo below.
                final Bitmap thumb = GetLocalOrNetBitmap(url);
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumb != null) {
                            // Scaled to a fixed 200 by 200 before conversion, whatever the source
                            // aspect ratio.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
                            msg.thumbData = Util.getBitmapBytes(thumbBmp, true);
                        } else {
                            Bitmap thumb = BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.drawable.share_logo);
                            msg.thumbData = Util.bmpToByteArray(thumb, true);
                        }

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    }
                });
            }
        }).start();

        xLog.e("ShareUtils--------+shareWx");

    }


    /**
     * loadImageSync blocks until the image is loaded from memory, disk or network, so it must not
     * run on the main thread. Results are cached in memory and on disk for later calls.
     */
    public static Bitmap getBitmap(String url, Context context) {
        // 加载网络图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置内存缓存
                .cacheOnDisk(true)//设置sd卡缓存
                .build();
        return ImageLoader.getInstance().loadImageSync(url, options);
    }

    /**
     * Reads the whole response into memory in 1 KB chunks through copy, then decodes it. Returns
     * null when opening or reading the URL throws an IOException; decodeByteArray also yields null
     * when the bytes are not an image. This is blocking network I/O, so callers run it off the
     * main thread, as shareArticleWx does.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flushing pushes the last buffered bytes into dataStream before its array is taken;
            // without it, up to 1 KB at the end could be missing.
            out.flush();
            byte[] data = dataStream.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final int IMAGE_SIZE = 32 * 1024;

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        // read returns -1 only at end of stream. Each pass writes just the bytes read, so a short
        // final chunk is not padded.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    // 构造一个唯一标识
    private static String buildTransaction(final String type) {
        // Gives the type prefix followed by the current time in milliseconds, so "img" becomes
        // "img" plus the millis; a null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Shares the app link to QQ with req_type 1 and the app's share title and summary. A new
     * CenterActivity instance is passed as the listener for the SDK result.
     */
    public static void shareQQ(Activity activity, String userAvaterUrl, String userName) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", MyApp.getContext().getString(R.string.app_share_title));// 标题
        params.putString("summary", MyApp.getContext().getString(R.string.share_app_str));// 摘要
        SpfUtils.getString("upload_domain");
        params.putString("targetUrl", "https://share-host.example/app.html");// 内容地址
        params.putString("imageUrl", "");// 网络图片地址
        activity.getResources().getDrawable(R.drawable.share_logo);
        params.putString("appName",
                MyApp.getContext().getString(R.string.app_name));// 应用名称
        mTencent.shareToQQ(activity, params, new CenterActivity());
    }

    /**
     * Unlike shareArticleWx, this hands the thumbnail URL to the QQ SDK as imageUrl instead of
     * downloading it here, so it runs synchronously on the caller's thread.
     */
    public static void shareArticleQQ(Activity activity, UserShareBean userShareBean) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);

        if (TextUtils.isEmpty(userShareBean.articleContent)) {
            params.putString("title", MyApp.getContext().getString(R.string.app_share_title));// 标题
        } else {
            params.putString("title", userShareBean.articleContent);// 标题
        }

        params.putString("summary", MyApp.getContext().getString(R.string.app_content_share));// 摘要
        params.putString("targetUrl", "https://share-host.example/shequ.html?user_id=" + userShareBean.userID + "&article_id=" + userShareBean.articleID);// 内容地址
        params.putString("imageUrl", "http://files.share-host.example/" + userShareBean.shareThumbUrl);// 网络图片地址
        activity.getResources().getDrawable(R.drawable.share_logo);
        params.putString("appName",
                MyApp.getContext().getString(R.string.app_name));// 应用名称
        mTencent.shareToQQ(activity, params, new CenterActivity());
    }

    /**
     * With recordPath null the image is a capture of the given layouts; otherwise it is decoded
     * from that file. If either step yields null, the share is dropped without any feedback.
     */
    public static void shareImageWx(boolean flag, LinearLayout linearLayout, RelativeLayout relativeLayout, String recordPath) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(MyApp.getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");


        Bitmap bmp = null;
        if (recordPath == null) {
            bmp = cropBitmap(linearLayout, relativeLayout);
        } else {
            bmp = BitmapFactory.decodeFile(recordPath);
        }
        if (bmp == null) {
            return;
        }
        // 初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bmp);

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(imageObject);

        // The full image goes into imageObject and a 131 by 180 copy serves as the thumbnail. bmp
        // is recycled only after both have been made from it.
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 131, 180, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(bitmap, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces the "img" prefix followed by the millis as the transaction id.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * Starts the SMS composer and posts a WeiXin event right away, without waiting for the user to
     * send or cancel.
     */
    public static void shareSms(Context context, String smsBody) {
        context.startActivity(sendSMS(smsBody));
        WeiXin weiXin = new WeiXin(100, 0, "");
        EventBus.getDefault().post(weiXin);
    }

    private static Intent sendSMS(String smsBody) {
        // "smsto:" carries no recipient, so the user picks one in the messaging app; the body is
        // prefilled through the sms_body extra.
        Uri smsUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
        sendIntent.putExtra("sms_body", smsBody);
        return sendIntent;
    }


    /**
     * When recordPath is null, the layouts are captured and saved under a time-stamped name ending
     * in ".jpg", so writeBitmap encodes them as JPEG. When recordPath is set, that file is shared
     * as is and nothing is written.
     */
    public static void shareImageQQ(boolean flag, Activity activity, LinearLayout linearLayout, RelativeLayout relativeLayout, String recordPath) {

        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        Bundle params = new Bundle();
        String fileName = null;
        File file = null;
        if (recordPath == null) {
            Bitmap bmp = cropBitmap(linearLayout, relativeLayout);
            if (bmp == null) {
                return;
            }
            fileName = System.currentTimeMillis() + "women.jpg";
            file = saveBitmap(bmp, fileName);
        }

        // flag true uses req_type 5 and is sent to QQ; the else branch uses req_type 3 and is
        // published to Qzone.
        if (flag) {
            params.putInt("req_type", 5);
            if (recordPath != null) {
                params.putString("imageLocalUrl", recordPath);
            } else {
                // file is the directory returned by saveBitmap. Joining its path and fileName
                // directly here mirrors how writeBitmap builds the path it writes to.
                params.putString("imageLocalUrl", file.getPath() + fileName);
            }
            mTencent.shareToQQ(activity, params, new CenterActivity());

        } else {
            ArrayList<String> arrayList = new ArrayList<>();
            if (recordPath != null) {
                arrayList.add(recordPath);
            } else {
                arrayList.add(file.getPath() + fileName);
            }
            params.putInt("req_type", 3);
            // Qzone takes a list of image paths even for a single image.
            params.putStringArrayList("imageUrl", arrayList);
            mTencent.publishToQzone(activity, params, new CenterActivity());
        }
    }

    /**
     * Uses external storage when it is mounted, otherwise the data directory, and makes sure the
     * MotieReader/data folder exists. If something that is not a directory sits at that path, it
     * is deleted first so mkdirs can create the folder. Returns the folder, not the written file.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {

        boolean openSdcard = ShareUtils.isHaveSDCard();
        File dir = null;
        // 获取可用的存储目录
        File fileDir = null;
        if (openSdcard) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = Environment.getDataDirectory();
        }

        fileDir = new File(dir.getPath() + "/MotieReader/data/");
        if (!fileDir.isDirectory()) {
            fileDir.delete();
            fileDir.mkdirs();
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        writeBitmap(fileDir.getPath(), fileName, bitmap);
        return fileDir;

    }

    /**
     * True only for MEDIA_MOUNTED; read-only media reports a different state, so saveBitmap then
     * uses the data directory.
     */
    public static boolean isHaveSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Copies each drawing cache with Bitmap.createBitmap before disabling the cache, since
     * disabling it releases the cached bitmap. A null relativeLayout returns just the linearLayout
     * capture. Any exception, such as a view with no drawing cache yet, makes the result null.
     */
    private static Bitmap cropBitmap(LinearLayout linearLayout, RelativeLayout relativeLayout) {
        try {
            linearLayout.setDrawingCacheEnabled(true);
            linearLayout.buildDrawingCache();
            Bitmap output1 = Bitmap.createBitmap(linearLayout.getDrawingCache());
            linearLayout.setDrawingCacheEnabled(false);
            if (relativeLayout == null) {
                return output1;
            }
            relativeLayout.setDrawingCacheEnabled(true);
            relativeLayout.buildDrawingCache();
            Bitmap output2 = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            relativeLayout.setDrawingCacheEnabled(false);
            Bitmap bt = ShareUtils.splitVertical(output1, output2);
            bt = ShareUtils.splitVertical(output1, output2);
            return bt;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 纵向连接两个bitmap图片
     */

    public static Bitmap splitVertical(Bitmap first, Bitmap second) {
        // Width is the wider of the two, height their sum. 720x400 over 600x300 gives 720x700: the
        // second image is drawn from y 400, and the unused area to its right stays transparent.
        int width = Math.max(first.getWidth(), second.getWidth());
        int height = first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return result;
    }

    /**
     * url and name are joined directly, with no separator added, and an existing file at that path
     * is replaced. A "png" extension is written as lossless PNG at quality 100, and "jpg" or
     * "jpeg" as JPEG at quality 75. Any other or missing extension leaves the opened file empty.
     * FileNotFoundException is only logged.
     */
    public static void writeBitmap(String url, String name, Bitmap bitmap) {

        File file = new File(url);

// 文件夹不存在则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        File dir = new File(url + name);
// 文件如果存在就删除之前的
        if (dir.exists()) {
            dir.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dir);
            if (name != null && !"".equals(name)) {
//如果带后缀就把后缀取出进行比较
                int index = name.lastIndexOf(".");
                if (index != -1) {
                    if (index + 1 < name.length()) {
                        // Lower-casing makes the check case-insensitive, so "PHOTO.JPG" is treated
                        // as JPEG.
                        String ext = name.substring(index + 1).toLowerCase();
                        if ("png".equals(ext)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } else if ("jpg".equals(ext) || "jpeg".equals(ext)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos!=null)
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
