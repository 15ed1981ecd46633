/*
 * Message center with three tabbed pages, comments, likes and followers, held in one list in tab
 * order. On opening it fetches unread counts to badge the tabs and then loads the first page;
 * other pages load when selected, and every load also marks that category read on the server,
 * clearing the badge on success. A reply-icon event carrying a comment's JSON fills the bottom
 * reply bar, and sending posts the reply to that comment's article.
 */
package com.ralbeno.lover.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.CommentMsgBean;
import com.ralbeno.lover.bean.MsgCountBean;
import com.ralbeno.lover.entrance.MarkReadApi;
import com.ralbeno.lover.entrance.SendCommentApi;
import com.ralbeno.lover.entrance.TotalMsgCountApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;
import com.ralbeno.lover.ui.viewPager.BePraisedPager;
import com.ralbeno.lover.ui.viewPager.CommentMsgPager;
import com.ralbeno.lover.ui.viewPager.FansMsgPager;
import com.ralbeno.lover.ui.viewPager.MsgCenterPager;
import com.ralbeno.lover.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：评论 / 被赞 / 粉丝，先加载第一页，其余页被选中时加载，并把该页（type 1 / 2 / 3）标为已读；
 * 打开时取各页未读数显示在 Tab 上；评论行的评论图标（"10002"）打开回复输入框
 */
public class MsgCenterActivity extends BaseActivity {
    /**
     * List order sets the tab index, the load position and the mark-read type together, so all
     * three must stay aligned.
     */
    private final List<BaseTsPager> mPagers = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    /**
     * Comment being replied to; it stays null until the first reply-icon event arrives.
     */
    private CommentMsgBean.DataBean mReplyBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("消息中心");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        mPagers.add(new CommentMsgPager(this));
        mPagers.add(new BePraisedPager(this));
        mPagers.add(new FansMsgPager(this));
        ViewPager viewPager = findViewById(R.id.vp_my_pages);
        viewPager.setAdapter(new MsgCenterPager(mPagers));
        mTabLayout = findViewById(R.id.tab_my_pages);
        mTabLayout.setViewPager(viewPager);
        // A page reloads and is marked read again each time its tab is selected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                load(position);
            }
        });
        // The count request runs before any page loads, so badges appear before the first
        // mark-read clears one.
        TotalMsgCountApi.init(this).getTotalMsgCount().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String data) {
                // Counts map to tab indexes: 0 comments, 1 likes, 2 followers. A count of zero
                // leaves that tab without a badge.
                MsgCountBean.DataBean count = GsonUtils.jsonToBean(data, MsgCountBean.class).data;
                int[] counts = {count.comment_count, count.laud_count, count.fans_count};
                for (int i = 0; i < counts.length; i++) if (counts[i] > 0) mTabLayout.showMsg(i, counts[i]);
                // 取到未读数后再加载第一页并标为已读
                load(0);
            }

            @Override
            public void reqFailure(int code, String msg) {
                // The first page still loads when counts fail, because ViewPager does not report
                // its initial page through onPageSelected.
                load(0);
            }
        });
        EditText editText = findViewById(R.id.edit_text);
        // The observer is tied to this activity's lifecycle; each event replaces the comment being
        // replied to and shows the reply bar.
        LiveEventBus.get("10002", String.class).observe(this, json -> {
            mReplyBean = GsonUtils.jsonToBean(json, CommentMsgBean.DataBean.class);
            editText.setHint("回复：" + mReplyBean.comment.user.nickname);
            findViewById(R.id.bottom_action).setVisibility(View.VISIBLE);
        });
        findViewById(R.id.iv_comment_send).setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) return;
            // The reply goes to the stored comment's article id and comment id, both sent as
            // strings, and relies on a reply-icon event having set mReplyBean.
            SendCommentApi.init(this).setParam(content, mReplyBean.article.id + "", mReplyBean.comment.id + "").getSendComment().setReqListener(new ReqClickListener() {
                @Override
                public void reqSuccess(int code, String data) {
                    // On success the input is cleared and the bar hidden; on failure the text
                    // stays so it can be sent again.
                    editText.setText("");
                    findViewById(R.id.bottom_action).setVisibility(View.GONE);
                }

                @Override
                public void reqFailure(int code, String reason) {
                    toast(reason);
                }
            });
        });
    }

    /**
     * Loads a page and marks its category read with type equal to the index plus one, e.g.
     * position 1 loads the likes page and sends type 2.
     */
    private void load(int position) {
        // The position doubles as the pager's string argument.
        mPagers.get(position).initData(position, "" + position);
        mPagers.get(position).startLoading();
        MarkReadApi.init(this).setParam(position + 1).getMarkRead().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String data) {
                // The badge is cleared only after the server confirms; a failed mark-read leaves
                // it and shows nothing.
                mTabLayout.hideMsg(position);
            }

            @Override
            public void reqFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destruction on to every pager.
        for (BaseTsPager p : mPagers) p.onDestroy();
    }
}
