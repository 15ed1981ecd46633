/*
 * Tests the message centre's three ViewPager pages: comments at position 0, likes at 1 and new
 * fans at 2. Their data is seeded through the test server by other accounts acting on the
 * signed-in user's post. Helpers select a page without animation and return its view, find a
 * RecyclerView row by its text, read an unread counter from /msg/count, read the resource id
 * behind a follow icon, and fetch a tab's badge. Tests cover row contents and navigation, counters
 * dropping to zero once a page is shown, the tab badges, replying from a row, and the empty views.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** The message centre's comments / likes / new fans pages, each marked read when shown. */
public class MsgCenterActivityTest extends AppTestBase {

    private static View page(MsgCenterActivity a, int position) {
        ViewPager vp = a.findViewById(R.id.vp_my_pages);
        vp.setCurrentItem(position, false);
        idle(300);
        // Takes the pager child with the same index as the page, so this helper needs the pager's
        // children to be in page order.
        return vp.getChildAt(position);
    }

    private static View row(View page, String text) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // Only rows attached to the RecyclerView are searched; a row not laid out fails with the
        // AssertionError below.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    @Test
    public void commentsLikesAndNewFansOnMyPostsReachTheirPages() throws Exception {
        String bob = signUp("13800006002", "Bob", 1), carl = signUp("13800006003", "Carl", 1);
        String me = signIn("13800006001", "Amy", 2);
        int post = call("POST", "/article/publish", me, "content", "我的动态", "visibility", "0").getJSONObject("data").getInt("id");
        call("POST", "/article/comment", bob, "article_id", "" + post, "content", "写得真好");
        // The second commenter adds a comment and then deletes it. Its row must still appear,
        // carrying the deleted-comment text checked below.
        int gone = call("POST", "/article/comment", carl, "article_id", "" + post, "content", "删掉的评论").getJSONObject("data").getInt("id");
        call("POST", "/article/delcomment", carl, "article_id", "" + post, "article_comment_id", "" + gone);
        call("GET", "/article/article_like", bob, "type", "0", "article_id", "" + post);
        call("POST", "/fan/do/" + userId(me), bob);
        call("POST", "/fan/do/" + userId(me), carl);
        call("POST", "/fan/do/" + userId(bob), me);

        MsgCenterActivity a = start(MsgCenterActivity.class);
        View comments = page(a, 0);
        waitFor(() -> texts(comments).contains("写得真好"));
        assertTrue(texts(row(comments, "写得真好")).contains("Bob"));
        assertTrue(texts(row(comments, "写得真好")).contains("我: 我的动态"));
        assertTrue(texts(row(comments, "Carl")).contains("评论已被删除"));
        // Showing the comments page clears only the comment counter; the like counter stays at 1
        // until the likes page is shown.
        waitFor(() -> unread(me, "comment_count") == 0);
        assertEquals(1, unread(me, "laud_count"));

        row(comments, "写得真好").findViewById(R.id.rl_open_details).performClick();
        // getNextStartedActivity removes the intent it returns, so the homepage click's intent is
        // the next one read.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("" + post, details.getStringExtra("article_id"));
        row(comments, "写得真好").findViewById(R.id.ll_open_homepage).performClick();
        assertEquals("" + userId(bob), shadowOf(a).getNextStartedActivity().getStringExtra("user_id"));

        View likes = page(a, 1);
        waitFor(() -> texts(likes).contains("Bob"));
        assertTrue(texts(likes).contains("我的动态"));
        waitFor(() -> unread(me, "laud_count") == 0);

        View fans = page(a, 2);
        waitFor(() -> texts(fans).contains("Bob") && texts(fans).contains("Carl"));
        assertEquals(R.mipmap.img_mutual_attention, icon(row(fans, "Bob")));
        assertEquals(R.mipmap.img_dynamic_attention, icon(row(fans, "Carl")));
        waitFor(() -> unread(me, "fans_count") == 0);
    }

    private int unread(String token, String count) {
        try {
            // Failures are rethrown unchecked so the helper can be called inside the condition
            // lambdas given to waitFor.
            return call("GET", "/msg/count", token).getJSONObject("data").getInt(count);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int icon(View row) {
        // Robolectric records the resource a drawable was created from, so the icon is identified
        // by that id rather than by its image.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_attention_ta)).getDrawable()).getCreatedFromResId();
    }

    private static MsgView badge(MsgCenterActivity a, int tab) {
        // getMsgView gives the badge view of the tab at that index.
        return ((SlidingTabLayout) a.findViewById(R.id.tab_my_pages)).getMsgView(tab);
    }

    @Test
    public void unreadCountsShowOnTheTabsAndGoWhenThePageIsMarkedRead() throws Exception {
        String bob = signUp("13800006022", "Bob", 1), carl = signUp("13800006023", "Carl", 1);
        String me = signIn("13800006021", "Amy", 2);
        int post = call("POST", "/article/publish", me, "content", "我的动态", "visibility", "0").getJSONObject("data").getInt("id");
        call("POST", "/article/comment", bob, "article_id", "" + post, "content", "一");
        call("POST", "/article/comment", carl, "article_id", "" + post, "content", "二");
        call("GET", "/article/article_like", bob, "type", "0", "article_id", "" + post);
        call("POST", "/fan/do/" + userId(me), bob);

        MsgCenterActivity a = start(MsgCenterActivity.class);
        waitFor(() -> badge(a, 1).getVisibility() == View.VISIBLE && badge(a, 2).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(a, 1).getText().toString());
        assertEquals("1", badge(a, 2).getText().toString());
        // Seeded counts are two comments, one like and one fan. The comments page is shown at
        // start, so its badge hides once that page is marked read but keeps its text "2".
        waitFor(() -> badge(a, 0).getVisibility() == View.GONE);
        assertEquals("2", badge(a, 0).getText().toString()); // shown until the page was marked read
        page(a, 1);
        // Selecting the likes page hides only its own badge; the fans badge stays until that page
        // is shown.
        assertEquals(View.GONE, badge(a, 1).getVisibility());
        assertEquals(View.VISIBLE, badge(a, 2).getVisibility());
    }

    @Test
    public void swipingOnToFansBeforeLikesAnsweredEachPageGetsItsOwnRowsAndIsMarkedRead() throws Exception {
        String bob = signUp("13800006042", "Bob", 1);
        String me = signIn("13800006041", "Amy", 2);
        int post = call("POST", "/article/publish", me, "content", "我的动态", "visibility", "0").getJSONObject("data").getInt("id");
        call("GET", "/article/article_like", bob, "type", "0", "article_id", "" + post);
        call("POST", "/fan/do/" + userId(me), bob);

        MsgCenterActivity a = start(MsgCenterActivity.class);
        waitFor(() -> badge(a, 0).getVisibility() == View.GONE && badge(a, 2).getVisibility() == View.VISIBLE);
        ViewPager vp = a.findViewById(R.id.vp_my_pages);
        // Two selections back to back without waiting, so the likes request can still be pending
        // when the fans page loads. Each page must still get its own rows and be marked read.
        vp.setCurrentItem(1, false);
        vp.setCurrentItem(2, false);
        View likes = vp.getChildAt(1), fans = vp.getChildAt(2);
        waitFor(() -> texts(likes).contains("Bob") && texts(fans).contains("Bob"));
        assertTrue(texts(likes).contains("我的动态"));
        // Like rows show the post text and fan rows do not, so this catches likes data landing on
        // the fans page.
        assertFalse(texts(fans).contains("我的动态"));
        waitFor(() -> badge(a, 1).getVisibility() == View.GONE && badge(a, 2).getVisibility() == View.GONE);
    }

    @Test
    public void theCommentIconOfARowRepliesToThatComment() throws Exception {
        String bob = signUp("13800006032", "Bob", 1);
        String me = signIn("13800006031", "Amy", 2);
        String post = "" + call("POST", "/article/publish", me, "content", "我的动态", "visibility", "0").getJSONObject("data").getInt("id");
        String comment = "" + call("POST", "/article/comment", bob, "article_id", post, "content", "写得真好").getJSONObject("data").getInt("id");

        MsgCenterActivity a = start(MsgCenterActivity.class);
        View comments = page(a, 0);
        waitFor(() -> texts(comments).contains("写得真好"));
        // The row's comment icon opens the bottom reply bar, with a hint naming the commenter.
        row(comments, "写得真好").findViewById(R.id.iv_community_give).performClick();
        idle(100);
        EditText input = a.findViewById(R.id.edit_text);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_action).getVisibility());
        assertEquals("回复：Bob", input.getHint().toString());
        // Sending with an empty input leaves the bar open.
        a.findViewById(R.id.iv_comment_send).performClick();
        idle(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_action).getVisibility());

        input.setText("谢谢");
        a.findViewById(R.id.iv_comment_send).performClick();
        // A non-empty reply hides the bar and clears the input. The server then lists the reply
        // first under the replied-to comment.
        waitFor(() -> a.findViewById(R.id.bottom_action).getVisibility() == View.GONE);
        assertEquals("", input.getText().toString());
        assertEquals("谢谢", call("GET", "/article/comment/list", me, "article_id", post, "page", "0", "article_comment_id", comment)
                .getJSONArray("data").getJSONObject(0).getString("content"));
    }

    @Test
    public void nothingNewShowsEachPagesEmptyView() throws Exception {
        signIn("13800006011", "Amy", 2);
        MsgCenterActivity a = start(MsgCenterActivity.class);
        // A fresh account with no activity, so each of the three pages must end on its empty view.
        for (int p = 0; p < 3; p++) {
            View page = page(a, p);
            waitFor(() -> page.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        }
    }
}
