/*
 * Exercises label editing started from the personal data screen. The editor is opened from the
 * screen's label row; chips are picked from presets, added through CustomTagActivity, or dropped
 * by tapping a chosen chip; then the editor is saved. These activities are started on their own,
 * so openEditor and saveAndReturn pass the captured intents and results between them with
 * receiveResult. Saved labels are read back from the label field of /account/info, and the
 * personal data screen's label_layout child count shows what it displays. User info and start
 * config are cached in SaveUtils before the screens open.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Profile labels from the personal data screen: preset chips, a custom tag, the limit of five, save and show. */
public class UserLabelActivityTest extends AppTestBase {

    /**
     * Returns the label field kept on the server, which the tests compare as a JSON array string.
     */
    private String labelsOf(String token) throws Exception {
        return call("GET", "/account/info", token).getJSONObject("data").getString("label");
    }

    /** Opens the label editor from the personal data screen. */
    private UserLabelActivity openEditor(PersonalDataActivity data) {
        // The label row must start the editor with the boolean extra b set to true.
        data.findViewById(R.id.super_label).performClick();
        Intent i = shadowOf(data).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("b", false));
        return start(UserLabelActivity.class, i);
    }

    /** Saves in the editor and hands its result back to the personal data screen. */
    private void saveAndReturn(PersonalDataActivity data, UserLabelActivity editor) {
        // idle lets pending UI work finish before saving; receiveResult matches the editor's
        // result to the screen's request by the intent passed first; the last idle lets the screen
        // redraw its labels.
        idle(100);
        editor.findViewById(R.id.sb_save_tag).performClick();
        waitFor(editor::isFinishing);
        shadowOf(data).receiveResult(new Intent(data, UserLabelActivity.class).putExtra("b", true),
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(100);
    }

    /**
     * Text of the i-th chip: each chip is a ViewGroup whose first child is the TextView holding
     * the label.
     */
    private static String chip(ViewGroup layout, int i) {
        return ((TextView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    @Test
    public void presetAndCustomLabelsUpToFiveAreSavedAndShown() throws Exception {
        String token = signIn("13800000401", "Leo", 1);
        // One existing label is stored on the server, then the account info and start config are
        // cached before the personal data screen opens.
        call("POST", "/account/info", token, "label", "电影迷");
        SaveUtils.saveSp("user_info", call("GET", "/account/info", token).toString());
        SaveUtils.saveSp("service_config", call("GET", "/config/start", null).toString());
        PersonalDataActivity data = start(PersonalDataActivity.class);
        // The single stored label shows as one chip.
        assertEquals(1, ((ViewGroup) data.findViewById(R.id.label_layout)).getChildCount());

        UserLabelActivity editor = openEditor(data);
        ViewGroup presets = editor.findViewById(R.id.tag_layout);
        ViewGroup chosen = editor.findViewById(R.id.tag_select_layout);
        TextView count = editor.findViewById(R.id.tv_tag_num);
        // candidates for a man: label_m (5) then label (10); the current label is preselected
        assertEquals(15, presets.getChildCount());
        // The counter reads chosen/5, and the stored label already counts as one.
        assertEquals("已选标签(1/5)", count.getText().toString());
        presets.getChildAt(0).performClick();
        assertEquals("已选标签(2/5)", count.getText().toString());

        // custom tag
        editor.findViewById(R.id.rl_add_tag).performClick();
        // The custom tag screen is started with the editor's own intent, so its result can be
        // routed back to the editor.
        Intent ci = shadowOf(editor).getNextStartedActivity();
        CustomTagActivity custom = start(CustomTagActivity.class, ci);
        ((EditText) custom.findViewById(R.id.ed_custom_tag)).setText(" 爱猫 ");
        // Saving finishes the custom tag screen at once; its result, with the spaces trimmed,
        // becomes the third chosen chip.
        custom.findViewById(R.id.sb_save_tag).performClick();
        assertTrue(custom.isFinishing());
        shadowOf(editor).receiveResult(ci, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        idle(100);
        assertEquals("已选标签(3/5)", count.getText().toString());
        assertEquals("爱猫", chip(chosen, 2));

        // two more presets make five; a sixth preset is not taken and the custom tag button refuses
        presets.getChildAt(1).performClick();
        // From 3/5, the first two taps reach 4/5 and 5/5, and the third is not taken, so the
        // counter stays at 5/5.
        presets.getChildAt(2).performClick();
        presets.getChildAt(3).performClick();
        assertEquals("已选标签(5/5)", count.getText().toString());
        idle(100);
        // At the limit, the add-tag button shows a toast instead of starting the custom tag
        // screen.
        editor.findViewById(R.id.rl_add_tag).performClick();
        assertEquals("最多只能添加五个标签,请先取消已选的标签哦~", ShadowToast.getTextOfLatestToast());

        // tapping a chosen chip (the custom one, listed first) drops it
        assertEquals("爱猫", chip(chosen, 0));
        chosen.getChildAt(0).performClick();
        // With the custom tag dropped, four remain.
        assertEquals("已选标签(4/5)", count.getText().toString());
        saveAndReturn(data, editor);
        // The stored order is the three accepted presets and then the original 电影迷, and the
        // personal data screen shows four chips.
        assertEquals("[\"阳光男孩\",\"暖男\",\"理工男\",\"电影迷\"]", labelsOf(token));
        assertEquals(4, ((ViewGroup) data.findViewById(R.id.label_layout)).getChildCount());
    }

    @Test
    public void firstLabelsOfUserWithoutAnyShowOnPersonalData() throws Exception {
        String token = signIn("13800000402", "Lia", 2);
        // Only the start config and user_sex are cached here; no user_info is saved, for a user
        // with no labels.
        SaveUtils.saveSp("service_config", call("GET", "/config/start", null).toString());
        SaveUtils.saveSp("user_sex", "2");
        PersonalDataActivity data = start(PersonalDataActivity.class);
        // With no labels, the row's second child shows the placeholder text.
        assertEquals("您还未设置标签哦", ((TextView) ((ViewGroup) data.findViewById(R.id.super_label)).getChildAt(1)).getText().toString());

        UserLabelActivity editor = openEditor(data);
        ViewGroup presets = editor.findViewById(R.id.tag_layout);
        // Save is disabled while nothing is chosen.
        assertFalse(editor.findViewById(R.id.sb_save_tag).isEnabled());
        presets.getChildAt(0).performClick();
        saveAndReturn(data, editor);
        // The first preset offered to this user is 软妹子; it is stored alone and shown as the one
        // chip.
        assertEquals("[\"软妹子\"]", labelsOf(token));
        ViewGroup shown = data.findViewById(R.id.label_layout);
        assertEquals(1, shown.getChildCount());
        assertEquals("软妹子", chip(shown, 0));
    }

    @Test
    public void aSavedCustomLabelStaysWhenAPresetIsAdded() throws Exception {
        String token = signIn("13800000403", "Max", 1);
        // 爱猫, the tag added as custom in the first test, is stored ahead of any change.
        call("POST", "/account/info", token, "label", "爱猫");
        SaveUtils.saveSp("user_info", call("GET", "/account/info", token).toString());
        SaveUtils.saveSp("service_config", call("GET", "/config/start", null).toString());
        PersonalDataActivity data = start(PersonalDataActivity.class);

        UserLabelActivity editor = openEditor(data);
        ViewGroup presets = editor.findViewById(R.id.tag_layout);
        presets.getChildAt(0).performClick();
        assertEquals("已选标签(2/5)", ((TextView) editor.findViewById(R.id.tv_tag_num)).getText().toString());
        saveAndReturn(data, editor);
        // The earlier label keeps its place ahead of the newly added first preset.
        assertEquals("[\"爱猫\",\"阳光男孩\"]", labelsOf(token));
    }
}
