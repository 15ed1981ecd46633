// Stand-in for the NetEase NIM UIKit (not served): the chat view of one P2P session, built in code:
// the session's messages in a RecyclerView (through their view holders), the customization's actions
// as buttons, an EditText and a send button. Arguments: "account" (the other account), "type"
// (SessionTypeEnum), "customization" (SessionCustomization; else the common P2P one).
// While shown, the session counts no unread messages; typing sends the other side {"id":1}.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class MessageFragment extends Fragment {
    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    protected SessionCustomization customization;
    protected RecyclerView messageListView;
    protected EditText messageEditText;
    protected Button sendButton;
    protected BaseMultiItemFetchLoadAdapter adapter;
    private int containerId;
    private long lastTyping;

    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        for (IMMessage m : messages) {
            if (m.getSessionId().equals(sessionId)) {
                refresh();
                return;
            }
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sessionId = args.getString("account");
        if (args.getSerializable("type") != null) sessionType = (SessionTypeEnum) args.getSerializable("type");
        customization = (SessionCustomization) args.getSerializable("customization");
        if (customization == null) customization = NimUIKit.getCommonP2PSessionCustomization();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        messageListView = new RecyclerView(c);
        messageListView.setLayoutManager(new LinearLayoutManager(c));
        adapter = new BaseMultiItemFetchLoadAdapter();
        messageListView.setAdapter(adapter);
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (customization != null && customization.actions != null) {
            LinearLayout bar = new LinearLayout(c);
            for (int i = 0; i < customization.actions.size(); i++) {
                BaseAction action = customization.actions.get(i);
                action.setContainer(this, i);
                Button b = new Button(c);
                b.setText(action.getTitle());
                b.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
                b.setOnClickListener(v -> action.onClick());
                bar.addView(b);
            }
            HorizontalScrollView scroll = new HorizontalScrollView(c);
            scroll.addView(bar);
            root.addView(scroll);
        }
        LinearLayout input = new LinearLayout(c);
        messageEditText = new EditText(c);
        messageEditText.setHint("请输入消息");
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) sendTypingCommand();
            }
        });
        sendButton = new Button(c);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String text = messageEditText.getText().toString().trim();
            if (!text.isEmpty() && sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) {
                messageEditText.setText("");
            }
        });
        input.addView(messageEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input.addView(sendButton);
        root.addView(input);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    /** Hook: return false to stop a message from being sent. */
    protected boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    /** Sends through MsgService and reloads the list; false when isAllowSendMessage refused it. */
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (!isAdded()) return;
                if (code != ResponseCode.RES_SUCCESS) ToastHelper.showToast(getActivity(), "发送失败(" + code + ")");
                refresh();
            }
        });
        return true;
    }

    /** Reloads the session's latest 100 messages. */
    public void refresh() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result == null || adapter == null || !isAdded()) return;
                        adapter.setNewData(result);
                        messageListView.scrollToPosition(Math.max(0, result.size() - 1));
                    }
                });
    }

    private void sendTypingCommand() {
        long now = System.currentTimeMillis();
        if (sessionType != SessionTypeEnum.P2P || now - lastTyping < 5000) return;
        lastTyping = now;
        CustomNotification command = new CustomNotification();
        command.setSessionId(sessionId);
        command.setSessionType(sessionType);
        command.setContent("{\"id\":1}");
        NIMClient.getService(MsgService.class).sendCustomNotification(command);
    }

    /** Routes a result to the action that asked for it (see BaseAction.startActivityForResult). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int i = (requestCode >> 8) - 1;
        if (customization != null && customization.actions != null && i >= 0 && i < customization.actions.size()) {
            customization.actions.get(i).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
