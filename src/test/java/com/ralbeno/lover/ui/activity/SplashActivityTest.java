/*
 * Drives SplashActivity through four launch paths: a first launch where consent is accepted, a
 * returning signed-in user, a comment arriving while the splash is up, and a consent refused
 * twice. Routing is read from the Robolectric shadow's queue of started activities. What the
 * splash persisted is read back through SaveUtils.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Consent on first launch, GET /config/start cached, then Login or Main after 1.5 s. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Waits on peekNextStartedActivity, which leaves the queued intent in place, and only then
     * takes it with getNextStartedActivity, which removes it. Reading with get right after start
     * would return null before the delayed route has run.
     */
    private static Intent nextAfterTimer(SplashActivity splash) {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeFetchesConfigAndGoesToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        // The consent dialog must be the most recent dialog once the activity has started; the
        // cast fails if another dialog type is on top.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = nextAfterTimer(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing must store the first-open flag as true and cache a configuration string that
        // carries the label_w key.
        assertEquals(true, SaveUtils.getSp("app_first_open", false));
        assertTrue(((String) SaveUtils.getSp("service_config", "")).contains("label_w"));
    }

    @Test
    public void returningLoggedInUserSkipsConsentAndGoesToMain() {
        // Both flags are written before the application's onCreate runs again, so its start-up
        // code sees a returning, signed-in user.
        SaveUtils.saveSp("app_first_open", true);
        SaveUtils.saveSp("login_success", true);
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        SplashActivity splash = start(SplashActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast()); // Umeng started without complaint
        // No dialog at all shows that consent is skipped when the first-open flag is already set.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextAfterTimer(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void commentWhileSplashShowsOpensMessageCentreOverMain() throws Exception {
        // Amy signs in last, so hers is the current session; Bob's token is used only to comment
        // on her post through the API.
        String bob = signUp("13800001102", "Bob", 1);
        String me = signIn("13800001101", "Amy", 2);
        int post = call("POST", "/article/publish", me, "content", "我的动态", "visibility", "0").getJSONObject("data").getInt("id");
        // The splash starts before the comment is posted, so the resulting notice arrives while
        // the splash is still waiting to route.
        SplashActivity splash = start(SplashActivity.class);
        call("POST", "/article/comment", bob, "article_id", "" + post, "content", "写得真好");
        Intent centre = nextAfterTimer(splash); // the latest start first: Main, then the message centre above it
        assertEquals(MsgCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The second read from the same queue must be MainActivity, so both activities were
        // started.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        MsgCenterActivity a = start(MsgCenterActivity.class, centre);
        waitFor(() -> texts(a.findViewById(R.id.vp_my_pages)).contains("写得真好"));
    }

    @Test
    public void declineOffersToReadAgainAndExitClosesWithoutRouting() {
        // The steps are refuse, read again from the disagree dialog, refuse the reopened consent,
        // then exit; each idle lets the next dialog appear before it is fetched as the latest.
        SplashActivity splash = start(SplashActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        Dialog disagree = ShadowDialog.getLatestDialog();
        disagree.findViewById(R.id.super_look).performClick();
        idle(100);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.super_exit).performClick();
        // The long idle lets any delayed finish or route run, so the null check below means
        // nothing was started.
        idle(2000);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Reading with a default of true and getting false shows that refusing wrote false rather
        // than leaving the key unset.
        assertEquals(false, SaveUtils.getSp("app_first_open", true));
    }
}
