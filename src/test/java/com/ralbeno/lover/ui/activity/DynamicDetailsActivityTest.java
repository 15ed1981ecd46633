/*
 * Drives the post details screen against the test server. users signs in the viewer, stores its
 * user_id preference and signs up a second account as the author. post and comment publish through
 * the API and return ids, and open starts the screen and waits for the author's nickname. The
 * tests click through comments, replies, likes and the long-press and feedback sheets, and check
 * both the visible text and the server state through commentList and /article/detail. The last
 * test ends the session with a second sign-in and expects an expiry dialog on the next post
 * opened.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Post details, comments and replies; likes and deleting my comment; the post sheets (DialogUtils). */
public class DynamicDetailsActivityTest extends AppTestBase {
    /**
     * Tokens of the viewer and the author, plus the author's user_id; users sets them at the start
     * of each test.
     */
    private String me, author, authorId;

    /** Me signed in on this device, with pref user_id as the home tab saves it; another user, the author. */
    private void users(String myPhone, String authorPhone) throws Exception {
        me = signIn(myPhone, "我自己", 1);
        // Saved before any screen is started, so it is already in place when the details screen
        // opens.
        SaveUtils.saveSp("user_id", call("GET", "/account/info", me).getJSONObject("data").getString("user_id"));
        author = signUp(authorPhone, "作者君", 2);
        authorId = call("GET", "/account/info", author).getJSONObject("data").getString("user_id");
    }

    private String post(String token, String content) throws Exception {
        // The labels 1,3 and the place fields are what the first test later finds on the page: two
        // tags and the city.
        return call("POST", "/article/publish", token, "content", content, "label", "1,3", "visibility", "0",
                "prov", "上海市", "city", "上海市", "district", "静安区").getJSONObject("data").getString("id");
    }

    private String comment(String token, String articleId, String text) throws Exception {
        return call("POST", "/article/comment", token, "content", text, "article_id", articleId).getJSONObject("data").getString("id");
    }

    /**
     * Waits until the author's nickname is filled, which shows the detail reply was applied. It
     * then idles a while longer before handing the screen back.
     */
    private DynamicDetailsActivity open(String articleId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("article_id", articleId);
        DynamicDetailsActivity a = start(DynamicDetailsActivity.class, i);
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_user_nickname)).getText().length() > 0);
        idle(300);
        return a;
    }

    private static RecyclerView comments(DynamicDetailsActivity a) {
        return a.findViewById(R.id.rv_comment);
    }

    /**
     * Reads RecyclerView children, so the index counts attached rows on screen, not adapter
     * positions.
     */
    private static View row(DynamicDetailsActivity a, int i) {
        return comments(a).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view tree, joined. */
    protected static String texts(View v) {
        // Views that are not VISIBLE add nothing, and neither do their children. Each visible
        // TextView adds its text and a |, depth-first; a layout holding TextViews A and B gives
        // A|B|.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private JSONArray commentList(String articleId, String... root) throws Exception {
        // With no root id, lists the top-level comments of page 0. With one, lists the replies
        // under that comment; only root[0] is used.
        return root.length == 0 ? call("GET", "/article/comment/list", me, "article_id", articleId, "page", "0").getJSONArray("data")
                : call("GET", "/article/comment/list", me, "article_id", articleId, "page", "0", "article_comment_id", root[0]).getJSONArray("data");
    }

    private static Dialog sheet(View anchor) {
        // Clicks the anchor, lets the looper run, and returns the newest dialog, expected to be
        // the sheet the click opened.
        anchor.performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsPostAndCommentsThenCommentsAndRepliesUnderAComment() throws Exception {
        users("13800000201", "13800000202");
        String id = post(author, "周末去看海");
        comment(author, id, "楼主先说两句");
        DynamicDetailsActivity a = open(id);

        assertEquals("作者君", text(a.getWindow().getDecorView(), R.id.tv_user_nickname));
        String page = texts(a.findViewById(R.id.auto_view));
        assertTrue(page, page.contains("周末去看海") && page.contains("日常") && page.contains("旅行") && page.contains("上海市"));
        assertEquals("所有评论(1)", text(a.getWindow().getDecorView(), R.id.tv_comment_num));
        assertEquals("楼主先说两句", text(row(a, 0), R.id.tv_content));
        // The author's own comment must carry the author badge.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.sb_article_author).getVisibility());

        EditText input = a.findViewById(R.id.edit_text);
        // Text of spaces only must post nothing, so the server must still hold one comment
        // afterwards.
        input.setText("   ");
        a.findViewById(R.id.iv_comment_send).performClick();
        idle(300);
        assertEquals(1, commentList(id).length());

        // Clicking a comment switches the input to reply mode, which shows in the hint.
        row(a, 0).findViewById(R.id.tv_content).performClick();
        assertEquals("回复：作者君", input.getHint().toString());
        input.setText("说得好");
        a.findViewById(R.id.iv_comment_send).performClick();
        // The input being cleared shows the reply was sent. The next text becomes a new top-level
        // comment, as the server check below confirms.
        waitFor(() -> input.getText().length() == 0);
        input.setText("我也来一条");
        a.findViewById(R.id.iv_comment_send).performClick();
        waitFor(() -> comments(a).getChildCount() == 2);
        // Three counts the author's comment, the new top-level comment and the reply.
        waitFor(() -> "所有评论(3)".equals(text(a.getWindow().getDecorView(), R.id.tv_comment_num)));
        // the count's refresh reloads the comment list; its answer comes before the user opens the replies
        idle(500);

        // Newest first: the new comment is at index 0 and the author's comment at index 1, whose
        // replies hold the single reply.
        JSONArray top = commentList(id);
        assertEquals("我也来一条", top.getJSONObject(0).getString("content"));
        JSONArray replies = commentList(id, top.getJSONObject(1).getString("id"));
        assertEquals("说得好", replies.getJSONObject(0).getString("content"));

        View authorRow = row(a, 1);
        assertEquals(View.VISIBLE, authorRow.findViewById(R.id.ll_comment_next).getVisibility());
        // Expands the replies under the author's comment. Each reply row renders as nickname：text.
        authorRow.findViewById(R.id.ll_comment_next).performClick();
        ViewGroup replyList = row(a, 1).findViewById(R.id.verticalCommentLayout);
        waitFor(() -> texts(replyList).contains("我自己：说得好"));
        // like and unlike the reply, then collapse the replies again
        ViewGroup reply = (ViewGroup) replyList.getChildAt(0);
        // The reply row's children are used by position: child 1 is the like control and child 2
        // its count. The count shows 1 at once, and the server is checked only after a pause.
        reply.getChildAt(1).performClick();
        assertEquals("1", ((TextView) reply.getChildAt(2)).getText().toString());
        idle(500);
        assertEquals(1, commentList(id, top.getJSONObject(1).getString("id")).getJSONObject(0).getInt("l_times"));
        reply.getChildAt(1).performClick();
        // Unliking back to zero hides the count as INVISIBLE rather than showing 0.
        assertEquals(View.INVISIBLE, reply.getChildAt(2).getVisibility());
        // The view tagged more collapses the replies: the list is hidden and the expand row shown
        // again.
        replyList.findViewWithTag("more").performClick();
        idle(200);
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.verticalCommentLayout).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.ll_comment_next).getVisibility());
    }

    @Test
    public void likesAndUnlikesPostAndCommentAndDeletesMyComment() throws Exception {
        users("13800000211", "13800000212");
        String id = post(author, "求点赞");
        String theirs = comment(author, id, "作者的评论");
        comment(me, id, "我的评论");
        DynamicDetailsActivity a = open(id);
        TextView likes = a.findViewById(R.id.tv_article_give_num);
        // Nobody has liked the new post yet.
        assertEquals("0", likes.getText().toString());

        a.findViewById(R.id.ll_gambit_praise).performClick();
        // The post's like count is awaited on screen. The comment like below shows its count at
        // once and reaches the server after a pause.
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, call("GET", "/article/detail", author, "article_id", id).getJSONObject("data").getInt("l_times"));
        a.findViewById(R.id.ll_gambit_praise).performClick();
        waitFor(() -> "0".equals(likes.getText().toString()));

        // Row 1 is the author's comment, because mine was posted later and is listed first.
        View theirRow = row(a, 1);
        assertEquals("作者的评论", text(theirRow, R.id.tv_content));
        theirRow.findViewById(R.id.ll_comment_item_like).performClick();
        assertEquals("1", text(theirRow, R.id.tv_comment_like_num));
        idle(500);
        assertEquals(1, commentList(id).getJSONObject(1).getInt("l_times"));
        theirRow.findViewById(R.id.ll_comment_item_like).performClick();
        idle(500);
        assertEquals(0, commentList(id).getJSONObject(1).getInt("l_times"));

        // a long press on their comment offers a report, not a delete
        theirRow.performLongClick();
        // The report item starts the report screen with the comment author's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_ta).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(authorId, report.getStringExtra("user_id"));

        // Row 0 is my own comment. Its long-press sheet offers delete, which is confirmed with the
        // dialog's right button.
        row(a, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功！"));
        waitFor(() -> comments(a).getChildCount() == 1);
        // Only the author's comment is left on the server.
        assertEquals(theirs, commentList(id).getJSONObject(0).getString("id"));
    }

    @Test
    public void ownPostSheetTogglesVisibilityAndDeletes() throws Exception {
        users("13800000221", "13800000222");
        String id = post(me, "我的动态");
        post(me, "另一条");
        // re-edit the other post first (notification -> IssueDynamicActivity): its text must not leak into this post
        UserInformActivity inform = start(UserInformActivity.class);
        RecyclerView notes = inform.findViewById(R.id.rv_user_inform);
        // One notification per post. Row 0 is the other post, as the content check at the end
        // shows.
        waitFor(() -> notes.getChildCount() == 2);
        notes.getChildAt(0).findViewById(R.id.iv_article_reedit).performClick();
        IssueDynamicActivity edit = start(IssueDynamicActivity.class, shadowOf(inform).getNextStartedActivity());
        // Ten children in the tag layout show the edit screen has loaded its tags before the text
        // is changed.
        waitFor(() -> ((ViewGroup) edit.findViewById(R.id.tag_layout)).getChildCount() == 10);
        ((EditText) edit.findViewById(R.id.ed_issue_content)).setText("另一条改过");
        edit.findViewById(R.id.sb_issue_article).performClick();
        // Publishing finishes the edit screen.
        waitFor(edit::isFinishing);

        DynamicDetailsActivity a = open(id);
        // The follow button is hidden on my own post.
        assertEquals(View.GONE, a.findViewById(R.id.iv_attention_ta).getVisibility());

        Dialog d = sheet(a.findViewById(R.id.ll_feedback));
        // The sheet shows the current visibility. Toggling it sets visibility to 1 on the server
        // and hides the share row, while the content stays as first published.
        assertEquals("公开", text(d.getWindow().getDecorView(), R.id.tv_visible_txt));
        d.findViewById(R.id.ll_user_visible).performClick();
        waitFor(() -> a.findViewById(R.id.ll_gambit_share).getVisibility() == View.GONE);
        JSONObject after = call("GET", "/article/detail", me, "article_id", id).getJSONObject("data");
        assertEquals(1, after.getInt("visibility"));
        assertEquals("我的动态", after.getString("content"));

        d = sheet(a.findViewById(R.id.ll_feedback));
        // A fresh sheet shows the new state. Deleting finishes the screen and leaves only the
        // re-edited post in the type 4 list.
        assertEquals("自己可见", text(d.getWindow().getDecorView(), R.id.tv_visible_txt));
        d.findViewById(R.id.ll_dynamic_del).performClick();
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        JSONArray mine = call("GET", "/article/getList", me, "type", "4", "page", "0").getJSONArray("data");
        assertEquals(1, mine.length());
        assertEquals("另一条改过", mine.getJSONObject(0).getString("content"));
    }

    @Test
    public void othersPostSheetFollowsReportsShieldsAndBlacklists() throws Exception {
        users("13800000231", "13800000232");
        String first = post(author, "第一条");
        String second = post(author, "第二条");
        DynamicDetailsActivity a = open(first);

        Dialog d = sheet(a.findViewById(R.id.ll_feedback));
        // The sheet for someone else's post names the author. Follow closes the sheet and sets
        // follow_status to 1.
        assertEquals("作者君", text(d.getWindow().getDecorView(), R.id.tv_nickname));
        d.findViewById(R.id.ll_user_attention).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(1, call("GET", "/article/detail", me, "article_id", first).getJSONObject("data").getInt("follow_status"));

        sheet(a.findViewById(R.id.ll_feedback)).findViewById(R.id.ll_user_report).performClick();
        // Report starts the report screen with the author's id.
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(authorId, report.getStringExtra("user_id"));

        sheet(a.findViewById(R.id.ll_feedback)).findViewById(R.id.ll_user_shield).performClick();
        // Shielding one post finishes the screen and drops only that post from the type 3 feed.
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("屏蔽成功"));
        JSONArray feed = call("GET", "/article/getList", me, "type", "3", "page", "0").getJSONArray("data");
        assertEquals(1, feed.length());
        assertEquals(second, feed.getJSONObject(0).getString("id"));

        DynamicDetailsActivity b = open(second);
        // Blacklisting the author finishes the second screen, empties the feed and makes the
        // detail request for the author's post fail.
        sheet(b.findViewById(R.id.ll_feedback)).findViewById(R.id.ll_user_blacklist).performClick();
        waitFor(b::isFinishing);
        assertEquals(0, call("GET", "/article/getList", me, "type", "3", "page", "0").getJSONArray("data").length());
        assertFalse(call("GET", "/article/detail", me, "article_id", second).getInt("status_code") == 200);
    }

    @Test
    public void aSessionEndedElsewhereIsReportedOnThePostOpenedAfterAnotherClosed() throws Exception {
        users("13800000251", "13800000252");
        String first = post(author, "第一条");
        String second = post(author, "第二条");
        // The first screen is opened and finished before the session ends, so the expiry must show
        // on the screen opened afterwards.
        open(first).finish();
        idle(100);
        // the same phone signs in on another device: this one's session has ended
        String img = call("GET", "/code/math", null).getJSONObject("data").getString("imgtoken");
        // No token is sent, so these calls act as a separate client doing the captcha and SMS
        // login.
        call("POST", "/code/send/" + img, null, "mobile", "13800000251", "code", server.captchaAnswer(img));
        call("POST", "/login/sms", null, "mobile", "13800000251", "code", server.smsCode("13800000251"));

        DynamicDetailsActivity b = start(DynamicDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("article_id", second));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的登录已过期，请重新登录"));
        Dialog expired = ShadowDialog.getLatestDialog();
        // The dialog must belong to the new screen b, not the finished one. Its ContextWrapper's
        // base context is compared by identity.
        assertSame(b, ((ContextWrapper) expired.getContext()).getBaseContext());
        ((ViewGroup) ((ViewGroup) expired.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick(); // 确定
        idle(100);
    }
}
