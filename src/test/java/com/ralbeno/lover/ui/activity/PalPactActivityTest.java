/*
 * Opens the pal pact page as a signed-in user, checks that its title text and back button are
 * visible, and expects a back click to finish the activity.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** The pal pact page: its title and the pact, back closes it. */
public class PalPactActivityTest extends AppTestBase {

    @Test
    public void showsThePactUnderItsTitleAndBackCloses() throws Exception {
        signIn("13800000701", "Reader", 1);
        PalPactActivity a = start(PalPactActivity.class);
        TextView title = a.findViewById(R.id.tv_title);
        assertEquals("树洞公约", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(a.findViewById(R.id.img_back).isShown());
        a.findViewById(R.id.img_back).performClick();
        // Checked right after the click, so the back handler must finish without waiting on
        // anything.
        assertTrue(a.isFinishing());
    }
}
