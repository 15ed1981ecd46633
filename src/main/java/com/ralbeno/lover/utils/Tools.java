/*
 * Static Android helpers for Glide image loading, soft keyboard control, small view setters, date
 * formatting, time-difference arithmetic and placing a phone call after a runtime permission
 * check. Most image loaders put the upload domain stored under "upload_domain" in front of a
 * relative path and skip the request when the path is empty; the avatar loaders choose a
 * placeholder from the stored "user_sex" value. The date helpers take seconds (formatDate, the
 * change* methods) or millisecond strings (getStrTime and the difference methods) and do not check
 * which they receive.
 */
package com.ralbeno.lover.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrano.DensityUtil;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.jalrano.GlideRoundTransform;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Tools {
    private static final String TAG = Tools.class.getSimpleName();


    /**
     * Loads domain + avatar; with an empty avatar the drawable resource is set only when the view
     * shows nothing yet, so an image already in the view is kept.
     */
    public static void loadImage(Context mContext, String avatar, ImageView imageView, int drawable) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + avatar);
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext).load(domain + avatar).dontAnimate().into(imageView);
        } else {
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(drawable);
            }
        }
    }


    /**
     * Prefixes avatar with a fixed base address instead of the stored upload domain; with an empty
     * avatar nothing is loaded and the view keeps its current image.
     */
    public static void loadImageCenterBg(Context mContext, String avatar, ImageView imageView) {
        String img = "http://file.chat.example/";
        xLog.i(TAG, "图片路径：" + img + avatar);
        if (!TextUtils.isEmpty(avatar)) {

            Glide.with(mContext).load(img + avatar).dontAnimate().into(imageView);
        }
    }


    /**
     * Same path building as the four-argument overload, but the image goes through a
     * GlideRoundTransform built from 10 dp converted to pixels; an empty url leaves the view
     * untouched.
     */
    public static void loadImage(Context mContext, String url, ImageView imageView) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + url);
        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, DensityUtil.dip2px(mContext, 10), 0);
        roundTransform.setExceptCorner(false, false, false, false);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(domain + url).dontAnimate().transform(roundTransform).into(imageView);
        } else {
            if (imageView.getDrawable() == null) {
            }
        }
    }

    /**
     * Loads url exactly as given, without the domain prefix that the log line shows.
     */
    public static void loadingImage(Context mContext, String url, ImageView imageView) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + url);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).dontAnimate().into(imageView);
        }
    }


    /**
     * Like the rounded loadImage, with 5 dp instead of 10 dp passed to GlideRoundTransform.
     */
    public static void loadImageCard(Context mContext, String url, ImageView imageView) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + url);
        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, DensityUtil.dip2px(mContext, 5), 0);
        roundTransform.setExceptCorner(false, false, false, false);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(domain + url).dontAnimate().transform(roundTransform).into(imageView);
        } else {
            if (imageView.getDrawable() == null) {
            }
        }
    }


    /**
     * The url is loaded as given and cropped to a circle. user_sex "2" selects the woman header
     * image for placeholder and error; any other value, including the default "1" when nothing is
     * stored, selects the man header image. The stored value must be a String, or the cast throws
     * ClassCastException.
     */
    public static void loadHeadImage(Context mContext, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            String userSex = (String) SaveUtils.getSp("user_sex", "1");
            Glide.with(mContext)
                    .load(url)
                    .circleCrop()
                    .placeholder(userSex.equals("2") ? R.mipmap.img_woman_header : R.mipmap.img_man_header)
                    .error(userSex.equals("2") ? R.mipmap.img_woman_header : R.mipmap.img_man_header)
                    .into(imageView);
        }
    }

    /**
     * Like loadHeadImage, but the url is prefixed with the same fixed base address as
     * loadImageCenterBg.
     */
    public static void loadAvatarImage(Context mContext, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            String userSex = (String) SaveUtils.getSp("user_sex", "1");
            Glide.with(mContext)
                    .load("http://file.chat.example/" + url)
                    .circleCrop()
                    .placeholder(userSex.equals("2") ? R.mipmap.img_woman_header : R.mipmap.img_man_header)
                    .error(userSex.equals("2") ? R.mipmap.img_woman_header : R.mipmap.img_man_header)
                    .into(imageView);
        }
    }


    /**
     * The caller picks the dp value handed to GlideRoundTransform; the other loaders in this class
     * fix it at 5 or 10.
     */
    public static void loadImageRadian(Context mContext, String url, ImageView imageView, int dp) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + url);
        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, DensityUtil.dip2px(mContext, dp), 0);
        roundTransform.setExceptCorner(false, false, false, false);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(domain + url).dontAnimate().transform(roundTransform).into(imageView);
        } else {
            if (imageView.getDrawable() == null) {
            }
        }
    }


    /**
     * Differs from the rounded loadImage only in the second GlideRoundTransform argument, 25
     * instead of 0.
     */
    public static void loadBlurredRoundImage(Context mContext, String url, ImageView imageView) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + url);
        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, DensityUtil.dip2px(mContext, 10), 25);
        roundTransform.setExceptCorner(false, false, false, false);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(domain + url).dontAnimate().transform(roundTransform).into(imageView);
        }
    }

    /**
     * Uses 5 dp and 25 for GlideRoundTransform and shows the color_CCCCCC color while loading and
     * when the load fails.
     */
    public static void loadImageBg(Context mContext, String url, ImageView imageView) {
        String domain = SpfUtils.getString("upload_domain");
        xLog.i(TAG, "图片路径：" + domain + url);
        GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, DensityUtil.dip2px(mContext, 5), 25);
        roundTransform.setExceptCorner(false, false, false, false);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext)
                    .load(domain + url).dontAnimate()
                    .placeholder(R.color.color_CCCCCC)
                    .error(R.color.color_CCCCCC)
                    .transform(roundTransform).into(imageView);
        }
    }


    /**
     * Reads the domain through SaveUtils with an empty default rather than SpfUtils, so an unset
     * domain leaves url unprefixed. BlurTransformation(25, 8) blurs with radius 25 after
     * downsampling by 8.
     */
    public static void loadImageBlurBg(Context mContext, String url, ImageView imageView) {
        String domain = (String) SaveUtils.getSp("upload_domain", "");
        xLog.i(TAG, "图片路径：" + domain + url);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(domain + url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 8)))
                    .placeholder(R.color.color_CCCCCC)
                    .error(R.color.color_CCCCCC)
                    .into(imageView);
        }
    }


    /**
     * Loads url with no domain prefix into a CustomTarget, so Glide does not drive the ImageView
     * itself; each callback sets the drawable by hand, and an animated GIF must be started
     * explicitly because a GifDrawable set this way does not play on its own.
     */
    public static void loadImageGif(Context mContext, final ImageView imageView, String url, int drawable, int error) {
        Glide.with(mContext)
                .asDrawable()
                .load(url)
                .placeholder(drawable)
                .error(error)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                        } else {
                            imageView.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // An animated error drawable is shown here but not started, unlike in
                        // loadImageRule.
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the request is cleared; replacing the loaded
                        // drawable with the placeholder drops the view's reference to a resource
                        // Glide may now reuse.
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }


    /**
     * Same as loadImageGif except that the error and placeholder drawables are also started when
     * they are GIFs, so an animated placeholder or error image plays.
     */
    public static void loadImageRule(Context mContext, final ImageView imageView, String url, int drawable, int error) {
        Glide.with(mContext)
                .asDrawable()
                .load(url)
                .placeholder(drawable)
                .error(error)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                        } else {
                            imageView.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (errorDrawable instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) errorDrawable;
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                        } else {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (placeholder instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) placeholder;
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                        } else {
                            imageView.setImageDrawable(placeholder);
                        }
                    }
                });
    }


    /**
     * Uses the application context, so the request follows the application lifecycle and is not
     * cancelled when a screen closes; the domain is prefixed even when url is empty.
     */
    public static void loadImg(String url, ImageView imageView) {
        String domain = SpfUtils.getString("upload_domain");
        Glide.with(MyApp.getContext()).load(domain + url).dontAnimate().into(imageView);
    }


    /**
     * 弹出键盘
     */
    public static void showSoftInput(final EditText et) {
        // A null EditText is ignored.
        if (null != et) {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            // Focus is requested again 400 ms later, then the cursor is moved after the last
            // character and the keyboard is requested; the delayed request runs only if the posted
            // task is still executed by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et.requestFocus();
                    et.setSelection(et.getText().toString().length());
                    InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et, 0);
                }
            }, 400);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(EditText et) {
        // et must not be null, and the keyboard only hides when the view is attached to a window,
        // since the window token is null otherwise.
        View view = et;
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static void setTextView(TextView tv, String msg) {
        // Null becomes "", so the view is cleared rather than given a null value.
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        tv.setText(msg);
    }


    public static void setMargins(View view, int l, int t, int r, int b) {
        // Only views whose layout params carry margins are changed; values are in pixels, and
        // requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l, t, r, b);
            view.requestLayout();
        }
    }


    /**
     * @param time 秒级时间戳
     * @return 转换后的时间 yyyy-MM-dd
     */
    public static String formatDate(long time) {
        // time is in seconds and multiplied by 1000 for Date, then formatted in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time * 1000));
    }


    public static String formatDateCN(long time) {
        // Same seconds input as formatDate, but printed as a two-digit year, month and day
        // followed by 年, 月 and 日.
        SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日");
        return sdf.format(new Date(time * 1000));
    }


    /**
     * 获取系统当前时间
     */
    public static String getSystemTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formats the current time to whole seconds and parses it back, so the result is the current
     * epoch millisecond value with its last three digits 000; it returns "" only if parsing fails.
     */
    public static String getTimes() {
        Date dt = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dt);
        String stmap = "";
        try {
            stmap = dateToStamp(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stmap;
    }

    /**
     * Takes a millisecond timestamp, unlike formatDate. Non-numeric input throws
     * NumberFormatException.
     */
    public static String getStrTime(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        long lcc_time = Long.valueOf(timeStamp);
        return sdf.format(new Date(lcc_time));
    }


    /**
     * Both strings are millisecond timestamps; the difference is cut to whole hours toward zero,
     * e.g. t2 − t1 = 5,400,000 (1.5 h) gives 1, and t1 later than t2 gives zero or a negative
     * count. Non-numeric input throws NumberFormatException.
     */
    public static int getHourTime(String t1, String t2) {
        Long.parseLong(t1);
        long time1 = Long.parseLong(t1);
        long time2 = Long.parseLong(t2);

        long diff = time2 - time1;
        long hours = diff / (1000 * 60L * 60);
        xLog.e("longexpend--->" + diff);
        String hourstr = String.valueOf(hours);
        xLog.e("hour--->" + diff);
        // Parsing the long's text as an int throws NumberFormatException if the hour count exceeds
        // the int range.
        return Integer.parseInt(hourstr);

    }


    /**
     * Returns only the minutes left after whole hours are removed; e.g. a difference of 5,400,000
     * ms gives 30, and 3,600,000 ms gives 0.
     */
    public static int getMinuteTime(String t1, String t2) {
        Long.parseLong(t1);
        long time2 = Long.parseLong(t2);

        long diff = time2 - Long.parseLong(t1);

        long hours = diff / (1000 * 60 * 60L);
        long minutes = (diff - hours * (1000 * 60 * 60L)) / (1000 * 60L);

        String minutesStr = String.valueOf(minutes);
        xLog.e("minutes--->" + diff);
        return Integer.parseInt(minutesStr);

    }

    /**
     * Returns all whole minutes of the difference rather than the remainder; e.g. 5,400,000 ms
     * gives 90.
     */
    public static int getMinTime(String t1, String t2) {
        Long.parseLong(t1);
        long time2 = Long.parseLong(t2);

        long diff = time2 - Long.parseLong(t1);

        long minutes = diff / (1000 * 60);

        String minutesStr = String.valueOf(minutes);
        xLog.e("mins--->" + diff);
        return Integer.parseInt(minutesStr);
    }


    /**
     * Parses s as yyyy-MM-dd HH:mm:ss in the default time zone and returns epoch milliseconds as
     * text; text not matching the pattern throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }


    /**
     * 将秒转化为小时
     *
     * @param sec
     * @return
     */

    public static int changeHour(long sec) {
        // Returns whole hours, truncated: zero or negative sec gives 0, 7300 gives 2, and 3600
        // gives 0 because hour is set only when sec is above 3600.
        long hour = 0;
        long minutes = 0;
        long second = 0;
        if (sec <= 0) {
            return 0;
        } else {
            long min = sec % 3600;
            if (sec > 3600) {
                hour = sec / 3600;
                if (min != 0) {
                    if (min > 60) {
                        minutes = min / 60;
                        second = min % 60;
                        if (second == 0)
                            minutes = min / 60;
                        else
                            minutes = min / 60 + 1;
                    } else if (min < 60) {
                        minutes = 1;
                    } else {
                        minutes = min / 60;
                    }
                }
            } else if (sec == 3600) {
            }
            else if (sec < 3600) {
                minutes = sec / 60;
                second = sec % 60;
                if (second == 0)
                    minutes = sec / 60;
                else
                    minutes = sec / 60 + 1;
            }
        }
        return Integer.parseInt(String.valueOf(hour));
    }

    /**
     * 将秒转化为分钟
     *
     * @param sec
     * @return
     */

    public static int changeMinu(long sec) {
        // For sec up to 3600 returns sec / 60, so 3600 gives 60; above 3600 it counts minutes in
        // sec % 3600 only when that remainder exceeds 60, e.g. 7300 gives 1 (remainder 100) and
        // 3660 gives 0 (remainder 60).
        long minutes = 0;
        long second = 0;
        long hour = 0;
        long min = sec % 3600;
        if (sec > 3600) {
            hour = sec / 3600;
            if (min != 0) {
                if (min > 60) {
                    minutes = min / 60;
                    second = min % 60;
                }
            }
        } else {
            minutes = sec / 60;
            second = sec % 60;
        }
        return Integer.parseInt(String.valueOf(minutes));
    }


    /**
     * 取秒数中不足一分钟的余秒
     *
     * @param sec
     * @return
     */
    public static int changeMin(long sec) {
        // The result is second: sec % 60 for sec up to 3600 (125 gives 5), and above that the
        // remainder of sec % 3600 taken mod 60 when it exceeds 60 (7300 gives 40), while a
        // remainder of 60 or less is returned whole, so 3660 gives 60.
        long minutes = 0;
        long second = 0;
        long hour = 0;
        long min = sec % 3600;
        if (sec > 3600) {
            hour = sec / 3600;
            if (min != 0) {
                if (min > 60) {
                    minutes = min / 60;
                    second = min % 60;
                    if (second == 0)
                        minutes = 0;
                    else
                        minutes = 0;
                } else {
                    minutes = min / 60;
                    second = min;
                }
            } else {
                second = 0;
            }
        } else {
            minutes = sec / 60;
            second = sec % 60;
            if (second == 0)
                minutes = 0;
            else
                minutes = 0;
        }
        return Integer.parseInt(String.valueOf(second));

    }

    /**
     * Does nothing unless context is an Activity, which RxPermissions needs to ask for CALL_PHONE;
     * the call starts only when the permission is granted, and a refusal ends without any message.
     */
    public static void call(Context context, String phone) {
        if (!(context instanceof Activity)) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        // ACTION_CALL dials the number at once, with no confirmation screen.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                });
    }


    /**
     * 计算t1到t2的时间差中不足一天部分的小时数
     *
     * @param t1
     * @param t2
     * @return
     */
    public static int timediffHour(String t1, String t2) {
        // Both values are in milliseconds; e.g. a difference of 108,000,000 ms (30 hours) gives
        // day 1 and hour 30 − 24 = 6, so 6 is returned.
        long time1 = Long.parseLong(t1);
        long time2 = Long.parseLong(t2);
        long time3 = time2 - time1;
        long day = time3 / (24 * 60 * 60 * 1000);
        long hour = (time3 / (60 * 60 * 1000) - day * 24);
        long min = ((time3 / (60 * 1000)) - day * 24 * 60 - hour * 60);
        String hourStr = String.valueOf(hour);
        return Integer.parseInt(hourStr);
    }
}
