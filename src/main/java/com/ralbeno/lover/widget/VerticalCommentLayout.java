/*
 * Builds a vertical list of reply rows in code from CommentNextBean items and routes every tap to
 * one CommentItemClickListener. Callers first set the listener, the parent comment's position and
 * the total reply count, then call addCommentsWithLimit. That method adds rows up to a limit and
 * appends a trailing view tagged "more" when totalCount exceeds the number of child views. Each
 * row holds the reply text, a like icon and a like count, and every callback is skipped while no
 * listener is set.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.CommentNextBean;

import java.util.List;

/**
 * 评论下的回复列表：每行"昵称：内容"加点赞；点行回复/删除，长按举报，点赞图标点赞；
 * 总数多于显示条数时末尾有"收起回复"。回调里的 position 是 setPosition 给的评论行位置。
 */
public class VerticalCommentLayout extends LinearLayout {
    private CommentItemClickListener listener;
    /**
     * This is not a row index: every row passes the same value, and the lambdas read the field
     * when the click happens, so changing it later affects rows that are already built.
     */
    private int position;
    /**
     * Compared with getChildCount after rows are added, to decide whether the trailing tagged view
     * is shown.
     */
    private int totalCount;

    public VerticalCommentLayout(Context context) {
        this(context, null);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentItemClickListener(CommentItemClickListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 显示 list 的前 limit 条；append 为 false 时先清掉已有的行
     */
    public void addCommentsWithLimit(List<CommentNextBean> list, int limit, boolean append) {
        if (!append) {
            removeAllViews();
        }
        // The trailing view is removed before appending so that it stays last and does not count
        // toward the limit; when append is false it has already gone with the other rows.
        View more = findViewWithTag("more");
        if (more != null) {
            removeView(more);
        }
        // The limit counts child views, including rows kept from an earlier call, and items are
        // always taken from the start of list. For example, with 3 existing rows and a limit of 5,
        // only list items 0 and 1 are added.
        for (int i = 0; i < list.size() && getChildCount() < limit; i++) {
            addView(makeRow(list.get(i)));
        }
        // The check runs before the tagged view is added, so that view never counts itself. For
        // example, totalCount 8 with 5 rows shows it, while totalCount 5 with 5 rows does not.
        if (totalCount > getChildCount()) {
            TextView tv = text("收起回复", 0xFF7736FF);
            tv.setTag("more");
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClick(v, position);
                }
            });
            addView(tv);
        }
    }

    private View makeRow(CommentNextBean bean) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // A reply without a user still shows the separator and the content, with an empty name.
        String name = bean.user == null ? "" : bean.user.nickname;
        row.addView(text(name + "：" + bean.content, 0xFF121214), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView like = new ImageView(getContext());
        // laud_status 0 selects the un-liked icon; any other value selects the liked one.
        like.setImageResource(bean.laud_status == 0 ? R.mipmap.img_communit_un_give : R.mipmap.img_community_give);
        TextView likeNum = text(String.valueOf(bean.l_times), 0xFF999999);
        // INVISIBLE rather than GONE keeps the count's space, so the icon stays in place when the
        // count moves away from zero.
        likeNum.setVisibility(bean.l_times == 0 ? INVISIBLE : VISIBLE);
        row.addView(like);
        row.addView(likeNum);
        like.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the icon and count views themselves, letting the listener update this row
                // without rebuilding it.
                listener.onLikeClick(like, likeNum, bean, position);
            }
        });
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, bean, position);
            }
        });
        row.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onReportClick(bean, position);
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        });
        return row;
    }

    private TextView text(String s, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 4 dp converted to pixels and truncated; at density 2.75 this gives 11 px.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public interface CommentItemClickListener {
        void onItemClick(View view, CommentNextBean bean, int position);

        void onLikeClick(ImageView ivLike, TextView tvLikeNum, CommentNextBean bean, int position);

        void onMoreClick(View view, int position);

        void onReportClick(CommentNextBean bean, int position);
    }
}
