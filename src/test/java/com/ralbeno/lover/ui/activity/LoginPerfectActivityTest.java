/*
 * Drives the profile-completion screen end to end against the test server that AppTestBase
 * provides. newUser logs a phone number in through the captcha and SMS endpoints and stores its
 * token. Each test then starts LoginPerfectActivity and works its views directly. The first test
 * picks an avatar by calling the picture selector's result listener, and sets sex, nickname and a
 * birthday (solar, then the same day on the lunar wheels). It then checks that the tag screen
 * opens and that the server holds the profile and the exact avatar bytes. The second test checks
 * when submit is enabled and that a birthday is required.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** A new user completes the profile (avatar through Qiniu, sex, nickname, birthday) and goes on to the tags. */
public class LoginPerfectActivityTest extends AppTestBase {

    /** A user who has only logged in (no profile yet), as LoginActivity leaves this device. */
    private String newUser(String phone) throws Exception {
        // The captcha image token links the SMS send to the captcha answer the server reports, and
        // the SMS code the server reports then completes the login.
        String img = call("GET", "/code/math", null).getJSONObject("data").getString("imgtoken");
        call("POST", "/code/send/" + img, null, "mobile", phone, "code", server.captchaAnswer(img));
        String token = call("POST", "/login/sms", null, "mobile", phone, "code", server.smsCode(phone))
                .getJSONObject("data").getString("token");
        // The activity's requests use the token stored here, while the test's direct calls use the
        // returned copy.
        SaveUtils.saveSp("token", token);
        return token;
    }

    private static void click(View v) {
        v.performClick();
        idle(100); // ButterKnife drops the next click until the main looper has run
    }

    /**
     * Depth-first search, the view itself before its children in order, for a TextView whose text
     * equals text exactly. It returns null when nothing matches, so chained performClick calls
     * would throw.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void avatarSexNicknameBirthdayAreSavedThenTags() throws Exception {
        String token = newUser("13800000011");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginPerfectActivity activity = start(LoginPerfectActivity.class);

        click(activity.findViewById(R.id.iv_uploading_header));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album));
        // Taking the selector's start off the queue means the later check sees
        // LoginTagSelectActivity as the next started activity.
        shadowOf(activity).getNextStartedActivity(); // the picture selector; the test picks for it
        File png = File.createTempFile("head", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(png.toPath(), bytes);
        // The path and the compress path both name the temp file, so the bytes written above are
        // what get uploaded and later compared.
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        picked.setCompressed(true);
        picked.setCompressPath(png.getPath());
        picked.setMimeType("image/png");
        // The static listener is the one the screen registered when it opened the selector, and
        // onResult hands it the picture as a finished pick.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        idle(1000); // the upload token is fetched as soon as the picture is picked

        click(activity.findViewById(R.id.ll_user_woman));
        ((EditText) activity.findViewById(R.id.ed_nickname)).setText("小红");
        click(activity.findViewById(R.id.ll_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is confirmed without moving a wheel, so it keeps its default date; the test
        // reads the label instead of fixing a date in advance.
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String birthday = ((TextView) activity.findViewById(R.id.tv_user_birthday)).getText().toString();
        // the same day picked again on the lunar wheels: the label shows it in lunar form, the profile still gets the date
        click(activity.findViewById(R.id.ll_birthday));
        View lunarPicker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(lunarPicker, "农历").performClick();
        withText(lunarPicker, "确定").performClick();
        String lunarLabel = ((TextView) activity.findViewById(R.id.tv_user_birthday)).getText().toString();
        // With a birthday of 2004-12-29, the lunar label must contain "(2004)年" and end in "日".
        assertTrue(lunarLabel, lunarLabel.contains("(" + birthday.substring(0, 4) + ")年") && lunarLabel.endsWith("日"));
        click(activity.findViewById(R.id.rl_next_register));
        // The save goes through the server, so the test polls until an activity start is queued
        // rather than idling for a fixed time.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginTagSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // "2" is the woman option clicked earlier; it is both cached in preferences and sent to
        // the server.
        assertEquals("2", SaveUtils.getSp("user_sex", ""));
        JSONObject info = call("GET", "/account/info", token).getJSONObject("data");
        assertEquals("小红", info.getString("nickname"));
        assertEquals(2, info.getInt("sex"));
        // The solar label was a plain yyyy-MM-dd date, and the later lunar pick did not change
        // what reached the server.
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(birthday, info.getString("birth"));
        // The server serves the stored avatar at the key held in head_portrait, so reading it back
        // allows a byte-for-byte comparison with the upload.
        byte[] stored = new URL(server.url() + "/" + info.getString("head_portrait")).openStream().readAllBytes();
        assertArrayEquals(bytes, stored);
    }

    @Test
    public void submitNeedsNicknameAndBirthday() throws Exception {
        String token = newUser("13800000012");
        LoginPerfectActivity activity = start(LoginPerfectActivity.class);
        View next = activity.findViewById(R.id.rl_next_register);
        ((EditText) activity.findViewById(R.id.ed_nickname)).setText("   ");
        // A nickname of only spaces keeps submit disabled, so the enabling check trims the input.
        assertFalse(next.isEnabled());
        ((EditText) activity.findViewById(R.id.ed_nickname)).setText("小明");
        assertTrue(next.isEnabled());
        click(next);
        idle(500);
        // With a nickname but no birthday, submit only shows a toast. Sex still being 0 on the
        // server shows that no profile save was sent, and no screen is started.
        assertEquals("请您选择生日日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("GET", "/account/info", token).getJSONObject("data").getInt("sex"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
