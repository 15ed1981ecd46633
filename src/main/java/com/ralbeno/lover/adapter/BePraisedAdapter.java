/*
 * Shows the likes received on the user's articles. Each row gives the liker's avatar, nickname,
 * time, sex and age, plus a summary of the liked article with its pictures. initItemView looks up
 * a row's views and stores them in adapter fields; bindView then fills those fields from the bean
 * at the given position and sets two tap handlers. One handler opens the article details screen
 * and the other opens the liker's user space. The article summary depends on the article's status
 * and visibility codes.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.BePraiseBean;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;
import com.ralbeno.lover.widget.GlideLoadImage;
import com.ralbeno.lover.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class BePraisedAdapter extends MyBaseRecyclerViewAdapter<BePraiseBean.DataBean> {
    private static final String TAG = MyAttentionAdapter.class.getSimpleName();
    private TextView mNiceName;
    private TextView mContent;
    private TextView mArticleTitle;
    private TextView mUserConstellation;
    private TextView mTime;
    /**
     * A new list is made on every bind; it holds the full picture addresses of the current row's
     * article.
     */
    private List<String> mList;
    private ImageView mIsComment;
    private LinearLayout mLlUserSex;
    private LinearLayout mLlOpenHomePage;
    private MultiImageView<String> mMultiImageView;
    private TextView mTvUserAge;
    private RelativeLayout mRlOpenDetail;
    private RelativeLayout mTopicOpen;
    private LinearLayout mEmptyData;
    private TextView mTvEmptyData;
    private ImageView mHeadPortrait;
    private ImageView mUserSex;

    public BePraisedAdapter(Context context, List<BePraiseBean.DataBean> lists) {
        super(context, lists);
    }

    public BePraisedAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {
        // The views are kept in adapter-wide fields, not on the holder, so bindView writes to
        // whichever views these fields last received.
        mNiceName = viewHolder.getView(R.id.tv_user_nickname);
        mUserConstellation = viewHolder.getView(R.id.tv_issue_topic_time);
        mHeadPortrait = viewHolder.getView(R.id.iv_user_head_portrait);
        mContent = viewHolder.getView(R.id.tv_comment_content);
        mArticleTitle = viewHolder.getView(R.id.tv_article_title);
        mTopicOpen = viewHolder.getView(R.id.rl_topic_open_topic);
        mEmptyData = viewHolder.getView(R.id.ll_empty_data);
        mTvEmptyData = viewHolder.getView(R.id.tv_empty_data);
        mUserSex = viewHolder.getView(R.id.iv_user_sex);
        mMultiImageView = viewHolder.getView(R.id.image_multi);
        mIsComment = viewHolder.getView(R.id.iv_community_give);
        mLlUserSex = viewHolder.getView(R.id.ll_user_sex);
        mTvUserAge = viewHolder.getView(R.id.tv_user_age);
        mRlOpenDetail = viewHolder.getView(R.id.rl_open_details);
        mLlOpenHomePage = viewHolder.getView(R.id.ll_open_homepage);

    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, int pos) {

        // list and context are inherited from MyBaseRecyclerViewAdapter.
        BePraiseBean.DataBean dataBean = list.get(pos);
        mList = new ArrayList<>();

        // When laud or its user is missing, the header views are not touched and keep what they
        // last showed.
        if (dataBean.laud != null) {
            if (dataBean.laud.user != null) {
                String imageUrl = "http://files.example/" + dataBean.laud.user.head_portrait;
                Tools.loadHeadImage(context, imageUrl, mHeadPortrait);

                mNiceName.setText(dataBean.laud.user.nickname);
                // The time shown is the row's own created_at, not a field of the user.
                mUserConstellation.setText(dataBean.created_at);
                // sex 1 selects the man background; any other value, including 0, selects the
                // woman background.
                if (dataBean.laud.user.sex == 1) {
                    mLlUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
                } else {
                    mLlUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
                }
                // Concatenating with an empty string makes the age text; passing the int alone to
                // setText would be read as a resource id.
                mTvUserAge.setText("" + dataBean.laud.user.age);
            }
        }

        if (dataBean.article != null) {
            // Any status other than 1, 3 or 4, for example 2, leaves the title and pictures as
            // they were. The details tap below still accepts status 2.
            switch (dataBean.article.status) {
                //正常
                case 1:
                    //动态可见
                    if (dataBean.article.visibility == 0) {
                        // The title is the article content behind a fixed label.
                        mArticleTitle.setText("我: " + dataBean.article.content);
                        // With no pictures, the image view is hidden so a recycled row does not
                        // show an earlier row's images.
                        if (dataBean.article.pic != null && dataBean.article.pic.size() != 0) {
                            // Each stored path gets the fixed base address in front; two paths
                            // give two addresses in the same order.
                            for (int i = 0; i < dataBean.article.pic.size(); i++) {
                                String imageUrl = "http://files.example/" + dataBean.article.pic.get(i);
                                mList.add(imageUrl);
                            }
                            mMultiImageView.setVisibility(View.VISIBLE);
                            mMultiImageView.setImagesData(mList);
                            mMultiImageView.setMultiImageLoader(new GlideLoadImage());
                        } else {
                            mMultiImageView.setVisibility(View.GONE);
                        }

                    } else {
                        //动态不可见
                        mMultiImageView.setVisibility(View.GONE);
                        mArticleTitle.setText("我: 抱歉，动态不可见，无法查看。");
                    }
                    break;
                //屏蔽
                case 3:
                    // For a blocked article only the text and its gray color are set; picture
                    // visibility is left as it was.
                    mArticleTitle.setText("抱歉，该动态违规,已被屏蔽。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
                case 4:
                    //删除
                    mMultiImageView.setVisibility(View.GONE);
                    mArticleTitle.setText("我: 内容已被删除。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;

                default:
                    break;
            }
        }


        mRlOpenDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details open only for a visible article (visibility 0) with status 1 or 2.
                // Blocked, deleted or hidden articles, and rows without an article, ignore the
                // tap.
                if (dataBean.article != null && dataBean.article.visibility == 0) {
                    if (dataBean.article.status == 1 || dataBean.article.status == 2) {
                        //动态可见
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        // The article id is sent as a String extra, so the details screen must
                        // read it as a string.
                        intent.putExtra("article_id", dataBean.article.id + "");
                        context.startActivity(intent);
                    }
                }
            }
        });

        mLlOpenHomePage.setOnClickListener(v -> {
            // A row without laud or laud.user does not respond to the tap.
            if (dataBean.laud == null || dataBean.laud.user == null) {
                return;
            }
            Intent intent = new Intent(context, UserSpaceActivity.class);
            // The liker's id is also sent as a String extra.
            intent.putExtra("user_id", dataBean.laud.user.id + "");
            context.startActivity(intent);
        });
    }

    @Override
    public int getLayoutId() {
        // Row layout that initItemView looks its views up in.
        return R.layout.item_be_praised;
    }
}
