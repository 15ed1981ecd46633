/*
 * Drives the interest-tag screen against the test server. Before each test, a new user's token,
 * sex "2" and the server's /config/start answer are stored in shared preferences. One test taps
 * six tags and expects only the first five in the account's label. The other skips and expects an
 * empty label. Both share a check that MainActivity starts next, the tag screen finishes and
 * login_success is true.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Before;
import org.junit.Test;

/** Interest tags after the profile (sex-specific list first, at most 5), or skip. */
public class LoginTagSelectActivityTest extends AppTestBase {
    /**
     * Token of the user signed up in setup, used both to act as that user and to read back the
     * saved label.
     */
    private String token;

    @Before
    public void newUserWithConfig() throws Exception {
        token = signUp("13800000021", "小红", 2);
        SaveUtils.saveSp("token", token);
        // Sex "2" selects the list whose first tag is checked in the first test.
        SaveUtils.saveSp("user_sex", "2");
        SaveUtils.saveSp("service_config", call("GET", "/config/start", null).toString());
    }

    private void assertWentToMain(LoginTagSelectActivity activity) {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still reads it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(true, SaveUtils.getSp("login_success", false));
    }

    @Test
    public void atMostFiveTagsAreSavedThenMain() throws Exception {
        LoginTagSelectActivity activity = start(LoginTagSelectActivity.class);
        ViewGroup tags = activity.findViewById(R.id.tag_layout);
        View next = activity.findViewById(R.id.rl_next_tag);
        assertEquals("软妹子", ((TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());
        // The list has 15 tags and the loop taps the first six, so the sixth tap must be refused
        // by the cap of five. The saved label keeps the first five in tap order.
        assertEquals(15, tags.getChildCount());
        for (int i = 0; i < 6; i++) tags.getChildAt(i).performClick();

        next.performClick();
        assertWentToMain(activity);
        assertEquals("[\"软妹子\",\"追星女孩\",\"颜控\",\"女神经\",\"小仙女\"]",
                call("GET", "/account/info", token).getJSONObject("data").getString("label"));
    }

    @Test
    public void skipGoesToMainWithoutTags() throws Exception {
        LoginTagSelectActivity activity = start(LoginTagSelectActivity.class);
        activity.findViewById(R.id.tv_rightTxt).performClick();
        assertWentToMain(activity);
        // A further 300 ms, so a label write that followed the skip would have reached the server
        // before the empty label is checked.
        idle(300);
        assertEquals("", call("GET", "/account/info", token).getJSONObject("data").getString("label"));
    }
}
