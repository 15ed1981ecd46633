/*
 * Lists blocked content. Each row shows the article author's avatar and nickname, the article text
 * and its pictures. initItemView looks up the row's views into adapter fields, and bindView fills
 * them from the bean at the given position. A tap on the row is forwarded by position to the base
 * class's item click listener.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.BlockContentBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;
import com.ralbeno.lover.widget.GlideLoadImage;
import com.ralbeno.lover.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽内容的数据
 */

public class BlockContentAdapter extends MyBaseRecyclerViewAdapter<BlockContentBean.DataBean> {
    private static final String TAG = UserBlacklistAdapter.class.getSimpleName();
    private ImageView mHeadPortrait;
    private TextView mNickname;
    private LinearLayout mLlVoiceMsg;
    private LinearLayout mLlArticleContent;
    private TextView mTvContent;
    private LinearLayout mLlView;
    private MultiImageView<String> mMultiImageView;
    /**
     * One list is reused across binds. It is cleared at the start of each bind and refilled with
     * that row's addresses, and the same list object is handed to the image view every time.
     */
    private List<String> mList = new ArrayList<>();

    public BlockContentAdapter(Context context, List<BlockContentBean.DataBean> lists) {
        super(context, lists);
    }

    public BlockContentAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {
        mHeadPortrait = viewHolder.getView(R.id.iv_user_head_portrait);
        mNickname = viewHolder.getView(R.id.tv_user_nickname);
        mLlView = viewHolder.getView(R.id.ll_view);
        mLlVoiceMsg = viewHolder.getView(R.id.ll_voice_msg);
        mLlArticleContent = viewHolder.getView(R.id.ll_article_content);
        mTvContent = viewHolder.getView(R.id.tv_content);
        mMultiImageView = viewHolder.getView(R.id.image_multi);
    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, int pos) {
        BlockContentBean.DataBean dataBean = list.get(pos);
        // Clearing first stops one row's pictures from being appended after the previous row's.
        if (mList != null && mList.size() != 0) {
            mList.clear();
        }
        // A row without an article leaves the header and content views as they were.
        if (dataBean.article != null) {
            String imageUrl = "http://files.example/" + dataBean.article.user.head_portrait;
            Tools.loadHeadImage(context, imageUrl, mHeadPortrait);
            mNickname.setText(dataBean.article.user.nickname);
            // Null or empty content hides the text view instead of showing a blank line.
            if (TextUtils.isEmpty(dataBean.article.content)) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(dataBean.article.content);
            }

            // If there are pictures the whole picture block is shown, and two paths become two
            // full addresses in order; with none the block is hidden.
            if (dataBean.article.pic.size() != 0) {
                mLlArticleContent.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataBean.article.pic.size(); i++) {
                    String url = "http://files.example/" + dataBean.article.pic.get(i);
                    mList.add(url);
                }
                mMultiImageView.setImagesData(mList);
                mMultiImageView.setMultiImageLoader(new GlideLoadImage());
            } else {
                mLlArticleContent.setVisibility(View.GONE);
            }
        }

        // The listener captures pos at bind time. onItemClickListener is a base-class field that
        // may be unset, so it is checked for null before use.
        mLlView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos);
            }
        });

    }

    @Override
    public int getLayoutId() {
        // Row layout used by initItemView.
        return R.layout.item_black_content;
    }
}
