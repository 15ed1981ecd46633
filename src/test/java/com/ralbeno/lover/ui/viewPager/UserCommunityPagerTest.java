/*
 * Exercises the community tab, tab index 1 of MainActivity, whose ViewPager holds the following,
 * recommended and all feeds at pages 0 to 2. openCommunity opens the tab, and page switches to a
 * position and returns that page's view. The following feed must show only followed users' posts.
 * Recommended and all must show other users' posts but not the viewer's own. An empty following
 * list must show ll_none_attention without crashing. Pull-to-refresh and load-more must page
 * through posts ten at a time.
 */
package com.ralbeno.lover.ui.viewPager;

import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The community tab's feeds (following / recommended / all) show what other users publish. */
public class UserCommunityPagerTest extends AppTestBase {

    private MainActivity openCommunity() {
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
        idle(300);
        return main;
    }

    private View page(MainActivity main, int position) {
        ViewPager vp = main.findViewById(R.id.vp_community);
        // Switching without smooth scroll takes effect at once. The page view is then taken as the
        // pager's child at the same index.
        vp.setCurrentItem(position, false);
        idle(300);
        return vp.getChildAt(position);
    }

    @Test
    public void followingFeedShowsFollowedUsersPostsAndRecommendedAndAllShowEveryonesPosts() throws Exception {
        String bob = signUp("13800001002", "Bob", 1), carl = signUp("13800001003", "Carl", 1);
        call("POST", "/article/publish", bob, "content", "Bob的动态", "visibility", "0");
        call("POST", "/article/publish", carl, "content", "Carl的动态", "visibility", "0");
        String me = signIn("13800001001", "Amy", 2);
        // Only Bob is followed, through /fan/do with his user id, so Carl's post must stay out of
        // the following feed.
        call("POST", "/fan/do/" + userId(bob), me);
        call("POST", "/article/publish", me, "content", "我自己的动态", "visibility", "0");

        MainActivity main = openCommunity();
        View following = page(main, 0);
        waitFor(() -> texts(following).contains("Bob的动态"));
        assertFalse(texts(following).contains("Carl的动态"));
        assertEquals(View.GONE, following.findViewById(R.id.ll_none_attention).getVisibility());

        // Pages 1 and 2 must both list the other users' posts while leaving out the viewer's own.
        for (int p = 1; p <= 2; p++) {
            View feed = page(main, p);
            waitFor(() -> texts(feed).contains("Carl的动态") && texts(feed).contains("Bob的动态"));
            assertFalse(texts(feed).contains("我自己的动态"));
        }
    }

    @Test
    public void followingNobodyShowsTheNoFollowsPanel() throws Exception {
        signIn("13800001011", "Amy", 2);
        MainActivity main = openCommunity();
        View following = page(main, 0);
        waitFor(() -> following.findViewById(R.id.ll_none_attention).getVisibility() == View.VISIBLE);
        assertTrue(texts(following).indexOf("的动态") < 0);

        // the tab stays up past its first seconds: on a device a crash on any of the app's threads ends it
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler collects throwables from any thread during 140 idles of 50 ms, 7 s in
        // all, and the earlier handler is then restored. Comparing the list with "[]" puts any
        // crash into the failure message.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        for (int i = 0; i < 140; i++) idle(50);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aPostPublishedWhileTheFeedIsOpenShowsAfterPullToRefreshAndOlderPostsLoadMore() throws Exception {
        String bob = signUp("13800001022", "Bob", 1);
        // Eleven posts are one more than the ten expected on the first load.
        for (int i = 0; i < 11; i++) call("POST", "/article/publish", bob, "content", "旧动态" + i, "visibility", "0");
        signIn("13800001021", "Amy", 2);
        MainActivity main = openCommunity();
        View all = page(main, 2);
        RecyclerView rv = all.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        View srl = all.findViewById(R.id.pager_smartRefreshLayout);
        // A down at y 400 followed by an up at y 0 is an upward drag, which must load more and
        // bring the count to 11.
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);

        call("POST", "/article/publish", bob, "content", "Bob刚发的动态", "visibility", "0");
        // The reverse drag, down at 0 and up at 400, pulls to refresh. The new post must appear,
        // and the list must drop back to the first ten.
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
        waitFor(() -> texts(rv).contains("Bob刚发的动态"));
        assertEquals(10, rv.getAdapter().getItemCount());
    }
}
