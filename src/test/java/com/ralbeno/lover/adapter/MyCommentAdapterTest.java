/*
 * Checks deletion on the home-page tab that lists the user's comments. The signed-in user leaves
 * two comments on another user's post, page index 3 is opened, and each row is deleted in turn
 * through a long press and the delete button of the dialog that follows. After each deletion both
 * the backend's comment listing and the adapter's item count must shrink. The row that moves up to
 * position 0 must then be the one the next long press deletes.
 */
package com.ralbeno.lover.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delete my own comment from my home page, tab "评论过的". */
public class MyCommentAdapterTest extends AppTestBase {

    /**
     * Unlike a search that waits for rows, this returns the first MyCommentAdapter list even while
     * it is empty, so the caller's wait also checks the child count.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MyCommentAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Joins the content text of every attached row in layout order, each followed by '|'.
     */
    private static String shown(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) s.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_comment_content)).getText()).append('|');
        return s.toString();
    }

    @Test
    public void longPressDeletesMyCommentThenTheOneThatMovedUp() throws Exception {
        String me = signIn("13800000301", "评论者", 1);
        String other = signUp("13800000302", "发帖人", 2);
        String id = call("POST", "/article/publish", other, "content", "来评论", "visibility", "0").getJSONObject("data").getString("id");
        call("POST", "/article/comment", me, "content", "第一句", "article_id", id);
        call("POST", "/article/comment", me, "content", "第二句", "article_id", id);

        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(300);
        ((ViewPager) main.findViewById(R.id.vp_my_pages)).setCurrentItem(3);
        // Two attached rows mean both comments have loaded into the list.
        waitFor(() -> find(main.findViewById(R.id.vp_my_pages)) != null && find(main.findViewById(R.id.vp_my_pages)).getChildCount() == 2);
        RecyclerView list = find(main.findViewById(R.id.vp_my_pages));
        // Newest comment first.
        assertEquals("第二句|第一句|", shown(list));

        list.getChildAt(0).findViewById(R.id.rl_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_delete).performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功"));
        // The toast marks the answer to the delete call; the extra idle lets the list update after
        // it.
        idle(500);
        JSONArray left = call("GET", "/article/commentlisting", me, "page", "0").getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一句|", shown(list));

        // Clears the recorded toasts, so the next wait cannot pass on the toast of the first
        // deletion.
        ShadowToast.reset();
        // Row 0 now holds the earlier comment that moved up; the delete must target it, not the
        // comment already gone.
        list.getChildAt(0).findViewById(R.id.rl_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_delete).performClick();
        waitFor(() -> ShadowToast.showedToast("删除成功"));
        idle(500);
        // Both comments are gone at the backend and the adapter holds no items.
        assertEquals(0, call("GET", "/article/commentlisting", me, "page", "0").getJSONArray("data").length());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
