/*
 * Drives the "my" tab of MainActivity against the test server. Each test seeds data through direct
 * API calls (posts, likes, comments, a follow) and starts MainActivity. It opens the tab by
 * clicking the fourth child of the tab bar, then inspects the header and the ViewPager. That
 * pager's pages 0 to 3 hold my posts, about me, liked items and my comments. hasText and list
 * search the view tree depth first, by substring and by adapter class, so the checks do not depend
 * on row layouts. waitFor polls wherever a server round trip lies between an action and its
 * effect.
 */
package com.ralbeno.lover.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.LikedDynamicAdapter;
import com.ralbeno.lover.adapter.MyDynamicAdapter;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My home page header, copy ID, and its four pages: my posts, about me, liked posts and comments, my comments. */
public class MyHomePagesFragmentTest extends AppTestBase {

    /**
     * Matches by substring, unlike the exact-match helpers elsewhere. It searches every attached
     * descendant, including pages the ViewPager keeps off screen.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Finds the first RecyclerView whose adapter is an instance of the given class, so each page's
     * list is located without ids. Returns null when there is none.
     */
    private static RecyclerView list(View v, Class<?> adapter) {
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i), adapter);
            if (r != null) return r;
        }
        return null;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerCopyIdAndFourPagesShowMyData() throws Exception {
        String me = signIn("13800000501", "Mia", 2);
        String other = signUp("13800000502", "Ben", 1);
        int myId = call("GET", "/account/info", me).getJSONObject("data").getInt("user_id");
        call("POST", "/article/publish", me, "content", "my first post");
        int his = call("POST", "/article/publish", other, "content", "ben writes").getJSONObject("data").getInt("id");
        call("GET", "/article/article_like", me, "article_id", "" + his, "type", "0");
        call("POST", "/article/comment", me, "article_id", "" + his, "content", "nice one");
        int his2 = call("POST", "/article/comment", other, "article_id", "" + his, "content", "ben replies").getJSONObject("data").getInt("id");
        // Liking the other user's reply gives the liked-comments view on page 2 an entry.
        call("POST", "/article/laud_like", me, "article_comment_id", "" + his2, "article_id", "" + his, "type", "0");
        // The other user follows me, which is why the header shows 1 fan and 0 followed.
        call("POST", "/fan/do/" + myId, other);
        // The cached user_info is rewritten after all the setup, so the header's cached values
        // match the server.
        SaveUtils.saveSp("user_info", call("GET", "/account/info", me).toString());

        MainActivity main = start(MainActivity.class);
        // account_hot is filled by MainActivity's own startup requests; waiting for it lets those
        // requests settle before the tab switch.
        waitFor(() -> !"".equals(SaveUtils.getSp("account_hot", "")));
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(200);
        assertEquals("Mia", text(main, R.id.tv_nickname));
        assertEquals("" + myId, text(main, R.id.tv_user_id));
        assertEquals("1", text(main, R.id.tv_fans_num));
        assertEquals("0", text(main, R.id.tv_attention_num));
        assertEquals("0", text(main, R.id.tv_gold_num));

        // Copying puts the user ID on the clipboard as plain text and shows a toast.
        main.findViewById(R.id.tv_id_copy).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("" + myId, cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        ViewPager pages = main.findViewById(R.id.vp_my_pages);
        waitFor(() -> hasText(pages, "my first post"));
        pages.setCurrentItem(1, false);
        idle(100);
        assertEquals("Mia", text(main, R.id.tv_me_nickname));
        assertEquals("有个性，没签名！", text(main, R.id.tv_me_sign));
        pages.setCurrentItem(2, false);
        waitFor(() -> hasText(pages, "ben writes"));
        // Clicking super_comment on page 2 switches the liked list from posts to comments, as the
        // reply text appearing shows.
        pages.findViewById(R.id.super_comment).performClick();
        waitFor(() -> hasText(pages, "ben replies"));
        pages.setCurrentItem(3, false);
        waitFor(() -> hasText(pages, "nice one"));
    }

    @Test
    public void myTabOpensOfflineBeforeTheGoldBalanceWasEverLoaded() throws Exception {
        String me = signIn("13800000511", "Mia", 2);
        int myId = userId(me);
        // With the server stopped, every request fails, so the name and ID shown can only come
        // from cached data, and no gold balance has ever been loaded.
        server.stop();
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(200);
        assertEquals("Mia", text(main, R.id.tv_nickname));
        assertEquals("" + myId, text(main, R.id.tv_user_id));
    }

    @Test
    public void myPostsOpenedAgainAfterLoadingMoreStartFromTheNewest() throws Exception {
        String me = signIn("13800000521", "Mia", 2);
        // Eleven posts against a page size of ten means the first load shows 10 and a load-more
        // brings the count to 11.
        for (int i = 0; i < 11; i++) call("POST", "/article/publish", me, "content", "post " + i, "visibility", "0");
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(200);
        ViewPager pages = main.findViewById(R.id.vp_my_pages);
        RecyclerView rv = list(pages, MyDynamicAdapter.class);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        View srl = (View) rv.getParent();
        // A press at y=400 and a release at y=0 on the list's parent form an upward swipe, which
        // triggers load-more.
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);

        pages.setCurrentItem(1, false);
        idle(100);
        // Coming back to page 0 reloads from the first page: the count falls back to 10, and the
        // newest post, "post 10", is among them.
        pages.setCurrentItem(0, false);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertTrue(hasText(rv, "post 10"));
    }

    @Test
    public void likedPostsLoseOnlyTheRowActedOnAfterAnEarlierDeleteAndForADoubleTapAndShieldTheirOwnPost() throws Exception {
        String me = signIn("13800000531", "Mia", 2);
        String other = signUp("13800000532", "Ben", 1);
        String[] posts = {"kept two", "kept one", "gone two", "gone one"};
        String[] ids = new String[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = call("POST", "/article/publish", other, "content", posts[i], "visibility", "0").getJSONObject("data").getString("id");
            call("GET", "/article/article_like", me, "article_id", ids[i], "type", "0");
        }
        call("POST", "/article/del", other, "article_id", ids[2]);
        call("POST", "/article/del", other, "article_id", ids[3]);
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(200);
        ViewPager pages = main.findViewById(R.id.vp_my_pages);
        pages.setCurrentItem(2, false);
        idle(100);
        RecyclerView rv = list(pages, LikedDynamicAdapter.class);
        // All four likes are listed, including those on the two deleted posts.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);

        // the two deleted posts head the list: delete their likes one after the other
        rv.getChildAt(0).findViewById(R.id.iv_del_dynamic).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Idling after each removal lets the adapter settle, so the next click on child 0 lands on
        // the row now shown first.
        idle(500);
        rv.getChildAt(0).findViewById(R.id.iv_del_dynamic).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        idle(500);
        assertTrue(hasText(rv, "kept one"));

        // two quick taps on "kept one"'s like take away its row only
        View like = rv.getChildAt(0).findViewById(R.id.ll_dynamic_give_like);
        // Two taps with no idle between them: only "kept one" is removed and "kept two" stays.
        like.performClick();
        like.performClick();
        idle(1000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(hasText(rv, "kept two"));

        // shielding the last row from its feedback sheet shields that post
        rv.getChildAt(0).findViewById(R.id.ll_dynamic_feedback).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_user_shield).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // The first blacklist entry is ids[0], the "kept two" post from the last row.
        assertEquals(ids[0], call("GET", "/article/blacklisting", me, "page", "0").getJSONArray("data").getJSONObject(0).getString("article_id"));
    }
}
