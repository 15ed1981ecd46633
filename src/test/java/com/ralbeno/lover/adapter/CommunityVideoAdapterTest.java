/*
 * Checks the like toggle on rows of the community feed. Another user publishes two posts through
 * direct backend calls, the signed-in user likes the newer one, and then the feed page of the
 * community tab is opened. Clicking the like control of a row must change that row's count and the
 * l_times of that article at the backend, and leave the other row as it was.
 */
package com.ralbeno.lover.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;

import org.junit.Test;

/** In a feed ("全部"): like and unlike from the row, local count against the backend. */
public class CommunityVideoAdapterTest extends AppTestBase {

    /**
     * Depth-first search for a RecyclerView driven by CommunityVideoAdapter that already has rows;
     * an empty list is passed over, so the wait keeps polling until data has bound.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof CommunityVideoAdapter
                && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private static String likes(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_article_give_num)).getText().toString();
    }

    private int lTimes(String token, String id) throws Exception {
        return call("GET", "/article/detail", token, "article_id", id).getJSONObject("data").getInt("l_times");
    }

    @Test
    public void unlikeAndLikeFromFeedRowsCountPerRow() throws Exception {
        String me = signIn("13800000401", "刷帖的", 1);
        String author = signUp("13800000402", "发帖的", 2);
        String older = call("POST", "/article/publish", author, "content", "旧帖", "visibility", "0").getJSONObject("data").getString("id");
        String newer = call("POST", "/article/publish", author, "content", "新帖", "visibility", "0").getJSONObject("data").getString("id");
        // Type 0 is a like here, so the newer post has one like before the screen opens.
        call("GET", "/article/article_like", me, "type", "0", "article_id", newer);

        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
        idle(300);
        ((ViewPager) main.findViewById(R.id.vp_community)).setCurrentItem(2);
        waitFor(() -> find(main.findViewById(R.id.vp_community)) != null && find(main.findViewById(R.id.vp_community)).getChildCount() == 2);
        RecyclerView list = find(main.findViewById(R.id.vp_community));
        // Newest first: row 0 is the newer post with its one like, row 1 the older post with none.
        assertEquals("1", likes(list, 0));
        assertEquals("0", likes(list, 1));

        // Clicking a row that is already liked unlikes it, so both the backend count and the row
        // text drop to zero.
        list.getChildAt(0).findViewById(R.id.ll_dynamic_give_like).performClick();
        idle(500);
        assertEquals(0, lTimes(me, newer));
        assertEquals("0", likes(list, 0));

        list.getChildAt(1).findViewById(R.id.ll_dynamic_give_like).performClick();
        // The other row goes from 0 to 1; the test polls the text because the row changes only
        // after the network answer.
        waitFor(() -> "1".equals(likes(list, 1)));
        assertEquals(1, lTimes(me, older));
    }
}
