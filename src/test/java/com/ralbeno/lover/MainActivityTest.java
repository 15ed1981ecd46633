/*
 * Drives MainActivity after signing a user in through the shared base class. One test clicks each
 * of the five children of the bottom tab bar in turn and checks which fragment is visible, then
 * posts a logout event on the default EventBus. The other starts Main with a start_type extra and
 * then feeds it a push intent through onNewIntent. After each click the test idles the main looper
 * so the fragment change commits before the visible fragment is read.
 */
package com.ralbeno.lover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.ui.fragment.FriendMsgFragment;
import com.ralbeno.lover.ui.fragment.MakeFriendFragment;
import com.ralbeno.lover.ui.fragment.MyHomePagesFragment;
import com.ralbeno.lover.ui.fragment.PersonalCenterFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The five bottom tabs, the start_type extra, and closing on logout (EventMessage 100004). */
public class MainActivityTest extends AppTestBase {

    /**
     * Returns the first fragment that reports itself visible, or null when none does; the
     * community tab is recognised by that null.
     */
    private static Fragment shown(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void tabsSwitchFragmentsAndCommunityAndLogoutClosesMain() throws Exception {
        signIn("13800000101", "Tabby", 1);
        MainActivity main = start(MainActivity.class);
        // Without a start_type extra, the fragment of the first tab is shown.
        assertTrue(shown(main) instanceof MakeFriendFragment);

        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_community).getVisibility());
        // Tab 1 hides every fragment and shows the ll_community layout instead; tab 2 hides that
        // layout again.
        assertEquals(null, shown(main));
        tabs.getChildAt(2).performClick();
        idle(100);
        assertTrue(shown(main) instanceof FriendMsgFragment);
        assertEquals(View.GONE, main.findViewById(R.id.ll_community).getVisibility());
        tabs.getChildAt(3).performClick();
        idle(100);
        assertTrue(shown(main) instanceof MyHomePagesFragment);
        tabs.getChildAt(4).performClick();
        idle(100);
        assertTrue(shown(main) instanceof PersonalCenterFragment);
        // Selection follows the click: the tab clicked last is selected and the first tab no
        // longer is.
        assertTrue(tabs.getChildAt(4).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        EventBus.getDefault().post(new EventMessage(100004));
        // The check follows the post with no idle, so Main must start finishing within the post
        // itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void startTypeOpensTabButPushTypeKeepsCurrent() throws Exception {
        signIn("13800000102", "Tabby", 2);
        // start_type 2 opens the third tab (index 2), the message fragment, at launch.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("start_type", 2);
        MainActivity main = start(MainActivity.class, i);
        assertTrue(shown(main) instanceof FriendMsgFragment);

        // a push (type 1) brings Main back without changing the tab
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("type", 1).putExtra("start_type", 0));
        // With type 1 the start_type of 0 is ignored, so the message fragment stays shown.
        idle(100);
        assertTrue(shown(main) instanceof FriendMsgFragment);
    }
}
