/*
 * Covers reporting a user end to end: choosing a reason, typing text and picking a picture through
 * the picture selector's static result listener, then submitting. There is no read-back endpoint,
 * so backend reads the server's private fields by reflection to check what was stored. A second
 * test reaches the report screen from a long press on someone else's comment in an article's
 * details.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.backend.BackendServer;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Report a user with reason, text and a picture; the report entry from a comment. */
public class ReportOthersActivityTest extends AppTestBase {

    /** What the backend stand-in recorded (its own list; there is no endpoint that reads reports back). */
    @SuppressWarnings("unchecked")
    static Object backend(BackendServer server, String part, String field) throws Exception {
        // Reads the private field named part from the server; when field is given, it then reads
        // that private field of the result. Callers cast the returned object. A wrong name throws
        // NoSuchFieldException.
        Field h = BackendServer.class.getDeclaredField(part);
        h.setAccessible(true);
        Object o = h.get(server);
        if (field == null) return o;
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the grid's add cell and answers the (served) picture selector with one image file. */
    static void pickImage(RecyclerView grid) throws Exception {
        // The grid's last child is taken as the add cell. Its fiv view opens the picker, which
        // must leave PictureSelectionConfig.listener set for the check below.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv).performClick();
        idle(100);
        // A name built from nanoTime gives each call its own file in the app cache directory.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Both the path and the Android Q path point at the written file. The width 64 and height
        // 48 reappear in the uploaded file's key.
        LocalMedia m = new LocalMedia();
        m.setPath(img.getPath());
        m.setAndroidQToPath(img.getPath());
        m.setMimeType("image/png");
        m.setWidth(64);
        m.setHeight(48);
        assertNotNull("gallery opened", PictureSelectionConfig.listener);
        // Answering through the listener, as the picker would, hands the screen one picked image.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        idle(100);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reportSendsChosenReasonTextAndUploadedPicture() throws Exception {
        signIn("13800000201", "Me", 1);
        // Bad's backend user_id is read from /account/info and passed to the report screen as its
        // user_id extra.
        String target = call("GET", "/account/info", signUp("13800000202", "Bad", 2)).getJSONObject("data").get("user_id").toString();
        ReportOthersActivity activity = start(ReportOthersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportOthersActivity.class).putExtra("user_id", target));

        ((RadioButton) activity.findViewById(R.id.rb_btn3)).performClick();
        ((EditText) activity.findViewById(R.id.et_content_str)).setText("骚扰");
        pickImage(activity.findViewById(R.id.rv_report_others));
        // The right title text submits; the screen finishes after the report succeeds.
        activity.findViewById(R.id.tv_rightTxt).performClick();
        waitFor(activity::isFinishing);

        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The reports list under the server's accounts field must hold exactly this one entry.
        List<Map<String, Object>> reports = (List<Map<String, Object>>) backend(server, "accounts", "reports");
        assertEquals(1, reports.size());
        Map<String, Object> r = reports.get(0);
        assertEquals(target, r.get("target").toString());
        // Choosing rb_btn3 sends type 3.
        assertEquals("3", r.get("type"));
        assertEquals("骚扰", r.get("content"));
        // The report's pic value must be a key in the server's files map, so the picture was
        // uploaded before the report was sent. The key ends with the 64x48 size set in pickImage.
        Map<String, byte[]> files = (Map<String, byte[]>) backend(server, "files", null);
        assertTrue(r.get("pic") + " uploaded", files.containsKey((String) r.get("pic")));
        assertTrue(((String) r.get("pic")).endsWith("-1--64x48.png"));
    }

    @Test
    public void longPressOnAnotherUsersCommentOpensReportForThatUser() throws Exception {
        String me = signIn("13800000203", "Me", 1);
        // the home tab saves the own id once it has loaded the account (MakeFriendFragment)
        SaveUtils.saveSp("user_id", call("GET", "/account/info", me).getJSONObject("data").get("user_id").toString());
        // The author publishes an article and comments on it themselves, so the only comment
        // belongs to another user.
        String author = signUp("13800000204", "Author", 2);
        String authorId = call("GET", "/account/info", author).getJSONObject("data").get("user_id").toString();
        String article = call("POST", "/article/publish", author, "content", "今天天气好").getJSONObject("data").get("id").toString();
        call("POST", "/article/comment", author, "article_id", article, "content", "沙发");

        DynamicDetailsActivity details = start(DynamicDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("article_id", article));
        RecyclerView comments = details.findViewById(R.id.rv_comment);
        waitFor(() -> comments.getChildCount() > 0);
        // Long-pressing the first comment opens a dialog; its tv_report_ta entry starts the report
        // screen.
        comments.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_ta).performClick();

        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), next.getComponent().getClassName());
        // The report intent carries the comment author's user_id.
        assertEquals(authorId, next.getStringExtra("user_id"));
    }
}
