// Stand-in for the NetEase NIM UIKit (not served): an input-panel action of the chat view (a button
// under the input box). Activity results come back through onActivityResult.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final String title;
    private transient MessageFragment container;
    private int index;

    /** iconResId may be 0 (no icon). */
    protected BaseAction(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    /** Called by the chat view that shows this action as its index-th button. */
    public void setContainer(MessageFragment container, int index) {
        this.container = container;
        this.index = index;
    }

    public Activity getActivity() {
        return container.getActivity();
    }

    /** The other account of the session. */
    public String getAccount() {
        return container.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return container.getSessionType();
    }

    protected void sendMessage(IMMessage message) {
        container.sendMessage(message);
    }

    /** requestCode 0..255; the result comes to this action's onActivityResult with the same code. */
    protected void startActivityForResult(Intent intent, int requestCode) {
        // A requestCode above 255 is cut to its low 8 bits here, unlike the UIKit, which throws
        // for one.
        container.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xff));
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
