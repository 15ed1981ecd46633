// Stand-in for the NetEase NIM UIKit (not served): a message's text in a bubble on the sender's side;
// image, location and other non-custom messages show their content or their type.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView body;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        body = new TextView(context);
        int p = (int) (8 * context.getResources().getDisplayMetrics().density);
        body.setPadding(p, p / 2, p, p / 2);
        contentContainer.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindContentView() {
        boolean received = isReceivedMessage();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) body.getLayoutParams();
        lp.gravity = received ? Gravity.START : Gravity.END;
        body.setLayoutParams(lp);
        body.setBackgroundColor(received ? 0xFFFFFFFF : 0xFF95EC69);
        body.setText(message.getContent() != null ? message.getContent() : "[" + message.getMsgType() + "]");
    }
}
