/*
 * Renders a gift chat message in the message list. inflateContentView looks up a left and a right
 * copy of each view once, and bindContentView fills one copy per message. It reads the
 * CustomImBean from the message's GiftAttachment, builds the image URL from a fixed prefix plus
 * the bean's relative path, and shows the left block for received messages or the right block for
 * sent ones. getContentResId supplies the layout, and both background hooks return 0.
 */
package com.ralbeno.lover.nim;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.CustomImBean;
import com.ralbeno.lover.session.GiftAttachment;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.util.List;

public class MsgViewHolderGift extends MsgViewHolderBase {


    private TextView mLeftNickName;
    private TextView mRightNickName;
    private TextView mLeftGiftName;
    private TextView mRightGiftName;

    private ImageView mLeftThumb;
    private ImageView mRightThumb;
    private GiftAttachment giftAttachment;
    private CustomImBean customImBean;
    private LinearLayout mLeftGift;
    private LinearLayout mRightGift;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        // Each direction has its own nickname, gift-name, thumbnail and container views, so
        // switching sides only means toggling the two containers.
        mLeftNickName = findViewById(R.id.tv_nickname_left);
        mRightNickName = findViewById(R.id.tv_nickname_right);

        mLeftGiftName = findViewById(R.id.tv_gift_name_left);
        mRightGiftName = findViewById(R.id.tv_gift_name_right);

        mLeftThumb = findViewById(R.id.iv_gift_thumb_left);
        mRightThumb = findViewById(R.id.iv_gift_thumb_right);

        mLeftGift = findViewById(R.id.ll_left_gift);
        mRightGift = findViewById(R.id.ll_right_gift);
    }

    @Override
    public void bindContentView() {
        // The attachment must be a GiftAttachment, or this cast throws ClassCastException. A null
        // attachment passes the cast but then fails on getCustomImBean.
        giftAttachment = (GiftAttachment) (message.getAttachment());
        customImBean = giftAttachment.getCustomImBean();
        LogUtil.e("MsgViewHolderGift--", "--" + GsonUtils.beanToJson(giftAttachment.getCustomImBean()));
        // With no bean nothing is bound, so the views keep whatever an earlier bind left in them.
        if (customImBean != null) {
            String GiftAppUrl = "http://file.chat.example/";
            String GiftImageUrl = customImBean.GiftImageUrl;

            // The path is appended as is, so a GiftImageUrl of "g/rose.png" yields the prefix
            // followed by "g/rose.png". A null path becomes the text "null".
            String imageUrl = GiftAppUrl + GiftImageUrl;
            if (isReceivedMessage()) {
                // Both containers are set on every bind because the holder is reused for sent and
                // received rows; setting only one side would leave a stale block visible.
                mLeftGift.setVisibility(View.VISIBLE);
                mRightGift.setVisibility(View.GONE);
                // Both branches show the sender's nickname, so a sent gift shows the local user's
                // own nick.
                mLeftNickName.setText(message.getFromNick());
                // The visible label is a fixed prefix followed by the attachment's content text,
                // not the bean's gift name.
                mLeftGiftName.setText("送出" + giftAttachment.getContent());
                Tools.loadImage(context, imageUrl, mLeftThumb);
            } else {
                mRightGift.setVisibility(View.VISIBLE);
                mLeftGift.setVisibility(View.GONE);

                mRightNickName.setText(message.getFromNick());
                mRightGiftName.setText("送出" + giftAttachment.getContent());
                Tools.loadImage(context, imageUrl, mRightThumb);
            }

        }


    }

    // Queries the latest message of this session, anchored at the current time, and logs it
    private void getNimMsgList() {
        long time = System.currentTimeMillis();
        IMMessage anchor = MessageBuilder.createEmptyMessage(message.getSessionId(), SessionTypeEnum.P2P, time);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                        // Only the returned list is logged; the result code and throwable are
                        // ignored.
                        xLog.e("MsgViewText-onResult-", GsonUtils.beanToJson(imMessages));
                    }
                });
    }

    @Override
    public int getContentResId() {
        return R.layout.im_msg_gift_list;
    }

    @Override
    protected int leftBackground() {
        // Returning 0 supplies no drawable resource for the message bubble on either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }


}
