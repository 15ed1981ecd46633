/*
 * Signs in a user, opens the about screen and checks its version line and intro text, then clicks
 * each agreement link in turn. Each click must start the web screen with a title extra and the
 * agreement's HTML body in the link_url extra.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** About us: version line, the intro text, the agreements open in the web screen. */
public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void agreementsOpenInWebScreenWithTheirHtml() throws Exception {
        signIn("13800000901", "Abe", 1);
        AboutUsActivity a = start(AboutUsActivity.class);
        idle(500);
        assertTrue(((TextView) a.findViewById(R.id.textView)).getText().toString().startsWith("恋人 V"));
        // The intro is asserted through waitFor rather than at once, so the test still passes when
        // the text is filled in after the screen starts.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_content)).getText().toString().contains("恋人是一款真诚交友的应用"));

        a.findViewById(R.id.tv_privacy).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // peek leaves the intent queued and get removes it, so the wait after the second click can
        // only be met by the new intent.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户隐私政策", web.getStringExtra("title"));
        // link_url carries the HTML itself rather than an address, so its opening heading is
        // checked.
        assertTrue(web.getStringExtra("link_url").startsWith("<h3>隐私政策</h3>"));

        a.findViewById(R.id.tv_register).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        web = shadowOf(a).getNextStartedActivity();
        assertEquals("用户服务协议", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("link_url").startsWith("<h3>用户协议</h3>"));
    }
}
