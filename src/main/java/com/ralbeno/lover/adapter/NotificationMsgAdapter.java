/*
 * Renders user notifications from UserInformBean.DataBean. Each row shows a time, a title and
 * optional content; type 4 entries that carry an article also show its text, its pictures and an
 * edit button. initItemView stores the row's views in adapter fields and bindView fills them for
 * one position, so bindView depends on initItemView having run for that holder first. Tapping edit
 * copies the article into an ArticleReeditBean, saves it as JSON under article_edit and opens
 * IssueDynamicActivity with article_type 1. Tapping the row forwards the position to
 * onItemClickListener.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.ArticleReeditBean;
import com.ralbeno.lover.bean.UserInformBean;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.ui.activity.IssueDynamicActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;
import com.ralbeno.lover.widget.GlideLoadImage;
import com.ralbeno.lover.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class NotificationMsgAdapter extends MyBaseRecyclerViewAdapter<UserInformBean.DataBean> {

    private TextView tv_msg_time;
    private TextView tv_msg_title;
    private TextView tv_msg_content;
    private TextView tv_user_topic_content;
    private TextView tv_user_topic_title;
    private LinearLayout mLlView;
    private LinearLayout ll_user_topic;
    private static final String TAG = NotificationMsgAdapter.class.getSimpleName();
    private RelativeLayout mRlArticleInform;
    private MultiImageView<String> mMultiImageView;
    private TextView mExpandContent;
    private ImageView mArticleReedit;
    /**
     * Picture URLs for the row being bound. The list is rebuilt on every bindView, so earlier
     * rows' pictures are not carried over.
     */
    private List<String> mList;
    private ExpandTextView mTopicContent;

    public NotificationMsgAdapter(Context context, List<UserInformBean.DataBean> list) {
        super(context, list);
    }

    public NotificationMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {

        tv_msg_time = (TextView) viewHolder.getView(R.id.tv_msg_time);
        tv_msg_title = (TextView) viewHolder.getView(R.id.tv_msg_title);
        tv_msg_content = (TextView) viewHolder.getView(R.id.tv_msg_content);
        tv_user_topic_title = (TextView) viewHolder.getView(R.id.tv_user_topic_title);
        tv_user_topic_content = (TextView) viewHolder.getView(R.id.tv_user_topic_content);
        mLlView = (LinearLayout) viewHolder.getView(R.id.item_ll_view);
        ll_user_topic = (LinearLayout) viewHolder.getView(R.id.ll_user_topic);
        mRlArticleInform = (RelativeLayout) viewHolder.getView(R.id.rl_open_details);
        mMultiImageView = (MultiImageView) viewHolder.getView(R.id.image_multi);
        mExpandContent = (TextView) viewHolder.getView(R.id.tv_article_content);
        mArticleReedit = (ImageView) viewHolder.getView(R.id.iv_article_reedit);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg_notification;
    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, int position) {

        final UserInformBean.DataBean dataBean = list.get(position);
        mList = new ArrayList<>();
        tv_msg_time.setText(dataBean.created_at);
        tv_msg_title.setText(dataBean.title);
        // Null or empty content hides the view, so the row collapses instead of leaving a blank
        // line.
        if (!TextUtils.isEmpty(dataBean.content)) {
            tv_msg_content.setVisibility(View.VISIBLE);
            tv_msg_content.setText(dataBean.content);
        } else {
            tv_msg_content.setVisibility(View.GONE);
        }

        // Only type 4 with a non-null article shows the article block. Every other row hides both
        // the block and the edit button, which keeps recycled rows from showing stale article
        // content.
        if (dataBean.type == 4 && dataBean.article != null) {
            mRlArticleInform.setVisibility(View.VISIBLE);
            mArticleReedit.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(dataBean.article.content)) {
                mExpandContent.setVisibility(View.VISIBLE);
                mExpandContent.setText(dataBean.article.content);
            } else {
                mExpandContent.setVisibility(View.GONE);
            }

            // Each relative picture path gets the fixed host prefix, so two paths yield two full
            // URLs. These are handed to MultiImageView along with a new GlideLoadImage loader.
            if (dataBean.article.pic == null || dataBean.article.pic.size() == 0) {
                mMultiImageView.setVisibility(View.GONE);
            } else {
                for (int h = 0; h < dataBean.article.pic.size(); h++) {
                    mList.add("http://files.example/" + dataBean.article.pic.get(h));
                }
                mMultiImageView.setVisibility(View.VISIBLE);
                mMultiImageView.setImagesData(mList);
                mMultiImageView.setMultiImageLoader(new GlideLoadImage());
            }
        } else {
            mRlArticleInform.setVisibility(View.GONE);
            mArticleReedit.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures this row's dataBean. The button is
        // visible only for article rows, where dataBean.article is non-null.
        mArticleReedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleReeditBean articleReeditBean = new ArticleReeditBean();
                articleReeditBean.type = 1;
                articleReeditBean.content = dataBean.article.content;
                // pic and label are copied only when they are non-null and non-empty.
                if (dataBean.article.pic != null && dataBean.article.pic.size() != 0) {
                    articleReeditBean.pic = dataBean.article.pic;
                }

                if (dataBean.article.label != null && dataBean.article.label.size() != 0) {
                    articleReeditBean.label = dataBean.article.label;
                }

                // Location is copied only when both prov and city are non-empty. district goes
                // along with them even when it is empty.
                if (!TextUtils.isEmpty(dataBean.article.prov) && !TextUtils.isEmpty(dataBean.article.city)) {
                    articleReeditBean.prov = dataBean.article.prov;
                    articleReeditBean.city = dataBean.article.city;
                    articleReeditBean.district = dataBean.article.district;
                }

                articleReeditBean.id = dataBean.article.id;
                articleReeditBean.user_id = dataBean.article.user_id;
                articleReeditBean.visibility = dataBean.article.visibility;
                // A non-empty video path marks the edit as a video post and brings its cover
                // along; otherwise isVideo keeps its default.
                if (!TextUtils.isEmpty(dataBean.article.video)) {
                    articleReeditBean.isVideo = true;
                    articleReeditBean.video = dataBean.article.video;
                    articleReeditBean.video_cover = dataBean.article.video_cover;
                }
                // The article travels as JSON stored through SaveUtils under article_edit. The
                // intent itself carries only article_type.
                SaveUtils.saveSp("article_edit", GsonUtils.beanToJson(articleReeditBean));
                Intent intent = new Intent(context, IssueDynamicActivity.class);
                intent.putExtra("article_type", 1);
                context.startActivity(intent);
            }
        });


        // The lambda captures position at bind time, so the reported index reflects the row as it
        // was last bound.
        mLlView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }


}
