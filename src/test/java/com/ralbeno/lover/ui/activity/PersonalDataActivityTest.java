/*
 * Exercises PersonalDataActivity and its editors against the test server. Each test signs a user
 * in, starts the screen and reads row values through right. Editors are driven either by starting
 * the captured Intent as a new activity or by confirming a dialog found through clickText. Every
 * change is checked against the row text and the server's /account/info, plus the preferences
 * cache and the IM user record where relevant. The idle calls between steps let the previous
 * dialog and click finish before the next row is opened.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

/** The personal data screen and its editors; a nickname change syncs the profile to IM. */
public class PersonalDataActivityTest extends AppTestBase {

    /**
     * Each row is a ViewGroup whose child at index 1 is the value TextView; a row with any other
     * layout throws ClassCastException.
     */
    private static String right(android.app.Activity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Clicks the first TextView, searched depth first, whose text equals text exactly, and returns
     * performClick's result. It returns false when none matches, and the tests assert on that
     * result.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private JSONObject info(String token) throws Exception {
        return call("GET", "/account/info", token).getJSONObject("data");
    }

    @Test
    public void nicknameEditorSavesShowsAndSyncsProfileToIm() throws Exception {
        String token = signIn("13800000301", "Nick", 1);
        // The signature is set on the server before the screen opens, so the later IM check has a
        // known non-default value to wait for.
        call("POST", "/account/info", token, "introduce", "my sign");
        PersonalDataActivity a = start(PersonalDataActivity.class);
        assertEquals("Nick", right(a, R.id.stv_nickname));
        assertEquals("男", right(a, R.id.stv_sex));

        a.findViewById(R.id.stv_nickname).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The editor receives the current nickname in the "user_nickname" extra and is started
        // here with the same Intent a real launch would use.
        assertEquals("Nick", i.getStringExtra("user_nickname"));
        NickNameAmendActivity n = start(NickNameAmendActivity.class, i);
        EditText ed = n.findViewById(R.id.ed_nickname);
        ed.setText("   ");
        assertFalse(n.findViewById(R.id.sb_save_nickname).isEnabled());

        ed.setText(" Nico ");
        // " Nico " was typed but "Nico" is expected everywhere, so the saved nickname is trimmed.
        n.findViewById(R.id.sb_save_nickname).performClick();
        waitFor(n::isFinishing);
        assertEquals("Nico", right(a, R.id.stv_nickname));
        assertEquals("Nico", info(token).getString("nickname"));
        assertEquals("Nico", SaveUtils.getSp("user_nickname", ""));

        // UserInfoRefresh pushes the whole profile to the IM user info
        String identity = (String) SaveUtils.getSp("identity", "");
        // The IM update follows the save asynchronously. Waiting for the signature, which only the
        // full-profile push carries, ensures the name and extension below come from that push.
        waitFor(() -> "my sign".equals(ImCloud.get().user(identity).getSignature()));
        assertEquals("Nico", ImCloud.get().user(identity).getName());
        // The extension is a JSON string in which user_id is written as a quoted string value.
        assertTrue(ImCloud.get().user(identity).getExtension().contains("\"user_id\":\"" + info(token).getInt("user_id") + "\""));
    }

    @Test
    public void birthdayRegionAndSignatureEditorsSaveAndShow() throws Exception {
        String token = signIn("13800000302", "Bea", 2);
        PersonalDataActivity a = start(PersonalDataActivity.class);
        assertEquals("女", right(a, R.id.stv_sex));
        assertEquals("有个性，没签名！", right(a, R.id.stv_alter_signature));

        // birthday: a date in the future is refused by the backend, its message shows and the row keeps the old date
        a.findViewById(R.id.super_birthday).performClick();
        // The test sets the first NumberPicker inside the dialog content's nested layout to 2090,
        // which makes the chosen date lie in the future.
        Dialog cal = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) ((ViewGroup) cal.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getChildAt(0)).setValue(2090);
        assertTrue(clickText(cal.getWindow().getDecorView(), "确定"));
        waitFor(() -> "生日格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The row still shows the date it had before the refused save.
        assertEquals("1995-05-05", right(a, R.id.super_birthday));

        // the calendar opens 20 years back on 12-29
        idle(100);
        // Reopened and confirmed untouched, the calendar gives December 29 of the year twenty
        // years back, a date that falls in 摩羯座.
        a.findViewById(R.id.super_birthday).performClick();
        cal = ShadowDialog.getLatestDialog();
        assertTrue(clickText(cal.getWindow().getDecorView(), "确定"));
        String birth = (Calendar.getInstance().get(Calendar.YEAR) - 20) + "-12-29";
        waitFor(() -> birth.equals(right(a, R.id.super_birthday)));
        assertEquals("摩羯座", right(a, R.id.stv_constellation));
        assertEquals(birth, info(token).getString("birth"));
        // the same day on the lunar wheels is still saved as that date
        idle(100);
        a.findViewById(R.id.super_birthday).performClick();
        cal = ShadowDialog.getLatestDialog();
        // Switching to the lunar wheels and confirming the same day must leave the saved solar
        // date unchanged.
        assertTrue(clickText(cal.getWindow().getDecorView(), "农历"));
        assertTrue(clickText(cal.getWindow().getDecorView(), "确定"));
        // A fixed idle is used because the expected value equals the current one, so there is no
        // change for waitFor to detect.
        idle(1000);
        assertEquals(birth, info(token).getString("birth"));

        // region: the picker from assets/province_new.json, preselected at (4, 4)
        idle(500);
        a.findViewById(R.id.stv_user_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A different Dialog instance shows that the region picker, not the calendar, is the one
        // being confirmed.
        assertTrue(picker != cal);
        assertTrue(clickText(picker.getWindow().getDecorView(), "确定"));
        // The test waits until the row shows any region, then checks the server fields and the row
        // text, which joins province and city with no separator.
        waitFor(() -> !"".equals(right(a, R.id.stv_user_area)));
        JSONObject me = info(token);
        assertEquals("四川省", me.getString("prov"));
        assertEquals("绵阳市", me.getString("city"));
        assertEquals("四川省绵阳市", right(a, R.id.stv_user_area));

        // signature: AlterSignatureActivity saves introduce and posts 100003 back
        idle(100);
        a.findViewById(R.id.stv_alter_signature).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AlterSignatureActivity.class.getName(), i.getComponent().getClassName());
        AlterSignatureActivity s = start(AlterSignatureActivity.class, i);
        ((EditText) s.findViewById(R.id.edit_text)).setText("  ");
        s.findViewById(R.id.tv_rightTxt).performClick();
        // A blank signature is refused with a toast, and the editor stays open for the next
        // attempt.
        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.edit_text)).setText("sunny days");
        s.findViewById(R.id.tv_rightTxt).performClick();
        // Finishing the editor is the signal that the save returned, after which the row and the
        // server both carry the new text.
        waitFor(s::isFinishing);
        assertEquals("sunny days", right(a, R.id.stv_alter_signature));
        assertEquals("sunny days", info(token).getString("introduce"));
    }

    @Test
    public void avatarPickedFromAlbumIsUploadedAndSaved() throws Exception {
        String token = signIn("13800000303", "Ava", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        PersonalDataActivity a = start(PersonalDataActivity.class);
        a.findViewById(R.id.stv_header).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
        idle(100);
        // the album is the library's own screen: hand its callback a picked picture
        File png = File.createTempFile("head", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        LocalMedia m = new LocalMedia();
        m.setPath(png.getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String key = info(token).getString("head_portrait");
        assertTrue(key.startsWith("lv" + info(token).getInt("user_id") + "_"));
        waitFor(() -> ((String) SaveUtils.getSp("user_info", "")).contains(key));
    }
}
