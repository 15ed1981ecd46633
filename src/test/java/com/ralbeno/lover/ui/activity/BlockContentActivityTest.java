/*
 * Checks the list of posts the user has shielded. Another user publishes two posts, the signed-in
 * user blocks both through /article/blockArticle, and the screen must list them newest first with
 * the poster's nickname. Each unblock is a row click followed by the dialog's unblock button.
 * After each one, both the server count from shielded and the list's child count must drop. A user
 * with nothing shielded must see the empty view.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list of shielded posts and unshielding them one after another. */
public class BlockContentActivityTest extends AppTestBase {

    /**
     * Counts page 0 of the user's shielded posts on the server. Checked exceptions are wrapped in
     * RuntimeException, so callers need no throws clause.
     */
    private int shielded(String token) {
        try {
            return call("GET", "/article/blacklisting", token, "page", "0").getJSONArray("data").length();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clicks the row at that position, then the unblock button in the newest dialog, which is
     * taken to be the one the row click opened.
     */
    private void unblockRow(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.ll_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unblock_ta).performClick();
    }

    @Test
    public void shieldedPostsAreListedAndEachUnblockLiftsThatPost() throws Exception {
        String me = signIn("13800000401", "Me", 1);
        String other = signUp("13800000402", "Poster", 2);
        for (String text : new String[]{"第一条", "第二条"}) {
            String id = call("POST", "/article/publish", other, "content", text).getJSONObject("data").get("id").toString();
            // Each published post is blocked for me, so two are shielded before the screen opens.
            call("GET", "/article/blockArticle", me, "type", "0", "article_id", id);
        }
        BlockContentActivity activity = start(BlockContentActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_black_content);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Poster", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_nickname)).getText().toString());
        // Row 0 holds the second post, so the newest post comes first.
        assertEquals("第二条", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        unblockRow(list, 0);
        waitFor(() -> shielded(me) == 1);
        // The server and the list both have to catch up before the remaining row can be read; it
        // must be the first post.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("已取消屏蔽", ShadowToast.getTextOfLatestToast());
        assertEquals("第一条", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // the remaining row now unblocks its own post
        unblockRow(list, 0);
        // The second unblock works on the row that moved into position 0, and it must leave both
        // the list and the server empty.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, shielded(me));
    }

    @Test
    public void noShieldedPostsShowsEmptyView() throws Exception {
        signIn("13800000403", "Me", 1);
        BlockContentActivity activity = start(BlockContentActivity.class);
        waitFor(() -> activity.findViewById(R.id.ll_empty_black_content).getVisibility() == View.VISIBLE);
    }
}
