/*
 * Checks WebHtmlActivity's two loading modes. A link_url holding HTML must reach
 * loadDataWithBaseURL as text/html, while an https address must be loaded as a URL. The back
 * button must first step the WebView back and finish the activity only once it cannot go back.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The web screen loads link_url as a page address or as HTML text; back steps back in the page, then closes. */
public class WebHtmlActivityTest extends AppTestBase {

    /**
     * Builds the launch intent. title is expected in tv_title, and link_url carries either HTML
     * text or a page address.
     */
    private static Intent open(String title, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), WebHtmlActivity.class).putExtra("title", title).putExtra("link_url", link);
    }

    @Test
    public void htmlTextAndUrlAreLoadedAndBackStepsThenCloses() {
        WebHtmlActivity html = start(WebHtmlActivity.class, open("用户服务协议", "<h3>用户协议</h3><p>文明交友</p>"));
        assertEquals("用户服务协议", ((TextView) html.findViewById(R.id.tv_title)).getText().toString());
        WebView view = html.findViewById(R.id.web_lollipop);
        assertEquals("<h3>用户协议</h3><p>文明交友</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(view).getLastLoadDataWithBaseURL().mimeType);

        WebHtmlActivity page = start(WebHtmlActivity.class, open("分享", "https://share-host.example/app.html"));
        WebView pv = page.findViewById(R.id.web_lollipop);
        assertEquals("https://share-host.example/app.html", shadowOf(pv).getLastLoadedUrl());
        // The shadow WebView's canGoBack is forced to true and then to false, so both branches of
        // the back button run. The first tap must call goBack once and keep the activity open.
        shadowOf(pv).setCanGoBack(true);
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(pv).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(pv).setCanGoBack(false);
        idle(100);
        // With no history left, the same tap must finish the activity.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
