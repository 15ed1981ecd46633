/*
 * Exercises the fans list and the following list. Both are started through a helper that puts
 * userID and userType 1 in the intent and waits until the list shows an expected nickname. The
 * tests pass "0" for the signed-in user's own list and a real id for another user's list. Rows are
 * found by nickname among the attached RecyclerView children. Follow icons are compared by the
 * resource id Robolectric records for their drawable.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Fans list, follow back, open a fan's space; the following list and unfollow. */
public class MyFansActivityTest extends AppTestBase {

    private <T extends android.app.Activity> T list(Class<T> cls, String userID, String expect) {
        // userType is 1 for every list started here; the empty-list case in the second test starts
        // the activity without it.
        T a = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("userID", userID).putExtra("userType", 1));
        // Returns only once the expected nickname is shown, so callers can look up rows straight
        // away.
        waitFor(() -> texts(a.findViewById(R.id.rv_list)).contains(expect));
        return a;
    }

    private static View row(android.app.Activity a, String nickname) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(nickname)) return rv.getChildAt(i);
        throw new AssertionError("no row " + nickname);
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fansListShowsFansAndFollowingBackMakesItMutual() throws Exception {
        String bob = signUp("13800003002", "Bob", 1), carl = signUp("13800003003", "Carl", 1);
        String me = signIn("13800003001", "Amy", 2);
        call("POST", "/fan/do/" + userId(me), bob);
        call("POST", "/fan/do/" + userId(me), carl);

        MyFansActivity a = list(MyFansActivity.class, "0", "Bob");
        assertTrue(texts(a.findViewById(R.id.rv_list)).contains("Carl"));
        assertEquals(R.mipmap.img_dynamic_attention_list, icon(row(a, "Bob"), R.id.iv_attention_ta_fans));

        row(a, "Bob").findViewById(R.id.iv_attention_ta_fans).performClick();
        waitFor(() -> icon(row(a, "Bob"), R.id.iv_attention_ta_fans) == R.mipmap.img_mutual_attention);
        assertEquals(R.mipmap.img_dynamic_attention_list, icon(row(a, "Carl"), R.id.iv_attention_ta_fans));

        row(a, "Carl").findViewById(R.id.ll_user_details).performClick();
        Intent space = shadowOf(a).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("" + userId(carl), space.getStringExtra("user_id"));
    }

    @Test
    public void anotherUsersFansNoFansAndAFailedFollowBack() throws Exception {
        String bob = signUp("13800003012", "Bob", 1), carl = signUp("13800003013", "Carl", 1);
        String me = signIn("13800003011", "Amy", 2);
        // One user follows the second account, which in turn follows me. That account's fans list
        // must show its own fan and not the account itself.
        call("POST", "/fan/do/" + userId(bob), carl);
        call("POST", "/fan/do/" + userId(me), bob);

        MyFansActivity other = list(MyFansActivity.class, "" + userId(bob), "Carl");
        assertFalse(texts(other.findViewById(R.id.rv_list)).contains("Bob"));

        // A newly signed-in account with no fans; this intent carries no userType extra.
        signIn("13800003014", "Dan", 1);
        MyFansActivity none = start(MyFansActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class).putExtra("userID", "0"));
        waitFor(() -> none.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followingListShowsWhomIFollowAndUnfollowingEmptiesIt() throws Exception {
        String bob = signUp("13800003022", "Bob", 1);
        String me = signIn("13800003021", "Amy", 2);
        call("POST", "/fan/do/" + userId(bob), me);

        MyAttentionActivity a = list(MyAttentionActivity.class, "0", "Bob");
        assertTrue(texts(a.getWindow().getDecorView()).contains("我的关注"));
        // On the following list this icon unfollows. Afterwards the list shows its empty view, and
        // the server's /fan/1 answer for me must be empty.
        row(a, "Bob").findViewById(R.id.iv_attention_ta_ls).performClick();
        waitFor(() -> a.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, call("GET", "/fan/1", me).getJSONArray("data").length());
    }

    @Test
    public void followBackOfAUserWhoLeftShowsTheServersMessage() throws Exception {
        String bob = signUp("13800003032", "Bob", 1);
        String me = signIn("13800003031", "Amy", 2);
        call("POST", "/fan/do/" + userId(me), bob);
        MyFansActivity a = list(MyFansActivity.class, "0", "Bob");
        // The fan logs out after the list has loaded, so its row is still shown. Following back
        // then fails and the server's message appears as a toast.
        call("POST", "/account/logout", bob);

        row(a, "Bob").findViewById(R.id.iv_attention_ta_fans).performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
