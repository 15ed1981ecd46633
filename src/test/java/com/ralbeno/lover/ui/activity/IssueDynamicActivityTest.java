/*
 * Exercises the post editor for a signed-in user with permissions granted and GPS on. On opening,
 * the screen loads ten tags, a Qiniu upload token and a location. Picker results are injected
 * through PictureSelectionConfig's static listener, and uploads go through the Qiniu SDK to the
 * test backend. Each test reads the stored post back through direct backend calls. The tests cover
 * publishing a picture or a video, a blank text the server refuses, saving and restoring a draft
 * with the back key, and re-editing from the notification list, including which pictures, tags and
 * visibility survive.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Publish a post (pictures through Qiniu, tags, location, visibility), the local draft, re-edit from a notification. */
public class IssueDynamicActivityTest extends AppTestBase {
    /**
     * Written as the picked file's content; the tests only need a file that exists and can be
     * uploaded.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9};

    /** Device state the screen needs: storage/location permissions granted, GPS on (the Baidu stand-in then reports Beijing). */
    private void device() {
        // Must run before open, so the screen finds the permissions and provider as it starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private IssueDynamicActivity open(Intent intent) {
        IssueDynamicActivity a = start(IssueDynamicActivity.class, intent);
        TagFlowLayout tags = a.findViewById(R.id.tag_layout);
        // Ten tag chips mark the end of the tag request. Later steps tap chips by index (2 and 4).
        waitFor(() -> tags.getChildCount() == 10);
        // Half a second more, after the tag request, so that the Qiniu token request has
        // completed.
        idle(500); // the Qiniu token request follows the tags
        return a;
    }

    private IssueDynamicActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), IssueDynamicActivity.class));
    }

    /** Taps the grid's "+" cell and answers the picker as PictureSelector does on Android Q+: a sandbox copy of a picked image. */
    private File pickPicture(Activity a, String name) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rv_dynamic);
        // The last adapter position is the "+" cell, however many pictures precede it.
        RecyclerView.ViewHolder add = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1);
        add.itemView.findViewById(R.id.fiv).performClick();
        idle(100);
        // The tap must have started PictureSelector; its result is then delivered without that
        // screen ever running.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().contains("PictureSelector"));
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), JPEG);
        LocalMedia m = new LocalMedia();
        // The media item imitates a content-uri pick whose readable copy is the cache file. The
        // 720 x 1280 size ends up in the uploaded key, as the publish test checks.
        m.setId(31);
        m.setPath("content://media/external/images/media/31");
        m.setRealPath(f.getPath());
        m.setAndroidQToPath(f.getPath());
        m.setMimeType("image/jpeg");
        m.setWidth(720);
        m.setHeight(1280);
        // The result goes straight to the static listener the screen registered with the picker.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        idle(100);
        return f;
    }

    /** Uploads go through the Qiniu SDK's own threads: allow them more time than waitFor does. */
    private static void waitLong(java.util.function.BooleanSupplier done) {
        // Allows 40 s instead of waitFor's 20 s. The final assert re-checks the condition, so a
        // success in the last iteration still passes.
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) idle(100);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void publishesPictureWithTagLocationAndVisibilityThroughQiniu() throws Exception {
        String token = signIn("13800000101", "小明", 1);
        device();
        IssueDynamicActivity a = open();
        // With no text, picture or video yet, the publish button starts disabled.
        assertFalse(a.findViewById(R.id.sb_issue_article).isEnabled());
        assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_add_location)).getText().toString());
        // a later fix without address data (network only, no reverse lookup) keeps the city
        a.new MyLocationListener().onReceiveLocation(new BDLocation(39.9, 116.4, null));
        assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_add_location)).getText().toString());

        type(a, R.id.ed_issue_content, "今天天气真好");
        // The counter shows the text length over the 1000-character limit, here six characters.
        assertEquals("6/1000", ((TextView) a.findViewById(R.id.tv_sign_txt_num)).getText().toString());
        ((TagFlowLayout) a.findViewById(R.id.tag_layout)).getChildAt(2).performClick(); // 旅行
        ((CheckBox) a.findViewById(R.id.cb_visible)).setChecked(true);
        pickPicture(a, "pick1.jpg");
        a.findViewById(R.id.sb_issue_article).performClick();
        // Publishing uploads the picture and then posts; the screen finishes only after both,
        // hence the long wait.
        waitLong(a::isFinishing);

        assertTrue(ShadowToast.showedToast("发布成功"));
        // A successful publish empties the stored draft.
        assertEquals("", SaveUtils.getSp("article_edit", "x"));
        // The first element of this listing is the post just published.
        JSONObject post = call("GET", "/article/getList", token, "type", "4", "page", "0").getJSONArray("data").getJSONObject(0);
        assertEquals("今天天气真好", post.getString("content"));
        assertEquals("[\"旅行\"]", post.getJSONArray("label").toString());
        assertEquals(0, post.getInt("visibility"));
        assertEquals("北京市", post.getString("city"));
        assertEquals("东城区", post.getString("district"));
        JSONArray pic = post.getJSONArray("pic");
        assertEquals(1, pic.length());
        // The stored key carries the size picked in pickPicture.
        assertTrue(pic.getString(0), pic.getString(0).endsWith("-1--720x1280.jpg"));
    }

    @Test
    public void blankTextIsRefusedByTheServerAndItsMessageShown() throws Exception {
        signIn("13800000102", "小红", 2);
        device();
        IssueDynamicActivity a = open();
        type(a, R.id.ed_issue_content, "   ");
        // Whitespace alone enables the button, so the server makes the refusal. Its message
        // appears as a toast, and the screen stays open.
        assertTrue(a.findViewById(R.id.sb_issue_article).isEnabled());
        a.findViewById(R.id.sb_issue_article).performClick();
        waitFor(() -> ShadowToast.showedToast("请输入内容或上传图片、视频"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void backWithTextSavesADraftThatTheNextOpenRestores() throws Exception {
        signIn("13800000103", "小刚", 1);
        device();
        IssueDynamicActivity a = open();
        type(a, R.id.ed_issue_content, "写了一半");
        ((TagFlowLayout) a.findViewById(R.id.tag_layout)).getChildAt(4).performClick(); // 音乐
        ((CheckBox) a.findViewById(R.id.cb_visible)).setChecked(true);
        // Back with unsaved text opens a dialog, and its right button saves the draft and closes
        // the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(a.isFinishing());

        IssueDynamicActivity b = open();
        assertEquals("写了一半", ((EditText) b.findViewById(R.id.ed_issue_content)).getText().toString());
        // Tag index 4 is restored as the only selection, along with the text and the checkbox.
        assertEquals(Collections.singleton(4), ((TagFlowLayout) b.findViewById(R.id.tag_layout)).getSelectedList());
        assertTrue(((CheckBox) b.findViewById(R.id.cb_visible)).isChecked());

        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The left button discards, which leaves the stored draft empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals("", SaveUtils.getSp("article_edit", "x"));
    }

    @Test
    public void reEditFromNotificationKeepsOldPictureAndSendsNewText() throws Exception {
        String token = signIn("13800000104", "小芳", 2);
        device();
        IssueDynamicActivity a = open();
        type(a, R.id.ed_issue_content, "第一版");
        ((CheckBox) a.findViewById(R.id.cb_visible)).setChecked(false);
        pickPicture(a, "pick2.jpg");
        a.findViewById(R.id.sb_issue_article).performClick();
        waitLong(a::isFinishing);
        JSONObject post = call("GET", "/article/getList", token, "type", "4", "page", "0").getJSONArray("data").getJSONObject(0);
        String oldPic = post.getJSONArray("pic").getString(0);

        UserInformActivity inform = start(UserInformActivity.class);
        RecyclerView list = inform.findViewById(R.id.rv_user_inform);
        waitFor(() -> list.getChildCount() > 0);
        // The re-edit button on the first notification row starts the editor for that post.
        list.getChildAt(0).findViewById(R.id.iv_article_reedit).performClick();
        Intent edit = shadowOf(inform).getNextStartedActivity();
        // article_type 1 is what this post with a picture is opened with.
        assertEquals(1, edit.getIntExtra("article_type", 0));

        IssueDynamicActivity e = open(edit);
        // The editor opened from that intent shows the edit title and the post's old text.
        assertEquals("编辑", ((TextView) e.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第一版", ((EditText) e.findViewById(R.id.ed_issue_content)).getText().toString());
        // a picture picked now and dropped again leaves the post's own picture
        pickPicture(e, "pick3.jpg");
        RecyclerView grid = e.findViewById(R.id.rv_dynamic);
        // Position 1 holds the newly picked picture, after the old one at 0. Deleting it leaves
        // two cells.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del).performClick();
        idle(200);
        assertEquals(2, grid.getAdapter().getItemCount()); // the old picture and "+"
        type(e, R.id.ed_issue_content, "第二版");
        // The box reflects the stored post, which was published unchecked.
        assertFalse(((CheckBox) e.findViewById(R.id.cb_visible)).isChecked());
        ((CheckBox) e.findViewById(R.id.cb_visible)).setChecked(true);
        e.findViewById(R.id.sb_issue_article).performClick();
        waitFor(e::isFinishing);

        assertTrue(ShadowToast.showedToast("修改成功"));
        JSONObject after = call("GET", "/article/detail", token, "article_id", post.getString("id")).getJSONObject("data");
        assertEquals("第二版", after.getString("content"));
        // Only the old picture key remains, unchanged.
        assertEquals("[\"" + oldPic + "\"]", after.getJSONArray("pic").toString());
        // Checking the box gives visibility 0, the same value the first publish test expects from
        // a checked box.
        assertEquals(0, after.getInt("visibility"));
        // the next new post starts empty, not with the edited post as a draft
        IssueDynamicActivity next = open();
        assertEquals("", ((EditText) next.findViewById(R.id.ed_issue_content)).getText().toString());
    }

    @Test
    public void reEditOfATextPostWithTagsKeepsItsTags() throws Exception {
        String token = signIn("13800000105", "小丽", 2);
        device();
        // The post is created by a direct call with label ids 2 and 8, without going through the
        // editor.
        String id = call("POST", "/article/publish", token, "content", "只有文字", "label", "2,8", "visibility", "0")
                .getJSONObject("data").getString("id");
        UserInformActivity inform = start(UserInformActivity.class);
        RecyclerView list = inform.findViewById(R.id.rv_user_inform);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.iv_article_reedit).performClick();

        IssueDynamicActivity e = open(shadowOf(inform).getNextStartedActivity());
        // Label ids 2 and 8 come back as chip indexes 1 and 7, so each id is one more than its
        // zero-based chip position.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(1, 7)), ((TagFlowLayout) e.findViewById(R.id.tag_layout)).getSelectedList());
        type(e, R.id.ed_issue_content, "改过的文字");
        e.findViewById(R.id.sb_issue_article).performClick();
        waitFor(e::isFinishing);
        JSONObject after = call("GET", "/article/detail", token, "article_id", id).getJSONObject("data");
        assertEquals("改过的文字", after.getString("content"));
        // Tags are stored and returned by their names.
        assertEquals("[\"情感\",\"宠物\"]", after.getJSONArray("label").toString());
    }

    @Test
    public void publishesAVideoAsVideoWithAnMp4KeyAndItsReEditKeepsItAVideo() throws Exception {
        String token = signIn("13800000106", "小强", 1);
        device();
        IssueDynamicActivity a = open();
        // The play button opens the picker for a video.
        a.findViewById(R.id.iv_issue_select_play).performClick();
        idle(100);
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        File f = new File(a.getCacheDir(), "clip.mov");
        Files.write(f.toPath(), JPEG);
        LocalMedia m = new LocalMedia();
        m.setPath("content://media/external/video/media/7");
        m.setRealPath(f.getPath());
        // A quicktime file with a 480 x 640 size and 3000 ms length; its upload key must still end
        // in .mp4.
        m.setMimeType("video/quicktime");
        m.setWidth(480);
        m.setHeight(640);
        m.setDuration(3000);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        idle(100);
        // A video alone is enough to enable publishing.
        assertTrue(a.findViewById(R.id.sb_issue_article).isEnabled());
        a.findViewById(R.id.sb_issue_article).performClick();
        waitLong(a::isFinishing);

        JSONObject post = call("GET", "/article/getList", token, "type", "4", "page", "0").getJSONArray("data").getJSONObject(0);
        // The video goes into the video field, and no picture is stored.
        assertEquals(0, post.getJSONArray("pic").length());
        assertTrue(post.getString("video"), post.getString("video").endsWith("-1--480x640.mp4"));
        String video = post.getString("video");

        UserInformActivity inform = start(UserInformActivity.class);
        RecyclerView list = inform.findViewById(R.id.rv_user_inform);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.iv_article_reedit).performClick();
        IssueDynamicActivity e = open(shadowOf(inform).getNextStartedActivity());
        type(e, R.id.ed_issue_content, "视频第二版");
        e.findViewById(R.id.sb_issue_article).performClick();
        waitFor(e::isFinishing);

        JSONObject after = call("GET", "/article/detail", token, "article_id", post.getString("id")).getJSONObject("data");
        assertEquals("视频第二版", after.getString("content"));
        // Re-editing only the text keeps the same video key and still stores no picture.
        assertEquals(video, after.getString("video"));
        assertEquals(0, after.getJSONArray("pic").length());
    }
}
