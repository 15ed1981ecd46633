/*
 * Signs in with a phone number and checks that the account security screen shows it masked. Then
 * clicks each of two rows and checks which screen it starts.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** Account security shows the bound phone masked and opens change phone and deregister. */
public class AccountSecurityActivityTest extends AppTestBase {

    @Test
    public void showsMaskedPhoneAndOpensBindAndDeregister() throws Exception {
        signIn("13812345678", "Ace", 1);
        AccountSecurityActivity a = start(AccountSecurityActivity.class);
        // 13812345678 keeps its first three and last four digits, which gives 138 + **** + 5678.
        assertEquals("138****5678", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        a.findViewById(R.id.ll_bind_phone).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the next click
        // sees only that click's intent.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_login_out).performClick();
        assertEquals(LogOutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
