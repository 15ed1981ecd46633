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

/** A1: consent on first launch, GET /config/start cached, then Login or Main after 1.5 s. */
public class SplashActivityTest extends AppTestBase {

    private static Intent nextAfterTimer(SplashActivity splash) {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeFetchesConfigAndGoesToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent next = nextAfterTimer(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(true, SaveUtils.getSp("app_first_open", false));
        assertTrue(((String) SaveUtils.getSp("service_config", "")).contains("label_w"));
    }

    @Test
    public void returningLoggedInUserSkipsConsentAndGoesToMain() {
        SaveUtils.saveSp("app_first_open", true);
        SaveUtils.saveSp("login_success", true);
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        SplashActivity splash = start(SplashActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast()); // Umeng started without complaint
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextAfterTimer(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineOffersToReadAgainAndExitClosesWithoutRouting() {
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
        idle(2000);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(false, SaveUtils.getSp("app_first_open", true));
    }
}
