/*
 * Draws a chat log of ChatMsgBean entries, where each row uses one of four layouts: text or gift,
 * on the left or on the right. bindView picks the layout from msgDirect and msgType, shows that
 * container and hides the other three. It then fills the shown container's text and, for gifts,
 * loads the gift image. The row views are kept in adapter fields by initItemView, so bindView
 * writes into whatever that call last stored.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.ChatMsgBean;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

public class RandomMsgAdapter extends MyBaseRecyclerViewAdapter<ChatMsgBean> {
    private ImageView mLeftThumb;
    private ImageView mRightThumb;
    private TextView mLeftContent;
    private TextView mRightContent;
    private TextView mLeftNickName;
    private TextView mRightNickName;
    private LinearLayout mLeftChat;
    private LinearLayout mRightChat;
    private TextView mLeftGiftName;
    private TextView mRightGiftName;
    private LinearLayout mLeftGift;
    private LinearLayout mRightGift;

    public RandomMsgAdapter(Context context, List<ChatMsgBean> list) {
        super(context, list);
    }

    public RandomMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {

        mLeftChat = (LinearLayout) viewHolder.getView(R.id.ll_left_chat);
        mRightChat = (LinearLayout) viewHolder.getView(R.id.ll_right_chat);
        mLeftContent = (TextView) viewHolder.getView(R.id.tv_left_msg_content);
        mRightContent = (TextView) viewHolder.getView(R.id.tv_right_msg_content);
        mLeftNickName = (TextView) viewHolder.getView(R.id.tv_nickname_left);
        mRightNickName = (TextView) viewHolder.getView(R.id.tv_nickname_right);
        mLeftGiftName = (TextView) viewHolder.getView(R.id.tv_gift_name_left);
        mRightGiftName = (TextView) viewHolder.getView(R.id.tv_gift_name_right);
        mLeftThumb = (ImageView) viewHolder.getView(R.id.iv_gift_thumb_left);
        mRightThumb = (ImageView) viewHolder.getView(R.id.iv_gift_thumb_right);
        mLeftGift = (LinearLayout) viewHolder.getView(R.id.ll_left_gift);
        mRightGift = (LinearLayout) viewHolder.getView(R.id.ll_right_gift);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_random_msg;
    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, int position) {
        ChatMsgBean chatMsgBean = list.get(position);

        xLog.e("chatMsgBean---" + GsonUtils.beanToJson(chatMsgBean));
        // msgDirect 0 puts the message on the right and 1 on the left. Other values change
        // nothing, leaving the recycled row's previous visibility and text.
        switch (chatMsgBean.msgDirect) {
            case 0:
                // Only types 12 and 1 are handled; any other type leaves the row as last drawn.
                switch (chatMsgBean.msgType) {
                    case 12://消息类型送礼物
                        // Gift rows show the nickname and the gift name after a fixed prefix. The
                        // image URL is the fixed host prefix plus GiftImageUrl, loaded with
                        // Tools.loadImage.
                        String headPortrait = "http://files.example/" + chatMsgBean.GiftImageUrl;
                        mLeftChat.setVisibility(View.GONE);
                        mRightChat.setVisibility(View.GONE);
                        mLeftGift.setVisibility(View.GONE);
                        mRightGift.setVisibility(View.VISIBLE);
                        mRightNickName.setText(chatMsgBean.nickname);
                        mRightGiftName.setText("送出" + chatMsgBean.GiftName);
                        Tools.loadImage(context, headPortrait, mRightThumb);
                        break;
                    case 1://消息类型文字
                        // Text rows set only the message text. The nickname views sit in the gift
                        // containers and are left untouched.
                        mLeftChat.setVisibility(View.GONE);
                        mRightGift.setVisibility(View.GONE);
                        mLeftGift.setVisibility(View.GONE);
                        mRightChat.setVisibility(View.VISIBLE);
                        mRightContent.setText(chatMsgBean.msgStr);
                        break;
                }
                break;
            case 1:
                switch (chatMsgBean.msgType) {
                    case 12://消息类型送礼物
                        // Mirrors the right-side gift case, swapping which gift container is shown
                        // and which views receive the nickname, gift name and image.
                        String headPortrait = "http://files.example/" + chatMsgBean.GiftImageUrl;
                        mLeftChat.setVisibility(View.GONE);
                        mRightChat.setVisibility(View.GONE);
                        mRightGift.setVisibility(View.GONE);
                        mLeftGift.setVisibility(View.VISIBLE);
                        mLeftNickName.setText(chatMsgBean.nickname);
                        mLeftGiftName.setText("送出" + chatMsgBean.GiftName);
                        Tools.loadImage(context, headPortrait, mLeftThumb);
                        break;
                    case 1://消息类型文字
                        // Shows only the left text bubble, hiding the right bubble and both gift
                        // containers a recycled row may still display.
                        mLeftChat.setVisibility(View.VISIBLE);
                        mRightChat.setVisibility(View.GONE);
                        mRightGift.setVisibility(View.GONE);
                        mLeftGift.setVisibility(View.GONE);
                        mLeftContent.setText(chatMsgBean.msgStr);
                        break;
                }
                break;
        }
    }
}
