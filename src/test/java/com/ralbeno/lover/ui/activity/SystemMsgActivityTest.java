package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;

/** F1: system messages (the fixed safety notice, read flag, pact page). */
public class SystemMsgActivityTest extends AppTestBase {

    @Test
    public void systemMessagesShowTheSafetyNoticeMarkThemReadAndOpenThePact() throws Exception {
        signIn("13800005021", "Amy", 2);
        SaveUtils.saveSp("sys_msg_read", false);
        SystemMsgActivity a = start(SystemMsgActivity.class);
        assertEquals(true, SaveUtils.getSp("sys_msg_read", false));
        assertTrue(texts(a.findViewById(R.id.rv_system_msg)).contains("安全交友须知"));
        a.findViewById(R.id.iv_tree_hole_appoint).performClick();
        assertEquals(PalPactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
