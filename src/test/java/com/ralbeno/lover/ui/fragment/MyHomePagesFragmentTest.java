package com.ralbeno.lover.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My home page header, copy ID, and its four pages: my posts, about me, liked posts and comments, my comments. */
public class MyHomePagesFragmentTest extends AppTestBase {

    /**
     * Depth-first search for any TextView whose text contains the string; a substring match is
     * enough.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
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
        call("POST", "/article/laud_like", me, "article_comment_id", "" + his2, "article_id", "" + his, "type", "0");
        // Ben follows Mia and Mia follows nobody, which gives the header's fans count of 1 and
        // following count of 0.
        call("POST", "/fan/do/" + myId, other);
        // Stored before the activity starts, so the header has the current account data from its
        // first frame.
        SaveUtils.saveSp("user_info", call("GET", "/account/info", me).toString());

        MainActivity main = start(MainActivity.class);
        // A non-empty account_hot marks the end of start-up loading; switching tabs earlier races
        // it.
        waitFor(() -> !"".equals(SaveUtils.getSp("account_hot", "")));
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(200);
        assertEquals("Mia", text(main, R.id.tv_nickname));
        assertEquals("" + myId, text(main, R.id.tv_user_id));
        assertEquals("1", text(main, R.id.tv_fans_num));
        assertEquals("0", text(main, R.id.tv_attention_num));
        assertEquals("0", text(main, R.id.tv_gold_num));

        main.findViewById(R.id.tv_id_copy).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("" + myId, cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        ViewPager pages = main.findViewById(R.id.vp_my_pages);
        // The first page (my posts) must have loaded before switching pages.
        waitFor(() -> hasText(pages, "my first post"));
        pages.setCurrentItem(1, false);
        idle(100);
        assertEquals("Mia", text(main, R.id.tv_me_nickname));
        assertEquals("有个性，没签名！", text(main, R.id.tv_me_sign));
        pages.setCurrentItem(2, false);
        waitFor(() -> hasText(pages, "ben writes"));
        // Opening the comments of Ben's post shows Ben's reply, which Mia lauded.
        pages.findViewById(R.id.super_comment).performClick();
        waitFor(() -> hasText(pages, "ben replies"));
        pages.setCurrentItem(3, false);
        waitFor(() -> hasText(pages, "nice one"));
    }

    @Test
    public void myTabOpensOfflineBeforeTheGoldBalanceWasEverLoaded() throws Exception {
        String me = signIn("13800000511", "Mia", 2);
        int myId = userId(me);
        // The server is down before the activity starts, so the tab must open and show name and ID
        // without any network reply.
        server.stop();
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        idle(200);
        assertEquals("Mia", text(main, R.id.tv_nickname));
        assertEquals("" + myId, text(main, R.id.tv_user_id));
    }
}
