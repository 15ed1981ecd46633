/*
 * Drives the login screen against the test server. Most tests set app_first_open before starting
 * the screen, as open does, and that keeps the consent dialog from opening; the last test leaves
 * it unset and accepts the dialog instead. A phone is entered, the image captcha dialog is
 * answered with the server's answer and the SMS code the server recorded is typed. Login also
 * needs the agreement box ticked. A new account goes to the profile screen and an existing one to
 * main. The failure paths cover a missing or malformed phone, a wrong captcha, a short or wrong
 * code and an unticked box.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.EditText;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Image captcha, SMS code, phone + code login (new user → profile, old user → main); agreements. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void newUserGetsCodeThroughCaptchaLogsInAndIsSentToProfile() {
        // With consent marked as given, no consent dialog opens, so the latest dialog later is the
        // captcha.
        SaveUtils.saveSp("app_first_open", true);
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        activity.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_code)).setText(server.captchaAnswer(null));
        // captchaAnswer is passed null here, where the test has no image token of its own.
        captcha.findViewById(R.id.btn_right).performClick();
        waitFor(() -> server.smsCode("13800000001") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800000001"));
        // The box starts unticked, so one click ticks it.
        activity.findViewById(R.id.mCheckBox).performClick();
        activity.findViewById(R.id.rl_next_login).performClick();
        // A started screen shows the login reply was handled. By then login_success and a
        // non-empty token are stored.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginPerfectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, SaveUtils.getSp("login_success", false));
        assertNotEquals("", SaveUtils.getSp("token", ""));
    }

    /**
     * Skips the consent dialog the same way as the first test.
     */
    private LoginActivity open() {
        SaveUtils.saveSp("app_first_open", true);
        return start(LoginActivity.class);
    }

    private void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** SMS code for the phone through the backend (setup only). */
    private String smsFor(String phone) throws Exception {
        // Fetches a captcha without a session, answers it with the answer for that image token,
        // and returns the code the server sent to the phone.
        String img = call("GET", "/code/math", null).getJSONObject("data").getString("imgtoken");
        call("POST", "/code/send/" + img, null, "mobile", phone, "code", server.captchaAnswer(img));
        return server.smsCode(phone);
    }

    @Test
    public void oldUserLogsInToMain() throws Exception {
        // The account exists before login, so login goes to main rather than the profile screen.
        signUp("13800000002", "老用户", 1);
        LoginActivity activity = open();
        type(activity, R.id.et_phone, "13800000002");
        type(activity, R.id.et_code, smsFor("13800000002"));
        activity.findViewById(R.id.mCheckBox).performClick();
        activity.findViewById(R.id.rl_next_login).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badPhoneAndWrongCaptchaSendNoCode() {
        LoginActivity activity = open();
        TextView getCode = activity.findViewById(R.id.tv_getCode);
        String label = getCode.getText().toString();
        // First with an empty phone, then with ten digits starting with 2; neither opens a captcha
        // dialog.
        getCode.performClick();
        idle(100); // ButterKnife drops a second click until the main looper has run
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "2380000000");
        getCode.performClick();
        idle(100);
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.et_phone, "13800000003");
        getCode.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_code)).setText(server.captchaAnswer(null) + "1");
        captcha.findViewById(R.id.btn_right).performClick();
        waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Waits past the screen's handling of the refusal. No SMS code may exist for the phone,
        // and the button must still show its original label.
        idle(1100);
        assertNull(server.smsCode("13800000003"));
        assertEquals(label, getCode.getText().toString());
    }

    @Test
    public void loginNeedsTickedAgreementAndTheRightCode() throws Exception {
        LoginActivity activity = open();
        String code = smsFor("13800000004");
        type(activity, R.id.et_phone, "13800000004");
        // Three characters keep the login button disabled.
        type(activity, R.id.et_code, code.substring(0, 3));
        assertTrue(!activity.findViewById(R.id.rl_next_login).isEnabled());
        // A code that cannot be the one sent: 1111 if the sent code is 0000, otherwise 0000.
        type(activity, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.rl_next_login).performClick();
        // The unticked box is refused on the device, with its toast shown straight after the
        // click.
        assertEquals("请阅读并勾选下方相关协议", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mCheckBox).performClick();
        idle(1100);
        activity.findViewById(R.id.rl_next_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and login_success stays false.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, SaveUtils.getSp("login_success", false));
    }

    @Test
    public void consentTicksTheBoxAndAgreementsOpenInTheWebScreen() {
        LoginActivity activity = start(LoginActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(((CheckBox) activity.findViewById(R.id.mCheckBox)).isChecked());
        assertEquals(true, SaveUtils.getSp("app_first_open", false));

        idle(1100);
        activity.findViewById(R.id.tv_register).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("用户服务协议", register.getStringExtra("title"));
        assertTrue(register.getStringExtra("link_url").contains("<h3>用户协议</h3>"));
        // The intent is actually started, to check that the web screen shows the title extra.
        WebHtmlActivity web = start(WebHtmlActivity.class, register);
        assertEquals("用户服务协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        idle(1100);
        activity.findViewById(R.id.tv_privacy).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("用户隐私政策", privacy.getStringExtra("title"));
        // The privacy link passes its own title and HTML, just as the register link did.
        assertTrue(privacy.getStringExtra("link_url").contains("<h3>隐私政策</h3>"));
    }
}
