package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Before;
import org.junit.Test;

/** G7 the pal pact page: its title and the pact, back closes it. */
public class PalPactActivityTest extends AppTestBase {
    /**
     * State an earlier test in this JVM leaves behind: ButterKnife re-enables clicks from a posted runnable (lost when
     * that test ended first) and SaveUtils keeps the first test's preferences object.
     */
    @Before
    public void freshProcessState() throws Exception {
        java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        f = com.ralbeno.lover.utils.SaveUtils.class.getDeclaredField("Sp");
        f.setAccessible(true);
        f.set(null, null);
    }


    @Test
    public void showsThePactUnderItsTitleAndBackCloses() throws Exception {
        signIn("13800000701", "Reader", 1);
        PalPactActivity a = start(PalPactActivity.class);
        TextView title = a.findViewById(R.id.tv_title);
        assertEquals("树洞公约", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(a.findViewById(R.id.img_back).isShown());
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }
}
