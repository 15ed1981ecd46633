/*
 * Checks the notifications list against server notifications created by publishing a post and
 * reporting another user. The first test creates both, then checks the rows' text, that only the
 * post's row shows the re-edit icon, and that opening the list brings the server's unread count to
 * zero. The second checks the empty view for a user with no notifications.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.json.JSONArray;
import org.junit.Test;

/** Notifications, listed and marked read on the server. */
public class UserInformActivityTest extends AppTestBase {

    @Test
    public void notificationsAreListedAndMarkedReadAndOnlyPostNoticesOfferReEditing() throws Exception {
        // Bob exists only to be reported, and the report call needs his user id.
        String bob = signUp("13800005002", "Bob", 1);
        int bobId = call("GET", "/account/info", bob).getJSONObject("data").getInt("user_id");
        String me = signIn("13800005001", "Amy", 2);
        call("POST", "/article/publish", me, "content", "我的第一条动态", "visibility", "0");
        call("POST", "/black/user/report", me, "user_id", "" + bobId, "content", "骚扰");
        // Each of the two actions adds one unread basic notification, so the count starts at 2.
        assertEquals(2, call("GET", "/msg/count", me).getJSONObject("data").getInt("basic_count"));

        UserInformActivity a = start(UserInformActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_user_inform);
        // Rows load asynchronously; the report, made last, is in the first row and the post is in
        // the second.
        waitFor(() -> rv.getChildCount() == 2);
        assertTrue(texts(rv.getChildAt(0)).contains("举报已受理"));
        assertTrue(texts(rv.getChildAt(1)).contains("动态发布成功"));
        assertTrue(texts(rv.getChildAt(1)).contains("我的第一条动态"));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_article_reedit).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_article_reedit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_inform_empty).getVisibility());

        // Rows are marked read on the server after the list loads, so the count is polled; call's
        // checked exception is rethrown unchecked because the lambda can't throw it.
        waitFor(() -> {
            try {
                return call("GET", "/msg/count", me).getJSONObject("data").getInt("basic_count") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The first notification the server now returns has is_read set to 1.
        JSONArray notes = call("GET", "/msg/basic", me).getJSONArray("data");
        assertEquals(1, notes.getJSONObject(0).getInt("is_read"));
    }

    @Test
    public void noNotificationsShowsTheEmptyView() throws Exception {
        signIn("13800005011", "Amy", 2);
        UserInformActivity a = start(UserInformActivity.class);
        waitFor(() -> a.findViewById(R.id.ll_inform_empty).getVisibility() == View.VISIBLE);
    }
}
