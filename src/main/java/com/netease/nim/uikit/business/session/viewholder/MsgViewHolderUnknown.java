/*
 * Renders a message-list item for a network call message or a custom gift message, falling back to
 * an unknown-data view. For a call message it sets a title and hides the container. It then
 * asynchronously loads up to 20 older messages and removes qualifying older call records, then the
 * call message itself, from history and the adapter. For a custom message it parses the attachment
 * string into a gift bean and shows the sender's nickname, gift name and thumbnail on the left
 * when received or on the right when sent. inflateContentView caches every view that
 * bindContentView later reads, so it must run first.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.ralbeno.lover.bean.CustomImBean;
import com.ralbeno.lover.bean.RtcAudioCallBean;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.GsonUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

/**
 * 未知消息item
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase{
    private TextView unSupportTitle;
    private TextView unSupportDesc;

    private RelativeLayout unSupportContainer;
    private LinearLayout mUnknownData;
    private TextView mLeftNickName;
    private TextView mRightNickName;

    private LinearLayout mLeftGift;
    private LinearLayout mRightGift;


    private TextView mLeftGiftName;
    private TextView mRightGiftName;

    private ImageView mLeftThumb;
    private ImageView mRightThumb;

    /**
     * Holds the gift parsed by the latest custom-message bind. It is reassigned on each such bind,
     * so a recycled holder does not keep an earlier message's gift.
     */
    private CustomImBean customImBean;

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected boolean isShowHeadImage() {
        // The head image is shown for every session type except chat rooms.
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }

    @Override
    public void inflateContentView() {
        // Dumps the whole message and its attachment, push text and content at error log level
        // before the views are looked up.
        LogUtil.e("MsgViewHolderUnknown--",GsonUtils.beanToJson(message));
        LogUtil.e("MsgViewHolderUnknown-getAttachStr-",message.getAttachStr());
        LogUtil.e("MsgViewHolderUnknown-getPushContent-",message.getPushContent());
        LogUtil.e("MsgViewHolderUnknown-getContent-",message.getContent());


        unSupportTitle = view.findViewById(R.id.message_item_unsupport_title);
        unSupportContainer = view.findViewById(R.id.message_item_unsupport_container);
        mUnknownData = view.findViewById(R.id.ll_unknown_data);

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
        if (message.getMsgType() == MsgTypeEnum.nrtc_netcall) {
            unSupportTitle.setText("语音聊天");
            unSupportContainer.setVisibility(View.GONE);
            LogUtil.e("MsgViewHolderUnknown--",GsonUtils.beanToJson(message.getAttachment()));

            // Remove older call records, then this call message, from history and the list
            NIMClient.getService(MsgService.class).queryMessageListEx(message, QueryDirectionEnum.QUERY_OLD, 20, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                    // A null list skips the loop, but the current call message is still deleted
                    // below.
                    if (imMessages != null)
                    for (IMMessage imMessage : imMessages) {
                        if (imMessage.getMsgType() == MsgTypeEnum.nrtc_netcall && imMessage.getAttachment()!=null){
                            // The status is read from the loop item's own call attachment.
                            RtcAudioCallBean rtcAudioCallBean = GsonUtils.jsonToBean(imMessage.getAttachment().toJson(false), RtcAudioCallBean.class);

                            if (rtcAudioCallBean!=null){
                                int status = rtcAudioCallBean.status;
                                // Only these six status values qualify. Any other status, or a
                                // bean that parses to null, leaves that older call in place.
                                if (status== 0||status== 1||status== 2||status== 3||status== 4||status== 5){
                                    NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                    getMsgAdapter().deleteItem(imMessage,true);
                                }
                            }
                        }
                    }
                    // The result code i is never checked, so the current message is deleted even
                    // when the query reports a failure.
                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                    getMsgAdapter().deleteItem(message,true);

                }
            });
        }else if (message.getMsgType() == MsgTypeEnum.custom) {
            // Hidden first because a recycled holder may have shown it for an earlier message that
            // failed to parse.
            mUnknownData.setVisibility(View.GONE);
            // A null bean here selects the unknown-data branch below.
            customImBean = GsonUtils.jsonToBean(message.getAttachStr(),CustomImBean.class);

            LogUtil.e("getAttachStr----","message.getAttachStr()");
            if (customImBean!=null){
                // Builds the full image address by prefixing the bean's relative gift path.
                String giftImageUrl="http://cdn.example/"+customImBean.GiftImageUrl;

                // The same header drawable is shown while loading and when the load fails.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_man_header)
                        .error(R.drawable.img_man_header);


                // Only one side's gift block is visible at a time; the other is hidden because a
                // recycled holder may have shown it.
                if (isReceivedMessage()) {
                    mLeftGift.setVisibility(View.VISIBLE);
                    mRightGift.setVisibility(View.GONE);
                    mLeftNickName.setText(message.getFromNick());

                    mLeftGiftName.setText("送出"+customImBean.GiftName);
                    // Using the application context ties the Glide request to the application's
                    // lifecycle rather than the hosting screen's.
                    Glide.with(context.getApplicationContext()).asBitmap().load(giftImageUrl).apply(options).into(mLeftThumb);

                } else {
                    mRightGift.setVisibility(View.VISIBLE);
                    mLeftGift.setVisibility(View.GONE);

                    mRightNickName.setText(message.getFromNick());
                    mRightGiftName.setText("送出"+customImBean.GiftName);
                    Glide.with(context.getApplicationContext()).asBitmap().load(giftImageUrl).apply(options).into(mRightThumb);
                }
            }else {//未知
                // Both gift blocks are hidden so that only the unknown-data view remains visible.
                mLeftGift.setVisibility(View.GONE);
                mRightGift.setVisibility(View.GONE);
                mUnknownData.setVisibility(View.VISIBLE);
            }
        }


    }




    @Override
    protected int leftBackground() {
        // Returns 0 instead of a drawable resource id; rightBackground does the same, so both
        // directions are handled alike.
        return 0;
    }


    @Override
    protected int rightBackground() {
        return 0;

    }



}
