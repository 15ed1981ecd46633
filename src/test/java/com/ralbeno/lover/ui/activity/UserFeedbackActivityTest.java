/*
 * Checks the feedback screen, which collects a type radio button, text and picked images, uploads
 * the images and posts the feedback. Results are read back from the backend's stored feedbacks and
 * files through helpers shared with ReportOthersActivityTest. The first test reaches the screen
 * from the more-settings row and checks what the server stored. The second checks how the send
 * button's enabled state follows text and images, and what happens when only blanks are sent.
 */
package com.ralbeno.lover.ui.activity;

import static com.ralbeno.lover.ui.activity.ReportOthersActivityTest.backend;
import static com.ralbeno.lover.ui.activity.ReportOthersActivityTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Feedback with text, type and images uploaded through Qiniu. */
public class UserFeedbackActivityTest extends AppTestBase {

    /**
     * Both storage permissions are granted to the application before each test, so any storage
     * check the screen makes passes without a prompt.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void feedbackWithTypeTextAndImageReachesBackend() throws Exception {
        signIn("13800000301", "Me", 1);
        UserMoreSetActivity settings = start(UserMoreSetActivity.class);
        settings.findViewById(R.id.rl_feedback).performClick();
        // The screen is opened with the intent that the settings row fired.
        UserFeedbackActivity activity = start(UserFeedbackActivity.class, shadowOf(settings).getNextStartedActivity());

        ((RadioButton) activity.findViewById(R.id.rb_btn2)).performClick();
        ((EditText) activity.findViewById(R.id.ed_feedback_content)).setText("  闪退了  ");
        // Adds one image to the screen's image grid.
        pickImage(activity.findViewById(R.id.rv_feedback));
        activity.findViewById(R.id.ll_go_feedback).performClick();
        waitFor(activity::isFinishing);

        assertEquals("感谢您的反馈,我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // Sent feedback is stored under accounts/feedbacks: the second radio maps to type "2", and
        // the surrounding spaces of the text are gone by the time it is stored.
        List<Map<String, Object>> sent = (List<Map<String, Object>>) backend(server, "accounts", "feedbacks");
        assertEquals(1, sent.size());
        assertEquals("2", sent.get(0).get("type"));
        assertEquals("闪退了", sent.get(0).get("content"));
        // The feedback's img value must be a key of the uploaded files, which ties the post to the
        // upload; the key is the failure message.
        String img = (String) sent.get(0).get("img");
        assertTrue(img, ((Map<String, byte[]>) backend(server, "files", null)).containsKey(img));
    }

    @Test
    public void sendButtonFollowsTextAndImagesAndServerRefusalIsShown() throws Exception {
        signIn("13800000302", "Me", 1);
        UserFeedbackActivity activity = start(UserFeedbackActivity.class);
        EditText text = activity.findViewById(R.id.ed_feedback_content);
        RecyclerView grid = activity.findViewById(R.id.rv_feedback);
        // Send is enabled when there is text or at least one image.
        text.setText("a");
        assertTrue(activity.findViewById(R.id.ll_go_feedback).isEnabled());
        text.setText("");
        assertFalse(activity.findViewById(R.id.ll_go_feedback).isEnabled());

        pickImage(grid);
        assertTrue(activity.findViewById(R.id.ll_go_feedback).isEnabled());
        // Deleting the only image while the text is empty disables send again; idle lets the
        // deletion settle.
        grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
        idle(50);
        assertFalse(activity.findViewById(R.id.ll_go_feedback).isEnabled());

        // blanks only pass the screen's check but go out empty: the server's refusal is shown and the screen stays
        text.setText("   ");
        // The refusal shows up as a toast after the request, so the test polls for it.
        activity.findViewById(R.id.ll_go_feedback).performClick();
        waitFor(() -> "请您描述遇到的问题或上传照片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
