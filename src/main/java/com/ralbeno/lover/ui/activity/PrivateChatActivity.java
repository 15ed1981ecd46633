/*
 * Runs a one-to-one chat screen on the NetEase IM UIKit. start launches it with the contact
 * account, customization, optional anchor message and display name as extras, and fragment passes
 * those same extras, marked as a P2P session, to the message fragment that shows the conversation.
 * onCreate fills in the title and back button, the online-state subtitle and the safety-tip and
 * more-info controls, and registers up to four observers that onDestroy removes again. Most
 * observers react only to events for the current sessionId. Custom notifications become toasts
 * only between onResume and onStop, and a touch outside the focused text field closes the soft
 * keyboard.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseMessageActivity;
import com.ralbeno.lover.nim.NimMsgFragment;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.MarqueeTextView;

import crossoverone.statuslib.AndroidBug5497Workaround;
import crossoverone.statuslib.StatusUtil;

import java.util.List;
import java.util.Set;

public class PrivateChatActivity extends BaseMessageActivity {
    /**
     * True from onResume until onStop; showCommandMessage drops notifications while it is false,
     * so nothing is toasted when the screen is stopped.
     */
    private boolean isResume = false;

    // 命令消息接收观察者
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications from this same contact in a P2P session are shown; team or
            // other-session notifications are ignored.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    // 好友资料变动
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Changes to other accounts are ignored; for this contact the title is set again from
            // the intent's name extra.
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    // 联系人资料变动
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Each of the four contact events resets the title without checking the accounts list,
            // so a change to any friend refreshes it.
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    // 在线状态观察者
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar 显示
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    /**
     * 启动聊天
     *
     * @param id      联系人账号
     */
    public static void start(Context context, String id, SessionCustomization customization, IMMessage anchor, String userName) {
        // The anchor extra is added only when an anchor is given. With SINGLE_TOP plus CLEAR_TOP,
        // an existing chat instance is brought forward and the activities above it are cleared,
        // instead of a second chat screen being stacked.
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.putExtra("name", userName);
        intent.setClass(context, PrivateChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected NimMsgFragment fragment() {
        // The bundle holds the start extras (account, customization, anchor, name). Adding the P2P
        // type to that same bundle gives the fragment all of them in its arguments.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        NimMsgFragment fragment = new NimMsgFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.chat_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        // The status bar is styled as a side effect each time the layout id is requested.
        setStatusBars();
        return R.layout.activity_private_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before the views are filled in; the observers registered here are removed by the
        // matching registerObservers(false) in onDestroy.
        AndroidBug5497Workaround.assistActivity(this);
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        getViewListener();
    }

    private void requestBuddyInfo() {
        ((TextView) findView(R.id.mTitle)).setText(getIntent().getStringExtra("name"));

        ImageView ivBack = findView(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void displayOnlineState() {
        // When online state is disabled the subtitle is left as it is.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    private void registerObservers(boolean register) {
        // One flag both registers and unregisters. The online-state listener is touched only when
        // that feature is enabled, so registering and unregistering stay matched.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    protected void setStatusBars() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusUtil.setUseStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }
        String content = message.getContent();
        // Content is JSON; getIntValue gives 0 when "id" is absent, so such content falls into the
        // generic toast. Content that fails to parse is dropped without a message.
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                ToastHelper.showToastLong(PrivateChatActivity.this, "对方正在输入...");
            } else {
                xLog.e("showCommandMessage------------");
                ToastHelper.showToast(PrivateChatActivity.this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }

    private void getViewListener() {
        // mLlSafetyTips is captured by the scroll-hint listener below.
        LinearLayout mLlSafetyTips = findView(R.id.ll_safety_tips);
        ImageView ivWarning = findView(R.id.iv_warning_notice);
        ImageView ivMoreData = findView(R.id.iv_more_data);

        ImageView ivScroll = findView(R.id.iv_scroll_hint);
        MarqueeTextView marqueeTextView = findView(R.id.marqueeView);
        // Fixed anti-fraud warning scrolled across the top of the chat.
        marqueeTextView.setText("请不要轻信任何来历不明的账号，谨防兼职、贷款、刷单、投资、抢单、点赞、分期、裸聊等诈骗，不要随便透露自己和家人的身份、存款、银行卡等信息，不要随意随意下载其他软件，不要向陌生人转账汇款发红包等，如发现被骗请在APP内对其进行投诉或及时报警");
        ivWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSafetyTips();
            }
        });

        // The scroll hint hides the tips bar for good on this screen and then opens the same
        // dialog as the warning icon.
        ivScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlSafetyTips.setVisibility(View.GONE);
                getSafetyTips();
            }
        });

        ivMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the saved "chat_info" preference string, or an empty string if none is
                // saved, to the chat settings screen as "nim_info".
                String sp = (String) SaveUtils.getSp("chat_info", "");
                xLog.e("user-nimInfo--" + sp);
                Intent intent = new Intent(PrivateChatActivity.this, UserChatSetActivity.class);
                intent.putExtra("nim_info", sp);
                startActivity(intent);
            }
        });
    }

    private void getSafetyTips() {
        // The dialog's right button is its only close action wired here.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_talk_safety_tips, R.style.dialog_lhp, (dialogView, utils) -> {
            Button btnRight = dialogView.findViewById(R.id.btn_right);

            btnRight.setOnClickListener(v -> {
                utils.close();
            });
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on to super, so the tap
        // still reaches its target after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xLog.e("dispatchTouchEvent-----------");
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the touch falls outside it. Example: an
        // EditText at window position (20,100), 200 wide and 50 high, spans x 20–220 and y
        // 100–150; a touch at (50,120) keeps the keyboard, a touch at (50,200) hides it. Bounds
        // are strict, so a touch exactly at x=20 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // No token means no window to hide the keyboard from. HIDE_NOT_ALWAYS leaves a keyboard
        // that was opened with SHOW_FORCED on screen.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observers registered in onCreate so they stop calling into this finished
        // activity.
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop, not onPause, so a paused but still visible chat keeps showing command
        // toasts.
        isResume = false;
    }


    @Override
    protected boolean enableSensor() {
        return true;
    }

}
