/*
 * Asks the server to open a private chat with a user, then acts on its answer. getOpenChat posts
 * token, target id and type. On success, the parsed data value decides whether the reply goes
 * straight to the listener or waits behind a free-chat or matching dialog whose confirm button
 * passes it on. On failure the listener is told first, then the status code picks a silent exit, a
 * server-message dialog, a VIP prompt or a toast. The dialogs load account figures through
 * AccountHotApi and store them in the shared fields.
 */
package com.ralbeno.lover.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.GreetSbBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.dataModel.UserMember;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开启私聊
 */
public class OpenChatApi {

    private static volatile OpenChatApi mInstance;
    private ReqClickListener mReqClickListener;
    private Context context;
    private int type;
    private String user_id;
    /**
     * Whole-number balance parsed in getAccountHot; it starts at 0 and keeps the last value from
     * any dialog.
     */
    private int isBalance = 0;
    /**
     * Last account reply parsed in getAccountHot; null until a reply has been parsed.
     */
    private AccountHotBean accountHotBean;

    /**
     * 单例模式
     */
    public static OpenChatApi init(Context context) {
        // The latest Context is used, so dialogs attach to the Activity that called init last.
        if (mInstance == null) {
            synchronized (OpenChatApi.class) {
                if (mInstance == null) {
                    mInstance = new OpenChatApi(context);
                }
            }
        }
        mInstance.context = context;
        return mInstance;
    }

    public OpenChatApi(Context context) {
        this.context = context;
    }

    /** 设置参数 */
    public OpenChatApi setParam(int type, String user_id) {
        this.type = type;
        this.user_id = user_id;
        return this;
    }

    /** 设置请求监听 */
    public void setReqListener(ReqClickListener mReqClickListener) {
        this.mReqClickListener = mReqClickListener;
    }

    /** 开启私聊 */
    public OpenChatApi getOpenChat() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // user_id is appended as text, so a null value from setParam is sent as "null".
        map.put("id", "" + user_id);
        map.put("type", "" + type);
        // The cast uses the Context from the most recent init; it must be an Activity.
        OkGoService.POST((Activity) context, "https://app-api.example/find/start", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject mData, String msg) {
                xLog.e("getUserInfo---" + mData.toString());
                GreetSbBean bean = GsonUtils.jsonToBean(mData.toString(), GreetSbBean.class);
                ((Integer) SaveUtils.getSp("user_vip", 0)).intValue();
                if (bean != null) {
                    // Values other than 1, 2 or 3 fall through the switch, so the listener is
                    // never called for them.
                    switch (bean.data) {
                        case 1:
                            if (mReqClickListener != null) {
                                mReqClickListener.reqSuccess(code, mData.toString());
                            }
                            break;
                        case 2://免费
                            // context and mReqClickListener are read at reply time, so the dialog
                            // opens on whichever Activity last called init, and it receives the
                            // listener set at that moment.
                            getFreeOfCharge((Activity) context, code, mData.toString(), mReqClickListener);
                            break;
                        case 3:
                            getMatchingUser((Activity) context, code, mData.toString(), mReqClickListener);
                            break;
                    }
                }
            }

            @Override
            public void requestFailure(int code, String errorMsg) {
                // The listener hears of every failure before any prompt, including code 300, where
                // nothing is shown.
                if (mReqClickListener != null) {
                    mReqClickListener.reqFailure(code, errorMsg);
                }
                switch (code) {
                    case 300:// 不提示
                        break;
                    // 402 shows the server's own error text in a dialog instead of a toast.
                    case 402:
                        getRelieveMatching((Activity) context, errorMsg);
                        break;
                    case 499:// 提示开通vip
                        UserMember.init((Activity) context).openVipDialog();
                        break;
                    default:
                        ToastUtils.showToast(errorMsg);
                        break;
                }
            }
        });
        return this;
    }

    /**
     * 开启私聊时的匹配用户对话框
     */
    private void getMatchingUser(Activity mActivity, int code, String msg, ReqClickListener mReqClickListener) {
        // Shows the matching confirmation; only the right button forwards the original code and
        // reply to the listener, so declining leaves the caller unnotified.
        DialogUtils.getInstance().showSimpleDialog(mActivity, R.layout.dialog_matching_user, R.style.dialog_lhp, (view, utils) -> {
            TextView tv_matching_content = view.findViewById(R.id.tv_matching_content);
            TextView tv_account_balance = view.findViewById(R.id.tv_account_balance);
            Button btn_left = view.findViewById(R.id.btn_left);
            Button btn_right = view.findViewById(R.id.btn_right);
            // Type 1 makes the balance view show remaining matching times rather than coins.
            getAccountHot(mActivity, tv_account_balance, 1);

            String content = mActivity.getResources().getString(R.string.dialog_user_matching_content);
            SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
            // Colours the single character at index 4 of the string resource; the resource must be
            // at least five characters long or setSpan throws.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD9B23")), 4, 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_matching_content.setText(spanStr);
            btn_left.setOnClickListener((v) -> {
                utils.close();
            });
            btn_right.setOnClickListener((v) -> {
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, msg);
                }
                utils.close();
            });
        });
    }

    /**
     * 免费开启私聊时的对话框
     */
    private void getFreeOfCharge(Activity mActivity, int code, String msg, ReqClickListener mReqClickListener) {
        // Follows the same flow as getMatchingUser with the free-of-charge layout, reusing the
        // same string and span.
        DialogUtils.getInstance().showSimpleDialog(mActivity, R.layout.dialog_free_of_charge, R.style.dialog_lhp, (view, utils) -> {
            TextView tv_matching_content = view.findViewById(R.id.tv_matching_content);
            TextView tv_account_balance = view.findViewById(R.id.tv_account_balance);
            Button btn_left = view.findViewById(R.id.btn_left);
            Button btn_right = view.findViewById(R.id.btn_right);
            // Type 0 fills the balance view with the coin balance.
            getAccountHot(mActivity, tv_account_balance, 0);

            String content = mActivity.getResources().getString(R.string.dialog_user_matching_content);
            SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD9B23")), 4, 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_matching_content.setText(spanStr);
            btn_left.setOnClickListener((v) -> {
                utils.close();
            });
            btn_right.setOnClickListener((v) -> {
                // This mReqClickListener is the parameter captured when the reply arrived, not the
                // field, so a later setReqListener does not redirect this confirmation.
                if (mReqClickListener != null) {
                    mReqClickListener.reqSuccess(code, msg);
                }
                utils.close();
            });
        });
    }

    /**
     * 获取用户账户信息
     *
     * @param type 0 显示余额  1 显示剩余次数
     */
    private void getAccountHot(Activity context, TextView mGoldNum, int type) {
        AccountHotApi.init(context).getAccountHot().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String msg) {
                accountHotBean = GsonUtils.jsonToBean(msg, AccountHotBean.class);
                if (accountHotBean != null) {
                    if (type == 0) {
                        String balance = String.valueOf(accountHotBean.data.balance);
                        // Drops everything from the last '.', e.g. a balance printed as "120.0"
                        // becomes "120" and then 120; text without a '.' makes lastIndexOf return
                        // -1 and substring throw.
                        String substring = balance.substring(0, balance.lastIndexOf("."));
                        isBalance = Integer.parseInt(substring);
                        mGoldNum.setText("" + isBalance);
                    } else {
                        // Shows the count with the 次 suffix, e.g. 3 becomes "3次".
                        mGoldNum.setText(accountHotBean.data.paring_times + "次");
                    }
                }
            }

            // On failure nothing is written, so the view keeps its layout text.
            @Override
            public void reqFailure(int code, String errorMsg) {

            }
        });
    }

    //显示服务端返回的提示对话框
    private void getRelieveMatching(Activity mActivity, String msg) {
        // Shows msg verbatim with a single button that only closes the dialog.
        DialogUtils.getInstance().showSimpleDialog(mActivity, R.layout.dialog_relieve_cen, R.style.dialog_lhp, (view, utils) -> {
            TextView tv_text = view.findViewById(R.id.tv_text);
            Button btn_right = view.findViewById(R.id.btn_right);
            tv_text.setText(msg);
            btn_right.setOnClickListener((v) -> {
                utils.close();
            });
        });
    }
}
