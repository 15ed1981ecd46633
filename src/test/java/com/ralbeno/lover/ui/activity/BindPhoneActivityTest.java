/*
 * Drives the change-phone screen against the test server. codeFor enters a phone, answers the
 * image captcha dialog with the server's answer and types the SMS code the server recorded; the
 * bind row is clicked only after that. One test binds a fresh number and confirms it through
 * /account/info and the masked phone on the account security screen. The other checks that a
 * malformed number is rejected before any dialog opens. It also checks that a number owned by
 * another account leaves the screen open, the account unchanged and the code button reset.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind / change the phone (captcha → SMS code → POST /code/change). */
public class BindPhoneActivityTest extends AppTestBase {

    /**
     * Every click in this class goes through here, so each one is followed by a run of the main
     * looper.
     */
    private static void click(View v) {
        v.performClick();
        idle(100); // ButterKnife drops the next click until the main looper has run
    }

    /** Types the phone, answers the image captcha in the app's dialog and types the SMS code that arrives. */
    private void codeFor(BindPhoneActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        click(activity.findViewById(R.id.tv_get_Code));
        // The dialog may open after the click returns, so the test waits until it is showing
        // before filling its field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_code)).setText(server.captchaAnswer(null));
        click(captcha.findViewById(R.id.btn_right));
        // The server holds an SMS code for the phone only once the captcha answer has been
        // accepted; until then smsCode gives null.
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode(phone));
    }

    @Test
    public void newPhoneIsBoundThroughCaptchaAndCode() throws Exception {
        String token = signIn("13800000051", "换号", 1);
        BindPhoneActivity activity = start(BindPhoneActivity.class);
        codeFor(activity, "13800000052");
        click(activity.findViewById(R.id.ll_bind_phone));
        // The screen finishing is the sign that the bind reply was handled.
        waitFor(activity::isFinishing);

        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000052", call("GET", "/account/info", token).getJSONObject("data").getString("mobile"));
        // 13800000052 with its fourth to seventh digits masked gives 138****0052, read from a
        // freshly started security screen.
        assertEquals("138****0052", ((TextView) start(AccountSecurityActivity.class).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void badPhoneIsCheckedAndARefusedBindFreesTheCodeButton() throws Exception {
        // Another account owns the target number first, so binding it must be refused.
        signUp("13800000054", "别人", 2);
        String token = signIn("13800000053", "换号", 1);
        BindPhoneActivity activity = start(BindPhoneActivity.class);
        TextView getCode = activity.findViewById(R.id.tv_get_Code);
        ((EditText) activity.findViewById(R.id.ed_phone)).setText("23800000054");
        click(getCode);
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        codeFor(activity, "13800000054");
        click(activity.findViewById(R.id.ll_bind_phone));
        waitFor(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        // Waits past the screen's reaction to the refusal, then checks that the screen is still
        // open and the code button is back to its first label and clickable.
        idle(2100);
        assertFalse(activity.isFinishing());
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        // The server still holds the old number.
        assertEquals("13800000053", call("GET", "/account/info", token).getJSONObject("data").getString("mobile"));
    }
}
