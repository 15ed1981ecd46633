/*
 * Binds article comment rows in a quick-adapter list from each comment bean: avatar, nickname,
 * time, text, like state and an author badge. Taps on the reply link, like area, content and
 * nested reply layout are registered as child clicks, so the host receives them through the
 * library's child-click callback. Reply visibility is adapter-wide state. A show flag and the id
 * of one selected comment, set through the two setters, decide which single row expands its nested
 * VerticalCommentLayout. Taps inside that nested layout go to the listener given at construction.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.CommentListBean;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.VerticalCommentLayout;

public class ArticleCommentAdapter extends BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder> {
    /**
     * Shared by all rows, not kept per row. When false every row collapses its replies; when true
     * only the row whose id equals isId expands.
     */
    private boolean isVisibility = true;
    private Context context;
    private VerticalCommentLayout.CommentItemClickListener mItemClickListener;
    /**
     * Id of the comment whose replies are shown. It starts at 0, so before any selection, while
     * the flag is true, only a comment with id 0 would expand.
     */
    private int isId = 0;
    private TextView mTvChildComment;
    private int listSize = 0;

    /**
     * This constructor leaves context null, and convert hands context to the head image loader;
     * only the two-argument constructor supplies one.
     */
    public ArticleCommentAdapter(VerticalCommentLayout.CommentItemClickListener onItemClickListener) {
        super(R.layout.item_article_comment);
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Changes the shared flag but refreshes only the given position, so other rows keep their old
     * state until they are rebound.
     */
    public void setVisibility(int position, boolean visibility) {
        isVisibility = visibility;
        notifyItemChanged(position);
    }

    /**
     * Records which comment to expand without notifying the adapter, so the change appears only
     * when the caller refreshes or the rows rebind.
     */
    public void setVisibilityForId(int id, boolean visibility) {
        isVisibility = visibility;
        this.isId = id;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }


    public ArticleCommentAdapter(Context mContext, VerticalCommentLayout.CommentItemClickListener mCallBack) {
        super(R.layout.item_article_comment);
        this.context = mContext;
        this.mItemClickListener = mCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.DataBean dataBean) {
        xLog.e("convert------" + GsonUtils.beanToJson(dataBean));
        // Overwritten on every bind, so the field holds the view of whichever row was bound last.
        mTvChildComment = helper.getView(R.id.tv_child);
        LinearLayout llCommentNext = helper.getView(R.id.ll_comment_next);
        // The addOnClickListener calls route taps on these four views to the library's child-click
        // callback instead of handling them here.
        helper.setText(R.id.tv_created_at, dataBean.created_at)
                .setText(R.id.tv_nickname, dataBean.user.nickname)
                .setText(R.id.tv_content, dataBean.content)
                .addOnClickListener(R.id.ll_comment_next)
                .addOnClickListener(R.id.ll_comment_item_like)
                .addOnClickListener(R.id.tv_content)
                .addOnClickListener(R.id.verticalCommentLayout);

        // The avatar address is a fixed base address followed by the stored portrait path.
        String imageUrl = "http://files.example/" + dataBean.user.head_portrait;
        Tools.loadHeadImage(context, imageUrl, helper.getView(R.id.iv_head_portrait));
        ImageView itemLike = helper.getView(R.id.comment_item_like);
        TextView tvCommentLike = helper.getView(R.id.tv_comment_like_num);
        VerticalCommentLayout verticalCommentLayout = helper.getView(R.id.verticalCommentLayout);
        SuperButton sbAuthor = helper.getView(R.id.sb_article_author);
        ImageView iVSex = helper.getView(R.id.iv_user_sex);
        // The comparison is against the author id saved in preferences as text. The article's
        // author gets the author badge in place of the sex icon; for anyone else, sex 1 picks the
        // man icon and any other value the woman icon.
        if (((String) SaveUtils.getSp("author_user_id", "")).equals("" + dataBean.user.id)) {
            iVSex.setVisibility(View.GONE);
            sbAuthor.setVisibility(View.VISIBLE);
        } else {
            sbAuthor.setVisibility(View.GONE);
            iVSex.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_user_sex, dataBean.user.sex == 1 ? R.mipmap.icon_man : R.mipmap.icon_woman);
        }

        // An unliked comment hides its count with INVISIBLE, which keeps the space so the row does
        // not shift; a liked one shows l_times as text.
        if (dataBean.laud_status == 0) {
            tvCommentLike.setVisibility(View.INVISIBLE);
            itemLike.setImageResource(R.mipmap.img_communit_un_give);
        } else {
            tvCommentLike.setVisibility(View.VISIBLE);
            tvCommentLike.setText(dataBean.l_times + "");
            itemLike.setImageResource(R.mipmap.img_community_give);
        }

        xLog.e("dataBean.c_times--" + dataBean.c_times);
        // This is the default rule for the reply link: shown when the comment has any replies. The
        // branch below overrides it when reply data is attached.
        if (dataBean.c_times != 0) {
            llCommentNext.setVisibility(View.VISIBLE);
        } else {
            llCommentNext.setVisibility(View.GONE);
        }
        xLog.e("helper.getAdapterPosition()---" + helper.getAdapterPosition() + "--listSize--" + listSize);

        xLog.e("getCommentDataBean--" + GsonUtils.beanToJson(dataBean.getCommentNextBean()));
        // Without attached replies the nested layout is hidden and the link keeps the default set
        // above.
        if (dataBean.getCommentNextBean() != null) {

            // Collapsed mode: the link follows c_times and the nested layout stays hidden.
            if (!isVisibility) {
                if (dataBean.c_times == 0) {
                    helper.getView(R.id.ll_comment_next).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ll_comment_next).setVisibility(View.VISIBLE);
                }
                verticalCommentLayout.setVisibility(View.GONE);
            } else {
                // only the selected comment shows its replies
                if (dataBean.id == isId) {
                    // The expanded row hides its link because its replies are already on screen.
                    // For example, with isId 42 only comment 42 shows replies, and every other row
                    // falls back to the c_times rule.
                    helper.getView(R.id.ll_comment_next).setVisibility(View.GONE);
                    verticalCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    if (dataBean.c_times != 0) {
                        helper.getView(R.id.ll_comment_next).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.ll_comment_next).setVisibility(View.GONE);
                    }
                    verticalCommentLayout.setVisibility(View.GONE);
                }
            }

            // Every attached reply is passed as the limit, so none is cut off. For example, 3
            // replies give a total count of 13 and a limit of 3.
            int size = dataBean.getCommentNextBean().size();

            verticalCommentLayout.setTotalCount(size + 10);
            // The holder's position is handed to the nested layout so its clicks can be tied back
            // to this row.
            verticalCommentLayout.setPosition(helper.getAdapterPosition());
            verticalCommentLayout.setOnCommentItemClickListener(mItemClickListener);
            helper.getAdapterPosition();
            verticalCommentLayout.addCommentsWithLimit(dataBean.getCommentNextBean(), size, false);
        } else {
            verticalCommentLayout.setVisibility(View.GONE);
        }
    }
}
