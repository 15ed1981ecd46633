/*
 * Tests the bottle record screen, whose two pages list the bottles a user received and the bottles
 * they sent. Each test builds the same data through bottles() and starts TreeHoleRecordActivity.
 * It then reaches the pages' RecyclerViews through the private mPagers list to read and click
 * rows. The checks cover which screen a row opens, clearing the unread reply count, deleting rows,
 * and a delete event posted from elsewhere.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Bottle records: received / sent lists, open one (a sent one marks its reply read), delete. */
public class TreeHoleRecordActivityTest extends AppTestBase {

    /**
     * Tokens of the two users, set by bottles() at the start of each test.
     */
    private String me, other;

    /** I threw "mine one" (answered by the other user) and "mine two"; I opened the other user's "theirs". */
    private void bottles() throws Exception {
        other = signUp("13800000401", "Other", 2);
        call("POST", "/bottle", other, "letter", "theirs");
        // me signs in after other signs up, so the activity runs under me's session.
        me = signIn("13800000402", "Me", 1);
        call("POST", "/bottle", me, "letter", "mine one");
        call("POST", "/bottle", me, "letter", "mine two");
        // The first recommendation is expected to be other's bottle; drawing it is what puts a row
        // on the received page.
        JSONArray l = call("GET", "/bottle/get/recommendation", me).getJSONArray("data");
        call("GET", "/bottle/get/randone", me, "id", l.getJSONObject(0).getString("id"));
        // Other finds mine one by its letter among their recommendations and replies, so only that
        // sent bottle has an answer.
        JSONArray o = call("GET", "/bottle/get/recommendation", other).getJSONArray("data");
        for (int i = 0; i < o.length(); i++) {
            if (o.getJSONObject(i).getString("letter").equals("mine one")) {
                call("POST", "/bottle/reply", other, "id", o.getJSONObject(i).getString("id"), "replying", "answer");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView page(TreeHoleRecordActivity a, int i) throws Exception {
        // mPagers is private, so it is read by reflection. Index 0 is the received page and index
        // 1 the sent page, as the assertions use them.
        Field f = TreeHoleRecordActivity.class.getDeclaredField("mPagers");
        f.setAccessible(true);
        RecyclerView rv = ((List<BaseTsPager>) f.get(a)).get(i).getView().findViewById(R.id.rv_tree_hole);
        // Laid out on every call so row views exist for getChildAt.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Joins each laid-out row's letter with a trailing ;, so a single row theirs yields exactly
     * theirs;.
     */
    private static String letters(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            b.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_msg_content)).getText()).append(';');
        }
        return b.toString();
    }

    private static boolean rows(RecyclerView rv, int n) {
        // The adapter may be unset until a page loads, so null counts as not ready.
        return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
    }

    @Test
    public void listsReceivedAndSentAndOpeningASentOneMarksItsReplyRead() throws Exception {
        bottles();
        assertEquals(1, call("GET", "/msg/count", me).getJSONObject("data").getInt("bottle_count"));
        // Started with bottle_count 1, the same extra the tree hole's record button passes.
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TreeHoleRecordActivity.class).putExtra("bottle_count", 1);
        TreeHoleRecordActivity a = start(TreeHoleRecordActivity.class, in);
        // page declares checked exceptions, so the condition wraps them while waiting for one
        // received and two sent rows.
        waitFor(() -> { try { return rows(page(a, 0), 1) && rows(page(a, 1), 2); } catch (Exception e) { throw new RuntimeException(e); } });
        RecyclerView received = page(a, 0), sent = page(a, 1);
        assertEquals("theirs;", letters(received));
        assertEquals("Other", ((TextView) received.getChildAt(0).findViewById(R.id.tv_user_nickname)).getText().toString());
        assertTrue(letters(sent).contains("mine one;"));

        // A received row opens ObtainBottleActivity and a sent row opens SendBottleActivity, each
        // with the bottle JSON under th_reply_data.
        received.getChildAt(0).findViewById(R.id.rl_tree_record).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ObtainBottleActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("th_reply_data").contains("theirs"));

        for (int i = 0; i < sent.getChildCount(); i++) {
            View row = sent.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString().equals("mine one")) {
                row.findViewById(R.id.rl_tree_record).performClick();
            }
        }
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(SendBottleActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("th_reply_data").contains("answer"));
        // Opening the answered sent bottle must bring the server's unread count from 1 to 0.
        waitFor(() -> { try { return call("GET", "/msg/count", me).getJSONObject("data").getInt("bottle_count") == 0; } catch (Exception e) { throw new RuntimeException(e); } });
    }

    @Test
    public void deletingFromARowRemovesItAndADeleteElsewhereReloadsOnlyTheSentPage() throws Exception {
        bottles();
        TreeHoleRecordActivity a = start(TreeHoleRecordActivity.class);
        waitFor(() -> { try { return rows(page(a, 0), 1) && rows(page(a, 1), 2); } catch (Exception e) { throw new RuntimeException(e); } });
        RecyclerView sent = page(a, 1);
        String first = ((TextView) sent.getChildAt(0).findViewById(R.id.tv_msg_content)).getText().toString();
        // Deleting the first sent row must drop the page to one row, remove the bottle on the
        // server and take the deleted letter off the page.
        sent.getChildAt(0).findViewById(R.id.tv_right_delete).performClick();
        waitFor(() -> { try { return rows(page(a, 1), 1); } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, call("GET", "/bottle/1", me, "page", "0", "page_time", "0").getJSONArray("data").length());
        assertTrue(!letters(page(a, 1)).contains(first));

        // SendBottleActivity posts 100006 after deleting a sent bottle: the received page keeps its own list
        EventBus.getDefault().post(new EventMessage(100006));
        // After the event has been handled, the received page must still show its single row.
        idle(500);
        assertEquals("theirs;", letters(page(a, 0)));

        // deleting the last sent bottle leaves no row under the empty view
        View empty = ((View) page(a, 1).getParent().getParent()).findViewById(R.id.ll_empty_data);
        // The empty view is found from the list's grandparent before the last sent row is deleted.
        page(a, 1).getChildAt(0).findViewById(R.id.tv_right_delete).performClick();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(rows(page(a, 1), 0));
    }
}
