package com.ralbeno.lover.nim;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.CustomImBean;

/**
 * Wish-list message holder whose binding sets no content on the views it looks up.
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

    /**
     * mWishBg is never looked up here and stays null.
     */
    @Override
    public void inflateContentView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        containerView = (LinearLayout) findViewById(R.id.ll_containerView);
        mHeadImageView = (HeadImageView) findViewById(R.id.imageViewHeader);
    }

    @Override
    public void bindContentView() {

    }

    /**
     * Returning 0 gives no content layout id, so the lookups in inflateContentView depend on views
     * the base holder provides.
     */
    @Override
    public int getContentResId() {
        return 0;
    }
}
