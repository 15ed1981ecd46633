/*
 * Builds and shows the app's dialogs from one shared instance. It offers generic centered,
 * full-width, full-screen, bottom and top dialogs, plus ready-made share, report/block,
 * post-visibility, gift, logout and cache-clearing dialogs built on them. Every show method
 * overwrites the shared dialog and contentView fields and passes the inflated view and the
 * instance to a CustomerSetListener, so callers bind views before show() runs. Dismissals go to
 * whichever OnDismissListener is stored at that moment, and close() acts on the dialog created
 * last. Network-backed actions report to the stored StateListener or LookStateListener and close
 * the dialog only after a success response that parses.
 */
package com.ralbeno.lover.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.GridViewAdapter;
import com.ralbeno.lover.adapter.ViewPagerAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.bean.Model;
import com.ralbeno.lover.bean.UserOpinionBean;
import com.ralbeno.lover.bean.UserShareBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.dataModel.GoldRecharge;
import com.ralbeno.lover.entrance.ArticleDelApi;
import com.ralbeno.lover.entrance.ArticleEditApi;
import com.ralbeno.lover.entrance.ArticleShieldApi;
import com.ralbeno.lover.entrance.AttentionTaApi;
import com.ralbeno.lover.entrance.UserBlacklistApi;
import com.ralbeno.lover.listener.LookStateListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.listener.StateListener;
import com.ralbeno.lover.ui.activity.LoginActivity;
import com.ralbeno.lover.ui.activity.ReportOthersActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DialogUtils {
    /**
     * The one instance, and also the object every CustomerSetListener receives. It is set before
     * any show method can run, because the constructor is private and instances only come from
     * getInstance().
     */
    private static DialogUtils utils;
    /**
     * The most recently created dialog. Each show method replaces it, so close(), setCancelable(),
     * isShow() and getDialog() all refer to whichever dialog was shown last, even if an earlier
     * one is still on screen.
     */
    private Dialog dialog;
    /**
     * Root view inflated for the latest dialog; replaced on every show call together with dialog.
     */
    private View contentView;
    /**
     * Read inside each dialog's dismiss callback when the dismiss happens, not when the dialog is
     * built. Setting it therefore affects dialogs already on screen as well as later ones, until
     * it is replaced.
     */
    private OnDismissListener onDismissListener;

    private DialogUtils() {
    }

    /**
     * Both the null check and the creation happen under the class lock, so two threads making the
     * first call at once still get the same instance.
     */
    public static DialogUtils getInstance() {
        synchronized (DialogUtils.class) {
            if (utils == null) {
                utils = new DialogUtils();
            }
            return utils;
        }
    }

    /**
     * Storage read and write permissions, requested through RxPermissions before the SMS share
     * rows and the QQ article share run.
     */
    private String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * @param context             上下文
     * @param layoutRes           dialog要展示的view
     * @param style               dialog 样式
     * @param customerSetListener 开发者自定义设置
     */
    public void showSimpleDialog(Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener) {
        // Delegates with isCanceled = true, so a touch outside the dialog dismisses it.
        showSimpleDialog(context, layoutRes, style, customerSetListener, true);
    }

    /**
     * @param activity            当前界面
     * @param context             上下文
     * @param layoutRes           dialog要展示的view
     * @param style               dialog 样式
     * @param customerSetListener 开发者自定义设置
     */
    public void showFullScreenDialog(Activity activity, Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener) {
        // Delegates with isCanceled = true, so a touch outside the full-screen dialog dismisses it
        // where any outside area exists.
        showFullScreenDialog(activity, context, layoutRes, style, customerSetListener, true);
    }

    /**
     * @param context             上下文
     * @param layoutRes           dialog要展示的view
     * @param style               dialog 样式
     * @param customerSetListener 开发者自定义设置
     */
    public void showGiftDialog(Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener) {
        // Delegates with isCanceled = true; the full-width centered variant is otherwise
        // unchanged.
        showGiftDialog(context, layoutRes, style, customerSetListener, true);
    }

    //显示居中dialog
    public void showSimpleDialog(Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener, boolean isCanceled) {
        if (context instanceof Activity) {
            context = new WeakReference<Context>(context).get();
        }
        // Centered dialog whose width is the screen width divided by 1.2, truncated to int: on a
        // 1080-pixel-wide screen that is 1080 / 1.2 = 900 pixels. The dialog field is assigned
        // before the listener runs, so calls such as setCancelable made inside the listener act on
        // this new dialog.
        dialog = new Dialog(context, style);
        dialog.setCanceledOnTouchOutside(isCanceled);
        contentView = View.inflate(context, layoutRes, null);
        // The listener runs after inflation but before setContentView and show(), which is where
        // callers find child views and attach click handlers.
        if (customerSetListener != null) {
            // utils is the static singleton, the same object as this, so a listener's
            // utils.close() closes whatever dialog is current when it is clicked.
            customerSetListener.customerSet(contentView, utils);
        }
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            // The window's own attributes object is edited in place before show(), so the new
            // width and gravity are in place when the window is added.
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            //获取屏幕的宽度
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            attributes.width = (int) (metrics.widthPixels / 1.2);
            attributes.gravity = Gravity.CENTER;
        }

        // The lambda parameter shadows the dialog field and receives the dialog being dismissed;
        // it is forwarded only when a listener is stored at that moment.
        dialog.setOnDismissListener(dialog -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        dialog.show();
    }

    //显示居中dialog
    public void showGiftDialog(Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener, boolean isCanceled) {
        if (context instanceof Activity) {
            context = new WeakReference<Context>(context).get();
        }
        // Same steps as the centered dialog, except the width is the full screen width, e.g. 1080
        // pixels on a 1080-pixel screen, with centered gravity.
        dialog = new Dialog(context, style);
        dialog.setCanceledOnTouchOutside(isCanceled);
        contentView = View.inflate(context, layoutRes, null);
        if (customerSetListener != null) {
            customerSetListener.customerSet(contentView, utils);
        }
        dialog.setContentView(contentView);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = metrics.widthPixels;
        attributes.gravity = Gravity.CENTER;
        dialog.setOnDismissListener(dialog -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        dialog.show();
    }

    /**
     * 上下文工具类
     *
     * @Params context
     **/
    private Activity getActivity(Context context) {
        // Unwraps nested ContextWrapper layers through getBaseContext() until an Activity appears
        // or a context that is not a wrapper is reached. In the second case the result is null, as
        // with an application context.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    /**
     * @param activity            弹窗界面
     * @param context             上下文
     * @param layoutRes           dialog要展示的view
     * @param style               dialog 样式
     * @param customerSetListener 开发者自定义点击事件
     */
    public void showFullScreenDialog(Activity activity, Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener, boolean isCanceled) {
        if (context instanceof Activity) {
            context = new WeakReference<Context>(context).get();
        }
        // Full-screen variant: the content fills the whole window instead of a computed width, and
        // an enter/exit animation style is applied to the window.
        dialog = new Dialog(context, style);
        dialog.setCanceledOnTouchOutside(isCanceled);
        contentView = View.inflate(context, layoutRes, null);
        DisplayMetrics dm = new DisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        if (customerSetListener != null) {
            customerSetListener.customerSet(contentView, utils);
        }
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // FILL gravity together with MATCH_PARENT width and height makes the window cover the
            // screen; clearing the decor view padding lets the content reach the window edges.
            window.setGravity(Gravity.FILL);
            window.setWindowAnimations(R.style.dialog_animation);//添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Applied explicitly with setAttributes so the MATCH_PARENT size takes effect on the
            // window.
            window.setAttributes(lp);
        }
        dialog.setOnDismissListener(dialog -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        dialog.show();
    }

    /**
     * @param context
     * @param layoutRes           dialog要展示的view
     * @param resStyle            dialog 样式
     * @param customerSetListener 开发者自定义点击事件
     */
    public void showBottomDialog(Context context, @LayoutRes int layoutRes, @StyleRes int resStyle, CustomerSetListener customerSetListener) {
        if (context instanceof Activity) {
            context = new WeakReference<Context>(context).get();
        }
        // Bottom-sheet variant: outside touches always dismiss it, the width is the full screen
        // width and the gravity is BOTTOM. The slide behavior comes from the style passed in.
        dialog = new Dialog(context, resStyle);
        dialog.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, layoutRes, null);
        if (customerSetListener != null) {
            customerSetListener.customerSet(contentView, utils);
        }
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            //获取屏幕的宽度
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            attributes.width = metrics.widthPixels;
            attributes.gravity = Gravity.BOTTOM;
        }

        dialog.setOnDismissListener(dialog -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        dialog.show();
    }

    /**
     * 分享android程序
     *
     * @param activity
     */
    public void showShareAppDialog(final Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            // Permission helper bound to this activity; in this dialog only the SMS row uses it.
            final RxPermissions rxPermissions = new RxPermissions(activity);
            // Built through showBottomDialog on the singleton, so this dialog becomes the shared
            // dialog field and each row's utils.close() dismisses it.
            DialogUtils.getInstance().showBottomDialog(activityWeakReference.get(),
                    R.layout.dialog_share_app, R.style.Theme_Dialog_From_Bottom, (contentView, utils) -> {
                        //微信好友
                        LinearLayout ll_wx_normal = contentView.findViewById(R.id.ll_wx_normal);
                        //qq好友
                        LinearLayout ll_qq_normal = contentView.findViewById(R.id.ll_qq_normal);
                        //微信朋友圈
                        LinearLayout ll_pyq_normal = contentView.findViewById(R.id.ll_pyq_normal);
                        //信息
                        LinearLayout ll_msg_note = contentView.findViewById(R.id.ll_msg_note);

                        ll_wx_normal.setOnClickListener(v -> {
                            // The WeChat friend row first checks that WeChat is installed, showing
                            // a toast otherwise. The dialog closes in both cases.
                            if (AppUtils.isWxAppInstall(activity)) {
                                ShareUtils.shareWx(activity, false, "", "");
                            } else {
                                ToastUtils.showToast("您未安装微信,不支持分享哦");
                            }
                            utils.close();
                        });

                        ll_qq_normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // QQ sharing runs without an install check and closes the dialog
                                // right after.
                                ShareUtils.shareQQ(activity, "", "");
                                utils.close();
                            }
                        });
                        ll_pyq_normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isWxAppInstall(activity)) {
                                    // Same as the friend row but passes true as the second
                                    // argument, which is what separates the moments row from the
                                    // friend row.
                                    ShareUtils.shareWx(activity, true, "", "");
                                } else {
                                    ToastUtils.showToast("您未安装微信,不支持分享哦");
                                }
                                utils.close();
                            }
                        });
                        // The SMS share runs once the permission request emits, whatever the grant
                        // result, because aBoolean is not checked. The message is the share string
                        // resource followed by the share page address.
                        ll_msg_note.setOnClickListener(v -> rxPermissions.request(needPermissions).subscribe(aBoolean -> {
                            ShareUtils.shareSms(activity, MyApp.getContext().getString(R.string.share_sms_str) + "https://app.service.example/share.html");
                            utils.close();
                        }));

                    });
        }

    }

    /**
     * 我的日记分享
     *
     * @param activity
     */
    public void showUserShareDialog(final Activity activity, UserShareBean bean) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            // Permission helper used by the QQ and SMS rows of this dialog.
            final RxPermissions rxPermissions = new RxPermissions(activity);
            DialogUtils.getInstance().showBottomDialog(activityWeakReference.get(),
                    R.layout.dialog_user_share, R.style.Theme_Dialog_From_Bottom, (contentView, utils) -> {
                        //微信好友
                        LinearLayout ll_wx_share = contentView.findViewById(R.id.ll_wx_share);
                        //qq好友
                        LinearLayout ll_qq_share = contentView.findViewById(R.id.ll_qq_share);
                        //微信朋友圈
                        LinearLayout ll_pyq_share = contentView.findViewById(R.id.ll_pyq_share);
                        //信息
                        LinearLayout ll_note_share = contentView.findViewById(R.id.ll_note_share);

                        ll_wx_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isWxAppInstall(activity)) {
                                    // Shares the article described by bean; the friend row passes
                                    // false and the moments row passes true.
                                    ShareUtils.shareArticleWx(bean, false);
                                } else {
                                    ToastUtils.showToast("您未安装微信,不支持分享哦");
                                }
                                utils.close();
                            }
                        });

                        // QQ article sharing proceeds only when all requested storage permissions
                        // are granted. When they are denied nothing happens and the dialog stays
                        // open.
                        ll_qq_share.setOnClickListener(v -> rxPermissions.request(needPermissions).subscribe(aBoolean -> {
                            if (aBoolean) {
                                ShareUtils.shareArticleQQ(activity, bean);
                                utils.close();
                            }
                        }));
                        ll_pyq_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isWxAppInstall(activity)) {
                                    ShareUtils.shareArticleWx(bean, true);
                                } else {
                                    ToastUtils.showToast("您未安装微信,不支持分享哦");
                                }
                                utils.close();
                            }
                        });
                        // As in the app-share dialog, SMS sharing runs regardless of the
                        // permission result and closes the dialog.
                        ll_note_share.setOnClickListener(v -> rxPermissions.request(needPermissions).subscribe(aBoolean -> {
                            ShareUtils.shareSms(activity, MyApp.getContext().getString(R.string.share_sms_str) + "https://app.service.example/share.html");
                            utils.close();
                        }));

                    });
        }

    }


    /**
     * 他人日记举报
     *
     * @param activity
     */
    private StateListener mStateClickListener;

    public void showFeedbackDialog(final Activity activity, final UserOpinionBean bean, StateListener mStateClickListener) {
        // Stores the listener in the shared field, replacing any earlier one. The shield,
        // blacklist and follow handlers read the field when their responses arrive, so a later
        // call can redirect results of requests still in flight.
        this.mStateClickListener = mStateClickListener;
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            final RxPermissions rxPermissions = new RxPermissions(activity);
            DialogUtils.getInstance().showBottomDialog(activityWeakReference.get(),
                    R.layout.dialog_user_feedback, R.style.Theme_Dialog_From_Bottom, (contentView, utils) -> {
                        //头像
                        ImageView iv_header = contentView.findViewById(R.id.iv_header);
                        //关注他
                        ImageView iv_attention_ta = contentView.findViewById(R.id.iv_attention_ta);
                        //昵称
                        TextView tv_nickname = contentView.findViewById(R.id.tv_nickname);
                        //举报ll
                        LinearLayout ll_user_report = contentView.findViewById(R.id.ll_user_report);
                        //屏蔽ll
                        LinearLayout ll_user_shield = contentView.findViewById(R.id.ll_user_shield);
                        //拉黑ll
                        LinearLayout ll_user_blacklist = contentView.findViewById(R.id.ll_user_blacklist);
                        //关注他ll
                        LinearLayout ll_user_attention = contentView.findViewById(R.id.ll_user_attention);

                        // The avatar address is the file host prefix followed by headUrl exactly
                        // as stored in the bean; no separator or encoding is added.
                        String headState = bean.headUrl;
                        String headImageUrl = "http://file.app.service.example/" + headState;
                        Tools.loadHeadImage(activity, headImageUrl, iv_header);
                        tv_nickname.setText(bean.nickname);
                        // follow_status 0 shows the not-followed icon; any other value shows the
                        // followed icon.
                        if (bean.follow_status == 0) {
                            iv_attention_ta.setImageResource(R.mipmap.icon_un_attention);
                        } else {
                            iv_attention_ta.setImageResource(R.mipmap.icon_suc_attention);
                        }

                        ll_user_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the report screen with the user's id under the "user_id"
                                // extra, then closes the dialog at once without waiting for
                                // anything.
                                Intent sdkIntent = new Intent(activity, ReportOthersActivity.class);
                                sdkIntent.putExtra("user_id", bean.userID);
                                activity.startActivity(sdkIntent);
                                utils.close();
                            }
                        });

                        ll_user_shield.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shield, blacklist and follow keep the dialog open while their
                                // request runs; each success handler closes it, and a failure
                                // leaves it open.
                                getArticleShield(activity, bean, utils);
                            }
                        });
                        ll_user_blacklist.setOnClickListener(v -> getBlacklistTa(activity, bean, utils));
                        ll_user_attention.setOnClickListener(v -> getAttentionTa(activity, bean, iv_attention_ta, utils));

                    });
        }

    }

    /**
     * Lets a caller replace the result listener without rebuilding the dialog; it shares the field
     * used by the feedback and report/block dialogs.
     */
    public void stateClickListener(StateListener stateClickListener) {
        this.mStateClickListener = stateClickListener;
    }

    /**
     * 日记屏蔽
     */
    final void getArticleShield(Activity activity, UserOpinionBean userOpinionBean, DialogUtils utils) {
        // Sends 0 and the article id to the shield API. On a parsed success it shows the server
        // message, posts EventMessage(100007) on EventBus, passes the raw response to ShieldState
        // and closes the dialog. Failures are ignored.
        ArticleShieldApi.init(activity)
                .setParam(0, userOpinionBean.articleID)
                .getArticleShield()
                .setReqListener(new ReqClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void reqSuccess(int code, String result) {
                        // If parsing returns null nothing happens at all: no toast, no callback,
                        // and the dialog stays open.
                        BaseBean bean = GsonUtils.jsonToBean(result, BaseBean.class);
                        if (bean != null) {
                            ToastUtils.showToast(bean.message);
                            EventBus.getDefault().post(new EventMessage(100007));
                            if (mStateClickListener != null) {
                                mStateClickListener.ShieldState(result);
                            }
                            utils.close();
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void reqFailure(int code, String result) {

                    }
                });
    }

    /**
     * ta加入黑名单
     */

    private void getBlacklistTa(Activity activity, UserOpinionBean userOpinionBean, DialogUtils utils) {
        // Sends 0 and the user id to the blacklist API. A parsed success shows the message, hands
        // the raw response to BlacklistState and closes the dialog. No EventBus event is posted
        // here, unlike shielding.
        UserBlacklistApi.init(activity)
                .setParam(0, userOpinionBean.userID)
                .getUserBlacklist()
                .setReqListener(new ReqClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void reqSuccess(int code, String result) {
                        BaseBean bean = GsonUtils.jsonToBean(result, BaseBean.class);
                        if (bean != null) {
                            ToastUtils.showToast(bean.message);
                            if (mStateClickListener != null) {
                                mStateClickListener.BlacklistState(result);
                            }
                            utils.close();
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void reqFailure(int code, String result) {

                    }
                });
    }

    /**
     * ta关注接口
     */

    private void getAttentionTa(Activity activity, UserOpinionBean userOpinionBean, ImageView iv_attention_ta, DialogUtils utils) {
        // Calls the follow API with the user id. The same request is used whether the user is
        // currently followed or not.
        AttentionTaApi.init(activity)
                .setParam(userOpinionBean.userID)
                .getAttentionTa()
                .setReqListener(new ReqClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void reqSuccess(int code, String result) {
                        BaseBean bean = GsonUtils.jsonToBean(result, BaseBean.class);
                        if (bean != null) {
                            // The icon is flipped from the follow_status captured when the dialog
                            // was built: 0 becomes the followed icon, anything else the
                            // not-followed one. The bean itself is not changed here.
                            if (userOpinionBean.follow_status == 0) {
                                iv_attention_ta.setImageResource(R.mipmap.icon_suc_attention);
                            } else {
                                iv_attention_ta.setImageResource(R.mipmap.icon_un_attention);
                            }
                            ToastUtils.showToast(bean.message);
                            // The raw response goes to AttentionState after the icon and toast,
                            // then the dialog closes.
                            if (mStateClickListener != null) {
                                mStateClickListener.AttentionState(result);
                            }
                            utils.close();
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void reqFailure(int code, String result) {

                    }
                });
    }


    /**
     * 自己的日记权限-个人界面
     *
     * @param activity
     */
    private LookStateListener mLookStateListener;

    public void showLookPermissionDialog(final Activity activity, final UserOpinionBean bean, LookStateListener lookStateListener) {
        // Own-post dialogs use a separate listener field, so they do not replace the StateListener
        // used by the report and feedback dialogs.
        this.mLookStateListener = lookStateListener;
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            final RxPermissions rxPermissions = new RxPermissions(activity);
            DialogUtils.getInstance().showBottomDialog(activityWeakReference.get(),
                    R.layout.dialog_look_permission, R.style.Theme_Dialog_From_Bottom, (contentView, utils) -> {
                        //是否可见
                        ImageView iv_visible = contentView.findViewById(R.id.iv_visible);
                        TextView tv_visible_txt = contentView.findViewById(R.id.tv_visible_txt);
                        //删除ll
                        LinearLayout ll_dynamic_del = contentView.findViewById(R.id.ll_dynamic_del);
                        //是否可见ll
                        LinearLayout ll_user_visible = contentView.findViewById(R.id.ll_user_visible);


                        // visibility 0 shows the public icon and label; any other value shows the
                        // private icon and label.
                        if (bean.visibility == 0) {
                            iv_visible.setImageResource(R.mipmap.icon_dynamic_visible);
                            tv_visible_txt.setText("公开");
                        } else {
                            iv_visible.setImageResource(R.mipmap.icon_dynamic_invisible);
                            tv_visible_txt.setText("自己可见");
                        }

                        // Delete and visibility toggling both keep the dialog open until their
                        // request succeeds.
                        ll_dynamic_del.setOnClickListener(v -> getArticleDel(activity, bean, utils));
                        ll_user_visible.setOnClickListener(v -> getArticleEdit(activity, bean, utils));

                    });
        }

    }

    public void setLookStateListener(LookStateListener lookStateListener) {
        this.mLookStateListener = lookStateListener;
    }

    /**
     * 日记删除接口
     */
    private void getArticleDel(Activity activity, UserOpinionBean bean, DialogUtils utils) {
        // Deletes the post by article id; a parsed success shows the message, passes the raw
        // response to delArticle and closes the dialog. Failures are ignored.
        ArticleDelApi.init(activity)
                .setParam(bean.articleID)
                .getArticleDel()
                .setReqListener(new ReqClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void reqSuccess(int code, String result) {
                        // This local bean shadows the parameter of the same name inside the
                        // handler.
                        BaseBean bean = GsonUtils.jsonToBean(result, BaseBean.class);
                        if (bean != null) {
                            ToastUtils.showToast(bean.message);
                            if (mLookStateListener != null) {
                                mLookStateListener.delArticle(result);
                            }
                            utils.close();
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void reqFailure(int code, String result) {

                    }
                });
    }

    /**
     * 日记公开/私有配置
     */

    private void getArticleEdit(Activity activity, UserOpinionBean bean, DialogUtils utils) {
        int visibility;
        // Sends the opposite visibility: 0 becomes 1 and any other value becomes 0, so a stored 2
        // would be sent as 0.
        if (bean.visibility == 0) {
            visibility = 1;
        } else {
            visibility = 0;
        }

        // The label in the open dialog is not updated; the caller learns the outcome through
        // visibleArticle.
        ArticleEditApi.init(activity)
                .setParam(bean.articleID, visibility)
                .getArticleEdit()
                .setReqListener(new ReqClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void reqSuccess(int code, String result) {
                        BaseBean bean = GsonUtils.jsonToBean(result, BaseBean.class);
                        if (bean != null) {
                            ToastUtils.showToast(bean.message);
                            if (mLookStateListener != null) {
                                mLookStateListener.visibleArticle(result);
                            }
                            utils.close();
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void reqFailure(int code, String result) {

                    }
                });
    }

    /**
     * 主页举报拉黑
     *
     * @param activity
     */
    public void showReportBlockDialog(final Activity activity, final UserOpinionBean bean, StateListener mStateClickListener) {
        // Replaces the shared StateListener; only the blacklist action here reports through it,
        // via BlacklistState.
        this.mStateClickListener = mStateClickListener;

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            final RxPermissions rxPermissions = new RxPermissions(activity);
            DialogUtils.getInstance().showBottomDialog(activityWeakReference.get(),
                    R.layout.dialog_report_block, R.style.Theme_Dialog_From_Bottom, (contentView, utils) -> {
                        //举报ll
                        LinearLayout ll_user_report = contentView.findViewById(R.id.ll_user_report);
                        //拉黑ll
                        LinearLayout ll_user_blacklist = contentView.findViewById(R.id.ll_user_blacklist);
                        //取消ll
                        LinearLayout ll_cancel = contentView.findViewById(R.id.ll_cancel);

                        // Opens the report screen for this user under the "user_id" extra and
                        // closes the sheet immediately.
                        ll_user_report.setOnClickListener(v -> {
                            Intent sdkIntent = new Intent(activity, ReportOthersActivity.class);
                            sdkIntent.putExtra("user_id", bean.userID);
                            activity.startActivity(sdkIntent);
                            utils.close();
                        });

                        ll_user_blacklist.setOnClickListener(v -> getBlacklistTa(activity, bean, utils));
                        // The cancel row only closes the dialog; no listener method is called
                        // apart from the stored OnDismissListener.
                        ll_cancel.setOnClickListener(v -> utils.close());

                    });
        }

    }

    /**
     * 聊天页赠送vip
     *
     * @param activity
     */
    public void showGiveGiftDialog(final Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            // Gift bottom sheet with a paged gift grid, two tabs, a recharge link and a give
            // button.
            DialogUtils.getInstance().showBottomDialog(activityWeakReference.get(),
                    R.layout.dialog_give_gift, R.style.Theme_Dialog_From_Bottom, (contentView, utils) -> {
                        // These view fields are assigned before initGiftData and initGrid because
                        // initGrid reads mVpGift and setOvalLayout adds dots to mLlDot. They are
                        // overwritten each time the dialog opens.
                        mVpGift = contentView.findViewById(R.id.vp_gift);
                        mLlDot = contentView.findViewById(R.id.ll_dot);
                        mLlGoldRecharge = contentView.findViewById(R.id.ll_gold_recharge);
                        mRlGiftGive = contentView.findViewById(R.id.rl_gift_give);
                        mRlVpGift = contentView.findViewById(R.id.rl_vp_gift);
                        mRlEmptyData = contentView.findViewById(R.id.rl_gift_empty);
                        mLlSelectGift = contentView.findViewById(R.id.ll_select_gift);
                        mLlGiftKnapsack = contentView.findViewById(R.id.ll_gift_knapsack);
                        mTvSelectGift = contentView.findViewById(R.id.tv_select_gift);
                        mViSelectGift = contentView.findViewById(R.id.v_select_gift);
                        mTvKnapsack = contentView.findViewById(R.id.tv_gift_knapsack);
                        mViKnapsack = contentView.findViewById(R.id.v_knapsack);
                        mTvGoldRecharge = contentView.findViewById(R.id.tv_gold_recharge);
                        initGiftData(activity);
                        initGrid(activity, mDatas);

                        // The gift tab shows the pager, recharge and give controls and hides the
                        // empty view. The active tab text is opaque white; the other is white with
                        // alpha 0x80, about half opacity.
                        mLlSelectGift.setOnClickListener(v -> {
                            mViSelectGift.setVisibility(View.VISIBLE);
                            mViKnapsack.setVisibility(View.INVISIBLE);
                            mTvSelectGift.setTextColor(Color.parseColor("#ffffff"));
                            mTvKnapsack.setTextColor(Color.parseColor("#80ffffff"));
                            mRlEmptyData.setVisibility(View.GONE);
                            mRlVpGift.setVisibility(View.VISIBLE);
                            mLlGoldRecharge.setVisibility(View.VISIBLE);
                            mRlGiftGive.setVisibility(View.VISIBLE);
                        });

                        // The knapsack tab hides the pager and shows only the empty-state view;
                        // recharge and give become INVISIBLE, which keeps their layout space.
                        mLlGiftKnapsack.setOnClickListener(v -> {
                            mViKnapsack.setVisibility(View.VISIBLE);
                            mViSelectGift.setVisibility(View.INVISIBLE);
                            mTvKnapsack.setTextColor(Color.parseColor("#ffffff"));
                            mTvSelectGift.setTextColor(Color.parseColor("#80ffffff"));
                            mRlVpGift.setVisibility(View.GONE);
                            mRlEmptyData.setVisibility(View.VISIBLE);
                            mLlGoldRecharge.setVisibility(View.INVISIBLE);
                            mRlGiftGive.setVisibility(View.INVISIBLE);
                        });

                        mTvGoldRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The gift sheet is closed before the recharge dialog is opened.
                                utils.close();
                                GoldRecharge.init(activity).openRechargeDialog();
                            }
                        });

                        mRlGiftGive.setOnClickListener(v -> {
                            // Closing first matters: getUserGiveVip shows a new dialog that
                            // replaces the shared dialog field, after which close() would reach
                            // the animation dialog instead of this sheet.
                            utils.close();
                            getUserGiveVip(activity);
                        });


                    });
        }

    }

    /**
     * 充值金币
     */
    private void getRechargeGold(Activity activity) {

    }

    private void getUserGiveVip(Activity activity) {
        // Shows a full-width centered dialog holding an SVGA view, then starts the rose animation
        // inside the setup listener.
        DialogUtils.getInstance().showGiftDialog(activity, R.layout.dialog_gift_show, R.style.dialog_lhp, (view, utils) -> {
            SVGAImageView svgaImageView = view.findViewById(R.id.svg_view);
            SVGAParser parser = new SVGAParser(activity);
            // A single loop means onFinished fires after one play, which closes the dialog.
            svgaImageView.setLoops(1);
            startGiftAm(parser, svgaImageView, utils);

        });
    }

    private void startGiftAm(SVGAParser parser, SVGAImageView svgaImageView, DialogUtils utils) {
        // Parses the named SVGA asset; on success it is wrapped in a drawable and played. On error
        // nothing happens, so the dialog stays open until closed another way.
        parser.parse("gift_rose.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });

        // The callback is attached right after parsing is requested; only onFinished has behavior.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // Closes the current shared dialog, which is the animation dialog unless another
                // dialog was shown while it played.
                utils.close();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    /**
     * One GridView per gift page, in page order; used as the ViewPager's pages and scanned to
     * clear selections.
     */
    private List<View> mPagerList;
    private List<Model> mDatas;
    private LinearLayout mLlDot, mLlGiftKnapsack, mLlSelectGift, mLlGoldRecharge;
    private RelativeLayout mRlGiftGive, mRlVpGift, mRlEmptyData;
    private TextView mTvSelectGift, mTvKnapsack, mTvGoldRecharge;
    private View mViSelectGift, mViKnapsack;
    private ViewPager mVpGift;
    /**
     * Fifteen labels whose order fixes each gift's position in the grid. Repeated labels are
     * allowed because items are addressed by index, not by name.
     */
    private String[] titles = new String[]{"巧克力", "玫瑰", "为爱鼓掌", "香水", "仙女魔法棒", "桃花朵朵", "流星雨", "流星雨", "为爱鼓掌", "巧克力", "桃花朵朵", "生日蛋糕", "仙女魔法棒", "仙女魔法棒", "巧克力"};
    private ViewPagerAdapter viewPagerAdapter;

    private void initGiftData(Activity activity) {
        mDatas = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Every item gets the same drawable id, found by resource name in the app's package;
            // getIdentifier returns 0 when no such resource exists.
            int id = activity.getResources().getIdentifier("img_gift_rose", "mipmap", AppUtils.getContextPackageName());
            // Only the first item is created with 1 as the third argument; all others get 0.
            if (i == 0) {
                mDatas.add(new Model(titles[i], id, 1));
            } else {
                mDatas.add(new Model(titles[i], id, 0));
            }
        }
    }

    private LayoutInflater inflater;
    //总的页数
    private int pageCount;
    //每一页显示的个数
    private int pageSize = 8;
    //当前显示的是第几页
    private int curIndex = 0;
    /**
     * Adapter referenced by the item click handler; the loop in initGrid creates its own local
     * adapters under the same name.
     */
    private GridViewAdapter gridViewAdapter;

    private void initGrid(Activity activity, List<Model> datas) {
        // A null or empty list returns before any page or dot is created, so setOvalLayout is
        // never reached with zero pages from here.
        if (datas == null || datas.size() == 0) {
            return;
        }
        inflater = LayoutInflater.from(activity);
        // Page count rounds up: 15 items with pageSize 8 gives ceil(15 / 8.0) = ceil(1.875) = 2
        // pages, the second holding 7 items.
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        // Reset because item positions are offset by curIndex, and the pager starts again on the
        // first page.
        curIndex = 0;
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            //创建GridView
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mVpGift, false);
            // Each page's adapter gets the full list plus its page index and page size.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(activity, mDatas, i, pageSize);
            gridView.setAdapter(gridViewAdapter);
            mPagerList.add(gridView);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Converts a position within the visible page into a list index: position 3 on
                    // page 1 gives 3 + 1 × 8 = 11. It relies on curIndex matching the shown page,
                    // which onPageSelected keeps up to date.
                    int pos = position + curIndex * pageSize;
                    xLog.e("onItemClick---" + pos);
                    // Clears the selection on every page's adapter and refreshes each one before
                    // the new item is marked.
                    for (int i = 0; i < mPagerList.size(); i++) {
                        GridViewAdapter gridAdapter = (GridViewAdapter) ((GridView) mPagerList.get(i)).getAdapter();
                        gridAdapter.setSelection(-1);
                        gridAdapter.notifyDataSetChanged();
                    }
                    Model model = mDatas.get(pos);
                    // The tapped model is flagged with selected = 1.
                    model.selected = 1;
                    gridViewAdapter.setSelection(pos);
                    gridViewAdapter.notifyDataSetChanged();
                }
            });
        }
        viewPagerAdapter = new ViewPagerAdapter(mPagerList);
        // Pages are handed to the ViewPager only after all grids exist, so the adapter sees the
        // complete list.
        mVpGift.setAdapter(viewPagerAdapter);

        //设置圆点
        setOvalLayout();
    }

    /**
     * 初始化圆点
     */
    public void setOvalLayout() {
        // Appends one dot per page to mLlDot and marks the first as selected, which needs at least
        // one page. Dots are added to the container without removing earlier ones.
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_gift_dot, null));
        }
        //默认选中第一个圆点
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        //添加切换事件
        mVpGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                // pos is the newly selected page index from the ViewPager.
                xLog.e("onPageSelected---" + pos);
                //取消当前选中
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                //选中最新tab
                mLlDot.getChildAt(pos).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                // Updating curIndex also changes how grid taps map to list indexes.
                curIndex = pos;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 退出登录
     */
    public void showLoginOut(final Activity activity) {
        // Logout confirmation: the left button sends the logout request and leaves the dialog open
        // while it runs; the right button just closes it.
        DialogUtils.getInstance().showSimpleDialog(activity, R.layout.dialog_login_out, R.style.dialog_lhp, (contentView, utils) -> {
            Button btn_left = contentView.findViewById(R.id.btn_left);
            Button btn_right = contentView.findViewById(R.id.btn_right);
            btn_left.setOnClickListener(v -> userLoginOut(activity));
            btn_right.setOnClickListener(v -> utils.close());
        });
    }

    private void userLoginOut(Activity activity) {
        Map<String, String> params = new HashMap<>();
        String url = "https://app.service.example/account/logout";
        // POSTs to the logout endpoint with an empty parameter map.
        OkGoService.POST(activity, url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jobj, String json) {
                // Only a parsed response clears the session. A null parse leaves the stored login,
                // the screen and the dialog as they are.
                BaseBean bean = GsonUtils.jsonToBean(jobj.toString(), BaseBean.class);
                if (bean != null) {
                    // Clears the stored session keys, setting the flags to false and the strings
                    // to empty.
                    SaveUtils.saveSp("app_first_open", false);
                    SaveUtils.saveSp("login_success", false);
                    SaveUtils.saveSp("token", "");
                    SaveUtils.saveSp("user_nim_friend", "");
                    SaveUtils.saveSp("user_info", "");
                    SaveUtils.saveSp("identity", "");
                    // The login screen is started, EventMessage(100004) is posted, the NIM session
                    // is logged out and the current activity finishes.
                    ActivityUtils.startActivity(LoginActivity.class);
                    EventBus.getDefault().post(new EventMessage(100004));
                    NIMClient.getService(AuthService.class).logout();
                    ToastUtils.showToast("注销成功");
                    activity.finish();
                    // utils here is the static singleton field, so this closes the most recently
                    // shown dialog, normally this confirmation.
                    utils.close();
                }

            }

            @Override
            public void requestFailure(int code, String error) {
                // On failure the error text is shown and the dialog stays open.
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * 退出答题
     */
    public void showLoginQuit(final Activity activity) {
        DialogUtils.getInstance().showSimpleDialog(activity, R.layout.dialog_login_quit, R.style.dialog_lhp, (contentView, utils) -> {
            Button btn_left = contentView.findViewById(R.id.btn_left);
            Button btn_right = contentView.findViewById(R.id.btn_right);
            // Same local session cleanup as userLoginOut but with no server request. Here the NIM
            // logout happens before the EventBus post, the reverse of userLoginOut's order.
            btn_left.setOnClickListener(v -> {
                SaveUtils.saveSp("app_first_open", false);
                SaveUtils.saveSp("login_success", false);
                SaveUtils.saveSp("token", "");
                SaveUtils.saveSp("user_nim_friend", "");
                SaveUtils.saveSp("user_info", "");
                SaveUtils.saveSp("identity", "");
                ActivityUtils.startActivity(LoginActivity.class);
                NIMClient.getService(AuthService.class).logout();
                EventBus.getDefault().post(new EventMessage(100004));
                ToastUtils.showToast("退出成功");
                activity.finish();
                utils.close();
            });
            // Declining only closes the dialog.
            btn_right.setOnClickListener(v -> utils.close());
        });
    }

    /**
     * 清除缓存
     */
    public void showClearAll(final Context context, SuperTextView superTextView) {
        DialogUtils.getInstance().showSimpleDialog(context, R.layout.dialog_clear_all, R.style.dialog_lhp, (contentView, utils) -> {
            Button btn_left = contentView.findViewById(R.id.btn_left);
            Button btn_right = contentView.findViewById(R.id.btn_right);
            // Clears the cache, then sets the size label straight to "0.0k" instead of measuring
            // the cache again.
            btn_left.setOnClickListener(v -> {
                CacheUtil.clearAllCache(context);
                superTextView.setRightString("0.0k");
                utils.close();
            });
            btn_right.setOnClickListener(v -> utils.close());
        });
    }

    //显示顶部dialog
    public void showTopDialog(Context context, @LayoutRes int layoutRes, @StyleRes int style, CustomerSetListener customerSetListener) {
        if (context instanceof Activity) {
            context = new WeakReference<Context>(context).get();
        }
        // Top variant: outside touches always dismiss it, the width is the full screen width and
        // the gravity is TOP.
        dialog = new Dialog(context, style);
        dialog.setCanceledOnTouchOutside(true);
        contentView = View.inflate(context, layoutRes, null);
        if (customerSetListener != null) {
            // As in the other builders, setup runs before setContentView and show().
            customerSetListener.customerSet(contentView, utils);
        }
        dialog.setContentView(contentView);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        attributes.width = metrics.widthPixels;
        attributes.gravity = Gravity.TOP;
        dialog.setOnDismissListener(dialog -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        dialog.show();
    }

    /**
     * 关闭dialog
     */
    public void close() {
        // Has no effect when no dialog has been created yet or the current one is already hidden,
        // so repeated close calls from several handlers do nothing extra.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 是否可以点击外侧消失
     *
     * @param isCancelable
     */
    public void setCancelable(boolean isCancelable) {
        // A show method must have run first, since dialog is null until then. Back-press cancel
        // and outside-touch dismissal are switched together.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * 关闭dialog后回调
     *
     * @param onDismissListener 接收者
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Also applies to the dialog currently showing, because its dismiss callback reads this
        // field only when it fires.
        this.onDismissListener = onDismissListener;
    }

    /**
     * Null before any show call; afterwards it is the last dialog created, even if that dialog has
     * been dismissed.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * dialog是否处于显示状态
     *
     * @return true显示;false不显示
     */
    public boolean isShow() {
        // True only when a dialog exists and is currently showing.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Called once per show, after the layout is inflated and before the dialog's content is set
     * and it is shown; it receives the inflated root and the singleton.
     */
    public interface CustomerSetListener {
        void customerSet(View contentView, DialogUtils utils);
    }

    /**
     * Receives each dismissed dialog of this helper, whichever show method built it.
     */
    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
