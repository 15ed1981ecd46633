/*
 * Exercises the bottle browsing screen against the server: listing other users' bottles with the
 * views-left counter, opening a row, refreshing with a new batch, the unread-reply dot with the
 * record and pact entries, the no-views dialog and an empty list. Each test seeds bottles through
 * the API, then starts TreeHoleActivity and polls its views. The views-left count is cross-checked
 * on the server through viewsLeft.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Browse bottles, refresh, views left, red dot; open a bottle from the list; "no views left"; pact entry. */
public class TreeHoleActivityTest extends AppTestBase {

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out at
     * 1080 by 1920 on every call before getChildAt is used.
     */
    private RecyclerView list(TreeHoleActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_tree_hole);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int viewsLeft(String token) throws Exception {
        // Reads the views-left count from the server, independent of what the screen shows.
        return call("GET", "/account/hot", token).getJSONObject("data").getInt("bottle_times");
    }

    @Test
    public void browseShowsOthersBottlesAndViewsLeftThenOpeningOneUsesAView() throws Exception {
        String other = signUp("13800000101", "Writer", 2);
        call("POST", "/bottle", other, "letter", "a letter from the writer");
        String me = signIn("13800000102", "Reader", 1);

        TreeHoleActivity a = start(TreeHoleActivity.class);
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_surplus_num).equals("剩余查看次数：5"));
        View row = list(a).getChildAt(0);
        assertEquals("Writer", text(row, R.id.tv_nickname));
        assertEquals("a letter from the writer", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_num).getVisibility());

        // Clicking the row's container opens the bottle. The detail intent must carry the bottle
        // JSON under treeHoleList, and the server count drops from 5 to 4.
        row.findViewById(R.id.ll_container_view).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TreeHoleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("treeHoleList").contains("a letter from the writer"));
        assertEquals(4, viewsLeft(me));
    }

    @Test
    public void inBatchRefreshesListAndRecordDotLeadsToRecordsWithCount() throws Exception {
        String other = signUp("13800000111", "Writer", 2);
        call("POST", "/bottle", other, "letter", "first letter here");
        String me = signIn("13800000112", "Reader", 1);
        // my own bottle, replied to by the other user: one unread reply
        call("POST", "/bottle", me, "letter", "my own letter");
        // Page 0 of /bottle/1 is the reader's sent list; with one bottle thrown, its first entry
        // is that bottle.
        int mine = call("GET", "/bottle/1", me, "page", "0", "page_time", "0").getJSONArray("data").getJSONObject(0).getInt("id");
        // The other user opens the reader's bottle by id and replies, leaving one unread reply.
        // That reply drives the record dot and the bottle_count of 1 checked below.
        call("GET", "/bottle/get/randone", other, "id", String.valueOf(mine));
        call("POST", "/bottle/reply", other, "id", String.valueOf(mine), "replying", "a reply to you");

        TreeHoleActivity a = start(TreeHoleActivity.class);
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);
        waitFor(() -> a.findViewById(R.id.rl_record_dot).getVisibility() == View.VISIBLE);

        // The second bottle is added after the first load, so only the in-batch refresh can raise
        // the row count to 2.
        call("POST", "/bottle", other, "letter", "second letter here");
        a.findViewById(R.id.ll_in_batch).performClick();
        waitFor(() -> list(a).getAdapter().getItemCount() == 2);

        while (shadowOf(a).getNextStartedActivity() != null) ; // the reply's 40001 push reopens the tree hole
        // With the queue drained, the next read returns only the intent started by this click.
        a.findViewById(R.id.tv_record).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TreeHoleRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("bottle_count", 0));
        idle(50); // ButterKnife ignores a second click before the looper runs

        a.findViewById(R.id.iv_tree_hole_appoint).performClick();
        assertEquals(PalPactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idle(50);
    }

    @Test
    public void withNoViewsLeftARowOffersToThrowABottleInstead() throws Exception {
        String other = signUp("13800000121", "Writer", 2);
        // Six bottles against five draws: the draws use up all five views, and one row is still
        // expected in the list.
        for (int i = 0; i < 6; i++) call("POST", "/bottle", other, "letter", "letter number " + i);
        String me = signIn("13800000122", "Reader", 1);
        for (int i = 0; i < 5; i++) call("GET", "/bottle/get/randone", me);
        assertEquals(0, viewsLeft(me));

        TreeHoleActivity a = start(TreeHoleActivity.class);
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_surplus_num).equals("剩余查看次数：0"));
        // With no views left, a row click shows a dialog instead of opening the detail; its right
        // button leads to PillowTalkSendActivity.
        list(a).getChildAt(0).findViewById(R.id.ll_container_view).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.btn_right));
        d.findViewById(R.id.btn_right).performClick();
        assertEquals(PillowTalkSendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoBottlesTheLoadingDialogCloses() throws Exception {
        signIn("13800000131", "Reader", 1);
        TreeHoleActivity a = start(TreeHoleActivity.class);
        // The loading dialog is captured right after start, before the requests finish, so the
        // test can watch it close even though no rows arrive.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_surplus_num).equals("剩余查看次数：5"));
        waitFor(() -> !loading.isShowing());
        assertEquals(0, list(a).getAdapter().getItemCount());
    }
}
