// Stand-in for the NetEase NIM UIKit (not served): one message row of the chat view, built in code:
// avatar on the sender's side and the subclass's content layout (getContentResId, 0 for none).
// inflateContentView runs once, at the first bind; bindContentView at every bind.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Builds each message row in code as an avatar, the content container and another avatar, and
 * inflates getContentResId into the container only when it is non-zero. inflateContentView runs at
 * the first bind of a holder, after createView.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    private ImageView leftHead;
    private ImageView rightHead;
    private boolean inflated;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isShowHeadImage() {
        return true;
    }

    /** Background resource of the content, received / sent; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    /** In a P2P session a received message comes from the session's account. */
    protected boolean isReceivedMessage() {
        return message.getSessionId().equals(message.getFromAccount());
    }

    public BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public View createView(ViewGroup parent) {
        context = parent.getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftHead = new ImageView(context);
        rightHead = new ImageView(context);
        contentContainer = new FrameLayout(context);
        row.addView(leftHead, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        row.addView(contentContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightHead, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        view = row;
        return row;
    }

    public void bind(IMMessage message) {
        this.message = message;
        if (!inflated) {
            inflated = true;
            inflateContentView();
        }
        boolean received = isReceivedMessage();
        ImageView head = received ? leftHead : rightHead;
        // Both avatars are hidden first because a recycled row may last have shown a message from
        // the other side.
        leftHead.setVisibility(View.GONE);
        rightHead.setVisibility(View.GONE);
        if (isShowHeadImage()) {
            head.setVisibility(View.VISIBLE);
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
            Glide.with(context.getApplicationContext()).load(user == null ? null : user.getAvatar()).into(head);
        }
        contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        bindContentView();
    }
}
