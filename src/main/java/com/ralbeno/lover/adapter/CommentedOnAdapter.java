/*
 * Displays a list of comments, each shown with the article it belongs to. For each row, bindView
 * fills in the commenter's header, picks the comment text by comment status, and picks the article
 * summary and its pictures by article status and visibility. initItemView caches the row's views
 * in fields, and bindView then writes to those fields. Tapping the like icon calls getGiveLike,
 * which removes the row when the request succeeds. Tapping the detail area opens the article, and
 * tapping the homepage area opens the article author's space. The isType value from the third
 * constructor changes what the header shows.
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
import com.ralbeno.lover.bean.LikedDynamicBean;
import com.ralbeno.lover.entrance.GiveLikeApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;
import com.ralbeno.lover.widget.GlideLoadImage;
import com.ralbeno.lover.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row data type is LikedDynamicBean.DataBean. Each row pairs a comment (with its user) with an
 * article, and either of the two may be null.
 */
public class CommentedOnAdapter extends MyBaseRecyclerViewAdapter<LikedDynamicBean.DataBean> {

    private static final String TAG = MyAttentionAdapter.class.getSimpleName();
    private TextView mNiceName;
    private ImageView mHeadPortrait;
    private TextView mUserConstellation;
    private TextView mCommentContent;
    private TextView mArticleTitle;
    private TextView mTopicName;
    private RelativeLayout mTopicOpen;
    private LinearLayout mEmptyData;
    private TextView mTvEmptyData;
    private ImageView mUserSex;
    private MultiImageView<String> mMultiImageView;
    private ImageView mIsComment;
    private RelativeLayout mRlOpenDetail;
    private LinearLayout mLlOpenHomePage;

    private int[] src = {R.mipmap.img_logo, R.mipmap.img_logo, R.mipmap.img_logo, R.mipmap.img_logo, R.mipmap.img_logo, R.mipmap.img_logo};
    /**
     * A scratch list of full picture URLs. It is refilled on every bind and then handed to the
     * multi-image view.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * When set to 1, the like icon is hidden and the header shows the article's creation time
     * instead of the user's constellation. Any other value keeps the default layout.
     */
    private int isType = 0;


    public CommentedOnAdapter(Context context) {
        super(context);
    }

    public CommentedOnAdapter(Context context, List<LikedDynamicBean.DataBean> data) {
        super(context, data);
    }

    /**
     * Used by screens that want the isType display; the data list is set later through the base
     * class.
     */
    public CommentedOnAdapter(Context context, int isType) {
        super(context);
        this.isType = isType;
    }


    @Override
    public void initItemView(MyBaseViewHolder holder) {

        mNiceName = holder.getView(R.id.tv_user_nickname);
        mUserConstellation = holder.getView(R.id.tv_issue_topic_time);
        mTopicName = holder.getView(R.id.tv_topic_name);

        mHeadPortrait = holder.getView(R.id.iv_user_head_portrait);
        mCommentContent = holder.getView(R.id.tv_comment_content);
        mArticleTitle = holder.getView(R.id.tv_article_title);

        mTopicOpen = holder.getView(R.id.rl_topic_open_topic);
        mEmptyData = holder.getView(R.id.ll_empty_data);

        mTvEmptyData = holder.getView(R.id.tv_empty_data);
        mUserSex = holder.getView(R.id.iv_user_sex);
        mMultiImageView = holder.getView(R.id.image_multi);
        mIsComment = holder.getView(R.id.iv_community_give);
        mRlOpenDetail = holder.getView(R.id.rl_open_details);
        mLlOpenHomePage = holder.getView(R.id.ll_open_homepage);

    }

    @Override
    public void bindView(MyBaseViewHolder holder, int position) {

        // The same dataBean is captured by the three click lambdas below, so each tap acts on the
        // item bound at this position.
        LikedDynamicBean.DataBean dataBean = list.get(position);

        xLog.e("CommentedOnAdapter--item-" + GsonUtils.beanToJson(dataBean));

        // mList is cleared first so pictures from a previously bound row are not added on top of
        // this row's pictures.
        if (mList != null && mList.size() != 0) {
            mList.clear();
        }

        if (dataBean.comment != null) {

            if (dataBean.comment.user != null) {

                // The stored head_portrait is a relative path, so it is prefixed with the media
                // host before loading.
                String headImg = "http://files.media-host.example/" + dataBean.comment.user.head_portrait;
                Tools.loadHeadImage(context, headImg, mHeadPortrait);
                mNiceName.setText(dataBean.comment.user.nickname);

                // This branch shows an empty time when there is no article, as the article block
                // below also checks it.
                if (isType == 1) {
                    mIsComment.setVisibility(View.GONE);
                    mUserConstellation.setText(dataBean.article != null ? dataBean.article.created_at : "");
                } else {
                    mUserConstellation.setText(dataBean.comment.user.constellation);
                }


                // A sex of 1 shows the male icon; any other value, including 0, shows the female
                // icon.
                if (dataBean.comment.user.sex == 1) {
                    mUserSex.setImageResource(R.mipmap.icon_man);
                } else {
                    mUserSex.setImageResource(R.mipmap.icon_woman);
                }

            }

            // Status 1 and 2 show the comment text. Status 3 shows a fixed blocked message, and
            // status 4 shows a fixed deleted message in grey. Any other status leaves the text
            // view as it was last bound.
            switch (dataBean.comment.status) {
                case 1:
                case 2:
                    mCommentContent.setText(dataBean.comment.content);
                    break;
                case 3:
                    mCommentContent.setText("评论违规,已被屏蔽");
                    break;
                case 4:
                    mCommentContent.setText("评论已被删除");
                    mCommentContent.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
            }
        }


        if (dataBean.article != null) {

            // The article status uses the same 1 to 4 codes as the comment status. Only statuses 1
            // and 2 with visibility 0 show the real content.
            switch (dataBean.article.status) {
                case 1:
                case 2:
                    if (dataBean.article.visibility == 0) {
                        // The summary is written as the author's nickname, a colon, then the
                        // content, so article.user must be non-null here.
                        mArticleTitle.setText(dataBean.article.user.nickname + ":" + dataBean.article.content);
                        // With an empty pic list the image view is hidden, so a recycled view does
                        // not keep its old pictures.
                        if (dataBean.article.pic.size() != 0) {
                            // Each stored path gets the same host prefix as the avatars; for
                            // example, 3 stored paths become 3 full URLs.
                            for (int i = 0; i < dataBean.article.pic.size(); i++) {
                                mList.add("http://files.media-host.example/" + dataBean.article.pic.get(i));
                            }
                            mMultiImageView.setVisibility(View.VISIBLE);
                            mMultiImageView.setImagesData(mList);
                            mMultiImageView.setMultiImageLoader(new GlideLoadImage());
                        } else {
                            mMultiImageView.setVisibility(View.GONE);
                        }
                    } else {
                        mMultiImageView.setVisibility(View.GONE);
                        mArticleTitle.setText(dataBean.article.user.nickname + ":抱歉，动态不可见，无法查看。");
                    }
                    break;
                case 3:
                    mArticleTitle.setText(dataBean.article.user.nickname + ":抱歉，该动态违规,已被屏蔽。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
                case 4:
                    mMultiImageView.setVisibility(View.GONE);
                    mArticleTitle.setText(dataBean.article.user.nickname + ":抱歉，该动态已被删除。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
            }

        } else {
            // With no article at all, the title shows a fixed not-visible message.
            mArticleTitle.setText("抱歉，动态不可见，无法查看。");
        }


        // dataBean.article is checked at click time, so a null article makes the tap do
        // nothing.
        mIsComment.setOnClickListener(v -> {
            if (dataBean.article != null) {
                // Sends a like of type 1 for this article, using the bound position so the row can
                // be removed on success.
                getGiveLike(position, 1, dataBean.article.id);
            }
        });

        mRlOpenDetail.setOnClickListener(v -> {
            // Only visible articles in status 1 or 2 can be opened
            if (dataBean.article != null && dataBean.article.visibility == 0 && (dataBean.article.status == 1 || dataBean.article.status == 2)) {
                // The id is passed as a String extra named article_id, because the int id is
                // concatenated with an empty string.
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("article_id", dataBean.article.id + "");
                context.startActivity(intent);
            }
        });

        mLlOpenHomePage.setOnClickListener(v -> {
            if (dataBean.article != null) {
                // Opens the article author's space, not the commenter's; user_id is passed as a
                // String.
                Intent intent = new Intent(context, UserSpaceActivity.class);
                intent.putExtra("user_id", "" + dataBean.article.user.id);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Starts the like request through GiveLikeApi's chained calls and registers the result
     * listener last. The pos value is the position captured at bind time.
     */
    private void getGiveLike(final int pos, int type, int article_id) {
        GiveLikeApi.init(context)//初始化
                .setParam("" + type, "" + article_id)//设置参数
                .getGiveLike()//请求启动
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String response) {
                        xLog.e("getGiveLike--" + response);

                        // Example: with 5 rows and pos 2, the list drops to 4 rows, the removal is
                        // announced, and rows 2 to 3 are rebound so their captured positions shift
                        // down. If pos was the last row, pos equals the new size and no range
                        // update is needed.
                        list.remove(pos);
                        notifyItemRemoved(pos);
                        if (pos != list.size()) {
                            notifyItemRangeChanged(pos, list.size() - pos);
                        }
                    }

                    @Override
                    public void reqFailure(int code, String response) {
                        // The server response text is shown as the error toast.
                        ToastUtils.showToast(response);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        // Rows are inflated from item_comment_on, which must contain every view id looked up in
        // initItemView.
        return R.layout.item_comment_on;
    }
}
