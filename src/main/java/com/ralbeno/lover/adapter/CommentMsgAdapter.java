/*
 * Shows comment notifications. Each row displays the commenter's avatar, nickname, sex and age,
 * the comment text chosen by its status, and a summary of the commented article with pictures.
 * initItemView stores a row's views in adapter fields, and bindView fills them from the bean at
 * the given position. Three taps are wired: one opens the article details, one opens the
 * commenter's user space, and the comment icon posts the whole bean as JSON on a LiveEventBus
 * channel for another component to handle.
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

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.CommentMsgBean;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;
import com.ralbeno.lover.widget.GlideLoadImage;
import com.ralbeno.lover.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgAdapter extends MyBaseRecyclerViewAdapter<CommentMsgBean.DataBean> {
    private static final String TAG = MyAttentionAdapter.class.getSimpleName();
    private TextView mNiceName;
    private ImageView mHeadPortrait;
    private TextView mCommentContent;
    private TextView mArticleTitle;
    private TextView mUserConstellation;
    private TextView mTime;
    private TextView mTopicName;
    private ImageView mTwoDot;
    /**
     * A new list is made on every bind; it holds the current row's picture addresses.
     */
    private List<String> mList;
    private ImageView mIsComment;
    private LinearLayout mLlUserSex;
    private TextView mTvUserAge;
    private LinearLayout mLlOpenHomePage;
    private RelativeLayout mRlOpenDetail;
    private MultiImageView<String> mMultiImageView;
    private int[] src = {R.mipmap.img_logo, R.mipmap.img_logo, R.mipmap.img_logo,
            R.mipmap.img_logo, R.mipmap.img_logo, R.mipmap.img_logo,};

    public CommentMsgAdapter(Context context, List<CommentMsgBean.DataBean> lists) {
        super(context, lists);
    }

    public CommentMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {


        // These views go into adapter-wide fields rather than onto the holder, so bindView writes
        // to whichever views were stored here last.
        mNiceName = viewHolder.getView(R.id.tv_user_nickname);
        mUserConstellation = viewHolder.getView(R.id.tv_issue_topic_time);
        mTopicName = viewHolder.getView(R.id.tv_topic_name);
        mHeadPortrait = viewHolder.getView(R.id.iv_user_head_portrait);
        mCommentContent = viewHolder.getView(R.id.tv_comment_content);
        mArticleTitle = viewHolder.getView(R.id.tv_article_title);
        mTwoDot = viewHolder.getView(R.id.iv_two_dot);
        mLlUserSex = viewHolder.getView(R.id.ll_user_sex);
        mTvUserAge = viewHolder.getView(R.id.tv_user_age);
        mMultiImageView = viewHolder.getView(R.id.image_multi);
        mIsComment = viewHolder.getView(R.id.iv_community_give);
        mRlOpenDetail = viewHolder.getView(R.id.rl_open_details);
        mLlOpenHomePage = viewHolder.getView(R.id.ll_open_homepage);

    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, int pos) {
        // list and context are inherited from MyBaseRecyclerViewAdapter.
        CommentMsgBean.DataBean dataBean = list.get(pos);
        mList = new ArrayList<>();

        //评论
        if (dataBean.comment != null) {
            // Status 1 sets dark text and status 4 sets gray, so a reused view does not carry the
            // other state's color. Status 3 sets text only and keeps the view's current color; any
            // other status leaves the text unchanged.
            switch (dataBean.comment.status) {
                //正常
                case 1:
                    mCommentContent.setText(dataBean.comment.content);
                    mCommentContent.setTextColor(Color.parseColor("#FF252627"));
                    break;
                //屏蔽
                case 3:
                    mCommentContent.setText("评论违规,已被屏蔽");
                    break;
                case 4:
                    //删除
                    mCommentContent.setText("评论已被删除");
                    mCommentContent.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;

                default:
                    break;
            }
            //用户
            if (dataBean.comment.user != null) {
                String imageUrl = "http://files.example/" + dataBean.comment.user.head_portrait;
                Tools.loadHeadImage(context, imageUrl, mHeadPortrait);

                mNiceName.setText(dataBean.comment.user.nickname);
                // The time shown is the notification's own created_at, not a field of the user.
                mUserConstellation.setText(dataBean.created_at);
                // sex 1 selects the man background; any other value selects the woman background.
                if (dataBean.comment.user.sex == 1) {
                    mLlUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
                } else {
                    mLlUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
                }
                // Concatenating turns the int into text; setText with a bare int would be read as
                // a resource id.
                mTvUserAge.setText("" + dataBean.comment.user.age);
            }
        }

        //动态
        if (dataBean.article != null) {
            // Any article status other than 1, 3 or 4 leaves the title and pictures as they were.
            switch (dataBean.article.status) {
                //正常
                case 1:
                    //动态可见
                    if (dataBean.article.visibility == 0) {
                        mArticleTitle.setText("我: " + dataBean.article.content);
                        // When a visible article has no pictures, the image view is hidden.
                        if (dataBean.article.pic != null && dataBean.article.pic.size() != 0) {
                            // Each path gets the fixed base address in front; three paths give
                            // three addresses in the same order.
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
                    mArticleTitle.setText("抱歉，该动态违规,已被屏蔽。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
                case 4:
                    //删除
                    mMultiImageView.setVisibility(View.GONE);
                    mArticleTitle.setText("我: 抱歉，该动态已被删除。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;

                default:
                    break;
            }
        } else {
            // With no article at all, a fixed notice replaces the title, and the picture view's
            // visibility is left unchanged.
            mArticleTitle.setText("抱歉，动态不可见，无法查看。");
        }

        mRlOpenDetail.setOnClickListener(v -> {
            // Details open only for a visible article (visibility 0) with status 1 or 2; any other
            // row ignores the tap.
            if (dataBean.article != null && dataBean.article.visibility == 0) {
                if (dataBean.article.status == 1 || dataBean.article.status == 2) {
                    //动态可见
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    // The id goes as a String extra, so the details screen must read it as a
                    // string.
                    intent.putExtra("article_id", dataBean.article.id + "");
                    context.startActivity(intent);
                }
            }
        });


        mLlOpenHomePage.setOnClickListener(v -> {
            // A row with no comment or no user opens nothing when tapped.
            if (dataBean.comment == null || dataBean.comment.user == null) {
                return;
            }
            // The commenter's id is sent as a String extra to the user space screen.
            Intent intent = new Intent(context, UserSpaceActivity.class);
            intent.putExtra("user_id", dataBean.comment.user.id + "");
            context.startActivity(intent);
        });

        mIsComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the row's bean, serialized to JSON, under a fixed channel key. A
                // subscriber must observe the same key and parse the JSON back into the bean.
                LiveEventBus.get("10002").post(GsonUtils.beanToJson(dataBean));
            }
        });

    }


    private void getDelArticle(int id, CommentMsgBean.DataBean dataBean) {
        xLog.d("getAlterPhoto---------");
    }

    @Override
    public int getLayoutId() {
        // Row layout used by initItemView.
        return R.layout.item_comment_msg_tx;
    }


}
