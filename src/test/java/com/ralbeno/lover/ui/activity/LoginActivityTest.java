package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A2 + A3: image captcha, SMS code, phone + code login; a new user goes on to complete the profile. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void newUserGetsCodeThroughCaptchaLogsInAndIsSentToProfile() {
        SaveUtils.saveSp("app_first_open", true);
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        activity.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_code)).setText(server.captchaAnswer(null));
        captcha.findViewById(R.id.btn_right).performClick();
        waitFor(() -> server.smsCode("13800000001") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800000001"));
        activity.findViewById(R.id.mCheckBox).performClick();
        activity.findViewById(R.id.rl_next_login).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginPerfectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, SaveUtils.getSp("login_success", false));
        assertNotEquals("", SaveUtils.getSp("token", ""));
    }
}
