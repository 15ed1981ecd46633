/*
 * Binds a wish-list message in two steps. The views are looked up once. Each bind then casts the
 * attachment, and when a bean is present it aligns the bubble by direction and fills the text and
 * image. Nothing changes when the bean is null.
 */
package com.ralbeno.lover.nim;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.CustomImBean;
import com.ralbeno.lover.session.WishListAttachment;
import com.ralbeno.lover.utils.Tools;

/**
 * Chat message view holder for wish-list messages (ObjType 2): the title 心愿单 with the wished
 * gift's name and image, on the left for received messages and on the right for sent ones.
 */
public class MsgViewHolderWishList extends MsgViewHolderBase {

    private TextView mTvTitle;
    private TextView mTvContent;
    private LinearLayout containerView;
    private CustomImBean customImBean;
    private HeadImageView mHeadImageView;
    private ImageView mWishBg;

    public MsgViewHolderWishList(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {

        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        containerView = findViewById(R.id.ll_containerView);
        // The wished gift's image is shown in this HeadImageView; no separate gift image view is
        // looked up.
        mHeadImageView = findViewById(R.id.imageViewHeader);
    }

    @Override
    public void bindContentView() {
        // The attachment must be a WishListAttachment, or this cast throws ClassCastException.
        customImBean = ((WishListAttachment) message.getAttachment()).getCustomImBean();
        if (customImBean != null) {
            ((LinearLayout) containerView.getParent()).setGravity(isReceivedMessage() ? Gravity.START : Gravity.END);
            mTvTitle.setText("心愿单");
            mTvContent.setText(customImBean.GiftName);
            // The URL is built the same way as for gifts: the fixed prefix followed by the bean's
            // relative path, with no separator added.
            Tools.loadImage(context, "http://file.chat.example/" + customImBean.GiftImageUrl, mHeadImageView);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.im_msg_wish_list;
    }
}
