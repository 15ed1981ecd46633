/*
 * Lists comment records as rows, each showing the comment and a preview of the article it belongs
 * to, and lets a long press delete one. initItemView looks up the row views into shared fields,
 * and bindView fills those fields, so initItemView must have run for the same holder first. Author
 * avatar, nickname and sex come from the user_info JSON saved in preferences, while the comment
 * text and article preview depend on numeric status codes. Deleting goes from a long press to a
 * bottom dialog, then a server request, and only a successful response removes the row from the
 * list.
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
import com.ralbeno.lover.bean.MyCommentListBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.entrance.MineCommentDelApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;
import com.ralbeno.lover.widget.GlideLoadImage;
import com.ralbeno.lover.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends MyBaseRecyclerViewAdapter<MyCommentListBean.DataBean> {

    private static final String TAG = MyAttentionAdapter.class.getSimpleName();

    private TextView mNiceName;

    private TextView mUserConstellation;

    private TextView mTopicName;

    private ImageView mHeadPortrait;

    private ImageView mUserSex;

    private TextView mCommentContent;

    private TextView mArticleTitle;

    private RelativeLayout mTopicOpen;

    private ImageView mTwoDot;

    private LinearLayout mEmptyData;

    private TextView mTvEmptyData;

    private MultiImageView<String> mMultiImageView;

    private ImageView mIsComment;

    private RelativeLayout mRlOpenDetail;//跳转动态详情

    private LinearLayout mLlOpenHomePage;//跳转个人主页

    private RelativeLayout mRlItem;//长按删除评论

    private List<String> mList;

    /**
     * Stays 0 unless the two-argument constructor supplies a type.
     */
    private int isType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_on;
    }

    public MyCommentAdapter(Context context) {
        super(context);
    }

    public MyCommentAdapter(Context context, int type) {
        super(context);
        isType = type;
    }

    public MyCommentAdapter(Context context, List<MyCommentListBean.DataBean> data) {
        super(context, data);
    }

    private int src[] = new int[]{
            R.mipmap.img_logo,
            R.mipmap.img_logo,
            R.mipmap.img_logo,
            R.mipmap.img_logo,
            R.mipmap.img_logo,
            R.mipmap.img_logo,
    };

    /**
     * Views are stored in adapter-wide fields, not in the holder, so after this call they point at
     * this holder's views until another holder is initialised.
     */
    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {
        mNiceName = viewHolder.getView(R.id.tv_user_nickname);
        mUserConstellation = viewHolder.getView(R.id.tv_issue_topic_time);
        mTopicName = viewHolder.getView(R.id.tv_topic_name);
        mHeadPortrait = viewHolder.getView(R.id.iv_user_head_portrait);
        mCommentContent = viewHolder.getView(R.id.tv_comment_content);
        mArticleTitle = viewHolder.getView(R.id.tv_article_title);
        mTopicOpen = viewHolder.getView(R.id.rl_topic_open_topic);
        mTwoDot = viewHolder.getView(R.id.iv_two_dot);
        mEmptyData = viewHolder.getView(R.id.ll_empty_data);
        mTvEmptyData = viewHolder.getView(R.id.tv_empty_data);
        mUserSex = viewHolder.getView(R.id.iv_user_sex);
        mMultiImageView = viewHolder.getView(R.id.image_multi);
        mIsComment = viewHolder.getView(R.id.iv_community_give);
        mRlOpenDetail = viewHolder.getView(R.id.rl_open_details);
        mLlOpenHomePage = viewHolder.getView(R.id.ll_open_homepage);
        mRlItem = viewHolder.getView(R.id.rl_item);
    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, final int position) {
        final MyCommentListBean.DataBean item = list.get(position);
        xLog.e("MyCommentAdapter--item-" + GsonUtils.beanToJson(item));
        //动态图片
        mList = new ArrayList<>();
        // The header uses the saved user_info rather than the comment item, so every row shows the
        // same avatar, nickname and sex; the JSON is parsed again on each bind.
        UserInfoBean bean = GsonUtils.jsonToBean((String) SaveUtils.getSp("user_info", ""), UserInfoBean.class);
        String headUrl = "http://file.host.example/" + bean.data.head_portrait;
        Tools.loadHeadImage(context, headUrl, mHeadPortrait);

        mNiceName.setText(bean.data.nickname);

        // The mIsComment icon is always hidden in this list.
        mIsComment.setVisibility(View.GONE);
        mUserConstellation.setText(item.created_at);

        if (bean.data.sex == 1) {
            mUserSex.setImageResource(R.mipmap.icon_man);
        } else {
            mUserSex.setImageResource(R.mipmap.icon_woman);
        }

        // Statuses 1 and 2 show the comment text, 3 shows a blocked-for-violation notice, and 4
        // shows a deleted notice in grey; any other status leaves the previous text in place.
        switch (item.status) {
            case 1:
            case 2:
                mCommentContent.setText(item.content);
                break;
            case 3:
                mCommentContent.setText("评论违规,已被屏蔽");
                break;
            case 4:
                mCommentContent.setText("评论已被删除");
                mCommentContent.setTextColor(Color.parseColor("#FF6D6D71"));
                break;
        }

        // A null article hides the picture grid.
        if (item.article != null) {
            // The article uses the same status codes as the comment: 1 and 2 are normal, 3 is
            // blocked and 4 is deleted.
            switch (item.article.status) {
                case 1:
                case 2:
                    // Only visibility 0 is public. An empty picture list hides the grid.
                    if (item.article.visibility == 0) {
                        // The preview reads as the author's nickname, a colon, then the article
                        // content.
                        mArticleTitle.setText(item.article.user.nickname + ":" + item.article.content);
                        if (item.article.pic.size() != 0) {
                            // Each stored picture path is prefixed with the file host; for
                            // example, two paths give two full URLs, and the grid shows both.
                            for (int i = 0; i < item.article.pic.size(); i++) {
                                String url = "http://file.host.example/" + item.article.pic.get(i);
                                mList.add(url);
                            }
                            mMultiImageView.setVisibility(View.VISIBLE);
                            mMultiImageView.setImagesData(mList);
                            // A new GlideLoadImage loader is attached on every bind.
                            mMultiImageView.setMultiImageLoader(new GlideLoadImage());
                        } else {
                            mMultiImageView.setVisibility(View.GONE);
                        }
                    } else {
                        mMultiImageView.setVisibility(View.GONE);
                        mArticleTitle.setText(item.article.user.nickname + ":抱歉，动态不可见，无法查看。");
                    }
                    break;
                case 3:
                    // A blocked article gets a grey notice in place of its content.
                    mArticleTitle.setText(item.article.user.nickname + ":抱歉，该动态违规,已被屏蔽。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
                case 4:
                    mMultiImageView.setVisibility(View.GONE);
                    mArticleTitle.setText(item.article.user.nickname + ":抱歉，该动态已被删除。");
                    mArticleTitle.setTextColor(Color.parseColor("#FF6D6D71"));
                    break;
            }
        }else{
            // With no article there is nothing to preview, so the grid is hidden and a generic
            // not-visible notice is shown.
            mMultiImageView.setVisibility(View.GONE);
            mArticleTitle.setText("抱歉，动态不可见，无法查看。");
        }

        mRlOpenDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no article to open
                if (item.article == null) {
                    return;
                }
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                // The article id is passed as a string extra under the key article_id.
                intent.putExtra("article_id", item.article.id + "");//文章id
                context.startActivity(intent);
            }
        });

        mLlOpenHomePage.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserSpaceActivity.class);
            // The user id from the saved user_info is passed as a string, so this always opens the
            // same user's space.
            intent.putExtra("user_id", bean.data.user_id + "");
            context.startActivity(intent);
        });

        mRlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it does not also fire a click on the
                // row.
                getCommentDel(position, item.id);
                return true;
            }
        });
    }

    private void getCommentDel(int position, int comment_id) {//评论的id
        // The delete button starts the request and closes the dialog at once, without waiting for
        // the response; cancel only closes the dialog.
        DialogUtils.getInstance().showBottomDialog(context,
                R.layout.dialog_comment_del, R.style.dialog_lhp, (view, utils) -> {
                    TextView mDelComment = view.findViewById(R.id.dialog_comment_delete);
                    TextView mCancel = view.findViewById(R.id.dialog_cancel);
                    mDelComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCommentItemDel(position, comment_id);
                            utils.close();
                        }
                    });

                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            utils.close();
                        }
                    });
                });
    }

    /**
     * Sends the delete request for comment_id to the server; only the success callback changes the
     * list.
     */
    final void getCommentItemDel(int pos, int comment_id) {
        //评论删除
        MineCommentDelApi.init(context)
                .setParam(comment_id)
                .getMineCommentDel()
                .setReqListener(new ReqClickListener() {

                    @Override
                    public void reqSuccess(int code, String msg) {
                        // The row is looked up by comment id, since pos can be stale if rows have
                        // moved. Failures are silently ignored.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).id == comment_id) {
                                // Removing at i and notifying with the same i keeps the adapter's
                                // count and the RecyclerView in step, so only that row animates
                                // out; later rows move up one position.
                                list.remove(i);
                                MyCommentAdapter.this.notifyItemRemoved(i);
                                break;
                            }
                        }
                        // The toast is shown whenever the server reports success, even if no row
                        // with that id was found.
                        ToastUtils.showToast("删除成功");

                    }

                    @Override
                    public void reqFailure(int code, String msg) {

                    }
                });
    }
}
