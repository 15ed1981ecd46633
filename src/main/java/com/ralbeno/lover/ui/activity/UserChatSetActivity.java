/*
 * Drives the per-conversation settings screen. The "nim_info" extra from the launching Intent is
 * parsed into a SessionListBean, which every action then reads. A switch toggles NIM message
 * notification for the session. Four click targets route through onViewClicked to report the user,
 * end the match, blacklist the user, or clear local chat history. Ending a match and blacklisting
 * each go through a confirmation dialog and a server POST, and on success delete the NIM session
 * and close the screen through getDeleteMySession. The bean must be set in initViews before any
 * handler runs, since the handlers read it directly.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：用户聊天设置更多-类
 */
public class UserChatSetActivity extends BaseActivity {
    /**
     * Bound from the layout by the view binding class. Its checked state means do-not-disturb is
     * on, which is the inverse of NIM's need-notify flag.
     */
    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;

    /**
     * Parsed once in initViews from nimInfo. sessionId keys the NIM calls, userID is sent for
     * report and blacklist, and extendBean.user_id is sent for ending the match.
     */
    private SessionListBean sessionListBean;

    /**
     * Raw JSON string taken from the "nim_info" Intent extra.
     */
    private String nimInfo;

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.chat_set_more_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        // The extra must hold JSON that GsonUtils can turn into a SessionListBean, because
        // sessionId is read on the next lines without a null check.
        nimInfo = getIntent().getStringExtra("nim_info");
        sessionListBean = GsonUtils.jsonToBean(nimInfo, SessionListBean.class);
        // The mapping is inverted: when NIM says the session needs notification, the switch shows
        // unchecked (do-not-disturb off), and the reverse when it does not.
        boolean need = NIMClient.getService(FriendService.class).isNeedMessageNotify(sessionListBean.sessionId);
        if (need) {
            mSwitchButton.setCheck(false);
        } else {
            mSwitchButton.setCheck(true);
        }
        // Checking the switch calls getMessageNotify(false), which silences the session;
        // unchecking it calls getMessageNotify(true).
        mSwitchButton.setOnChangedListener((switchButton, isChecked) -> {
            xLog.e("switchButton----" + isChecked);
            if (isChecked) {
                getMessageNotify(false);
            } else {
                getMessageNotify(true);
            }
        });
    }

    /**
     * Sends the notify flag for sessionListBean.sessionId to NIM. Only success is reported, by a
     * toast saying whether do-not-disturb was turned off (isNotify true) or on (isNotify false).
     */
    private void getMessageNotify(final boolean isNotify) {
        NIMClient.getService(FriendService.class).setMessageNotify(sessionListBean.sessionId, isNotify).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (isNotify) {
                    Toast.makeText(UserChatSetActivity.this, "关闭免打扰", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserChatSetActivity.this, "开启免打扰", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_chat_set;
    }

    /**
     * Each id here must also be wired in UserChatSetActivity_ViewBinding, which forwards the
     * clicks to this method.
     */
    @OnClick({R.id.super_relieve_matching, R.id.super_report, R.id.super_del_friend, R.id.super_clear_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.super_relieve_matching:
                showRelieveMatching(sessionListBean);
                break;
            case R.id.super_report:
                // Report opens ReportOthersActivity with userID under "user_id", and is skipped
                // when the bean is null.
                if (sessionListBean != null) {
                    Intent intent = new Intent(this, ReportOthersActivity.class);
                    intent.putExtra("user_id", sessionListBean.userID);
                    startActivity(intent);
                }
                break;
            case R.id.super_del_friend:
                getBlackListTa();
                break;
            case R.id.super_clear_record:
                showClearRecord();
                break;
        }
    }

    /**
     * 解除匹配
     */
    public void showRelieveMatching(SessionListBean sessionListBean) {
        // The left button only dismisses the dialog; the right button fires the request and then
        // closes the dialog.
        DialogUtils.getInstance().showSimpleDialog(
                getActivity(),
                R.layout.dialog_relieve_matching,
                R.style.dialog_lhp,
                (dialogRoot, simpleDialogUtil) -> {
                    Button btnLeft = dialogRoot.findViewById(R.id.btn_left);
                    Button btnRight = dialogRoot.findViewById(R.id.btn_right);
                    btnLeft.setOnClickListener(view -> {
                        simpleDialogUtil.close();
                    });
                    btnRight.setOnClickListener(view -> {
                        getRelieveChatApi(sessionListBean);
                        simpleDialogUtil.close();
                    });
                });
    }

    /**
     * 头部解除匹配接口
     */
    private void getRelieveChatApi(SessionListBean sessionListBean) {
        // This endpoint takes extendBean.user_id as "id", unlike the blacklist call, which sends
        // userID.
        Map<String, String> params = new HashMap<>();
        params.put("id", sessionListBean.extendBean.user_id);
        OkGoService.POST(getActivity(), "https://api.example/find/removerelation", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject content, String message) {
                getDeleteMySession(sessionListBean);
            }

            @Override
            public void requestFailure(int code, String message) {
                // Only code 402 gets feedback, where getRelieveMatching shows the server message
                // in a dialog; other failures produce nothing here.
                if (code == 402) {
                    getRelieveMatching(message);
                }
            }
        });
    }

    /**
     * 删除会话
     *
     * @param sessionListBean bean
     */
    private void getDeleteMySession(SessionListBean sessionListBean) {
        // The id is prefixed with "p2p|" and split on "、". For a sessionId of "abc", which
        // contains no such character, the array holds the single entry "p2p|abc".
        String[] sessionId = ("p2p|" + sessionListBean.sessionId).split("、");
        NIMClient.getService(MsgService.class).deleteMySession(sessionId).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                // finish runs only once NIM confirms the deletion, so a failure or exception keeps
                // the screen open with an error toast.
                finish();
            }

            @Override
            public void onFailed(int code) {
                xLog.e("删除失败, code=" + code);
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                xLog.e("删除异常, msg=" + exception.getMessage());
                Toast.makeText(getActivity(), "操作异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows an informational dialog whose text is the server message from the 402 failure, with a
     * single button that just closes it.
     */
    private void getRelieveMatching(String message) {
        DialogUtils.getInstance().showSimpleDialog(
                getActivity(),
                R.layout.dialog_relieve_cen,
                R.style.dialog_lhp,
                (dialogRoot, simpleDialogUtil) -> {
                    TextView tv_text = dialogRoot.findViewById(R.id.tv_text);
                    Button btnRight = dialogRoot.findViewById(R.id.btn_right);
                    tv_text.setText(message);
                    btnRight.setOnClickListener(view -> {
                        simpleDialogUtil.close();
                    });
                });
    }

    /**
     * 加入黑名单
     */
    private void getBlackListTa() {
        DialogUtils.getInstance().showSimpleDialog(
                this,
                R.layout.dialog_blacklist_ta,
                R.style.dialog_lhp,
                (dialogRoot, simpleDialogUtil) -> {
                    final Button btnLeft = dialogRoot.findViewById(R.id.btn_left);
                    Button btnRight = dialogRoot.findViewById(R.id.btn_right);
                    btnLeft.setOnClickListener(view -> {
                        simpleDialogUtil.close();
                    });

                    btnRight.setOnClickListener(view -> {
                        // The dialog is closed before the request is made, so the request runs
                        // with no dialog showing.
                        simpleDialogUtil.close();
                        AddBlacklist();
                    });
                });
    }

    private void AddBlacklist() {
        Map<String, String> params = new HashMap<>();
        params.put("id", sessionListBean.userID);
        OkGoService.POST(this, "https://api.example/black/0", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject content, String message) {
                // A body that GsonUtils cannot parse into BaseBean stops here, so neither the
                // toast nor the session deletion happens.
                BaseBean baseBean = GsonUtils.jsonToBean(content.toString(), BaseBean.class);
                if (baseBean == null) return;
                toast(baseBean.message);
                // After blacklisting, the conversation is removed, and on success that step also
                // finishes the activity.
                getDeleteMySession(sessionListBean);
            }

            @Override
            public void requestFailure(int code, String message) {

            }
        });
    }

    /**
     * 清空聊天记录
     */
    public void showClearRecord() {
        DialogUtils.getInstance().showSimpleDialog(
                this,
                R.layout.dialog_clear_record,
                R.style.dialog_lhp,
                (dialogRoot, simpleDialogUtil) -> {
                    final Button btnLeft = dialogRoot.findViewById(R.id.btn_left);
                    Button btnRight = dialogRoot.findViewById(R.id.btn_right);
                    btnLeft.setOnClickListener(view -> {
                        simpleDialogUtil.close();
                    });

                    btnRight.setOnClickListener(view -> {
                        simpleDialogUtil.close();
                        // Clears local history for the P2P session. No callback or toast follows,
                        // and the screen stays open.
                        NIMClient.getService(MsgService.class).clearChattingHistory(sessionListBean.sessionId, SessionTypeEnum.P2P);
                    });
                });
    }
}
