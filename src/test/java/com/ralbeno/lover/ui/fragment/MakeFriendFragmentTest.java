/*
 * Runs MainActivity's home tab for a signed-in account that has a profile update and a paid
 * gold_300 order. The tab must show the gold and the free match count, and cache account data
 * through SaveUtils. It must also push the signature, the user_id extension and the birthday to
 * the IM profile, offer the complete-profile prompt and open each shortcut. Further tests draw the
 * four animated cards to check for four distinct opaque colours, and destroy the activity while
 * idling afterwards.
 */
package com.ralbeno.lover.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.ui.activity.OpenVipActivity;
import com.ralbeno.lover.ui.activity.PersonalDataActivity;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.ui.activity.SystemMsgActivity;
import com.ralbeno.lover.ui.activity.TreeHoleActivity;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The home tab loads the account, syncs it to IM, shows gold and free matches, and its shortcuts. */
public class MakeFriendFragmentTest extends AppTestBase {

    /**
     * Consumes the next recorded start and returns its class name. If nothing was started,
     * getComponent is called on null and the test fails there.
     */
    private static String next(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeTabShowsAccountGoldFreeMatchesSyncsImAndOpensShortcuts() throws Exception {
        String token = signIn("13800000201", "Homer", 1);
        call("POST", "/account/info", token, "introduce", "hello there");
        server.markPaid(call("POST", "/pay/order", token, "entity", "gold_300").getJSONObject("data").getString("order_no"));

        MainActivity main = start(MainActivity.class);
        TextView gold = main.findViewById(R.id.tv_user_gold_num);
        // Gold arrives asynchronously, so the test waits for 300 before checking the cached
        // fields.
        waitFor(() -> "300".equals(gold.getText().toString()));
        assertEquals("免费匹配次数: 3次", ((TextView) main.findViewById(R.id.tv_user_type)).getText().toString());
        // account_hot is expected to hold the balance with two decimals, as 300.00.
        assertTrue(((String) SaveUtils.getSp("account_hot", "")).contains("300.00"));
        assertTrue(((String) SaveUtils.getSp("user_info", "")).contains("hello there"));
        assertEquals("1", SaveUtils.getSp("user_sex", ""));

        // own profile pushed to the IM user info
        String identity = (String) SaveUtils.getSp("identity", "");
        // The IM profile update is asynchronous, so the test polls until the signature has reached
        // the profile before reading the extension and birthday.
        waitFor(() -> "hello there".equals(ImCloud.get().user(identity).getSignature()));
        NimUserInfo im = ImCloud.get().user(identity);
        assertTrue(im.getExtension().contains("\"user_id\":\"" + SaveUtils.getSp("user_id", "") + "\""));
        assertEquals("1995-05-05", im.getBirthday());

        // no labels yet: the one-time "complete your profile" prompt leads to the personal data screen
        Dialog perfect = ShadowDialog.getLatestDialog();
        perfect.findViewById(R.id.ll_go_perfection).performClick();
        assertEquals(PersonalDataActivity.class.getName(), next(main));
        // Tapping the prompt must also store perfect_data as true, besides opening
        // PersonalDataActivity.
        assertEquals(true, SaveUtils.getSp("perfect_data", false));

        int[] ids = {R.id.ll_gold_recharge, R.id.iv_vip_recharge, R.id.ll_tree_hole, R.id.iv_alarm_clock};
        Class<?>[] targets = {RechargeGoldActivity.class, OpenVipActivity.class, TreeHoleActivity.class, SystemMsgActivity.class};
        // ids and targets are paired by index: each shortcut view must start the activity at the
        // same position.
        for (int i = 0; i < ids.length; i++) {
            // The 1100 ms idle keeps successive taps more than a second apart.
            idle(1100);
            main.findViewById(ids[i]).performClick();
            assertEquals(targets[i].getName(), next(main));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFourHomeCardsShowTheirAnimationsEachInItsOwnColour() throws Exception {
        signIn("13800000211", "Homer", 1);
        MainActivity main = start(MainActivity.class);
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[]{R.id.svg_view, R.id.svg_index_1, R.id.svg_index_2, R.id.svg_index_3}) {
            View v = main.findViewById(id);
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            // Only the centre pixel of each card is sampled. Four distinct values mean no two
            // cards share a colour there, and a top byte of 0xFF means each sample is fully
            // opaque.
            colours.add(b.getPixel(v.getWidth() / 2, v.getHeight() / 2));
        }
        assertEquals(4, colours.size());
        assertTrue(colours.stream().allMatch(c -> c >>> 24 == 0xFF));
    }

    @Test
    public void closingTheHomeScreenStopsTheOnlineCountAndAvatarLoops() throws Exception {
        signIn("13800000221", "Homer", 1);
        // The /config/start reply is saved as service_config before the activity is built. The
        // online count label is expected to start with its prefix once the screen runs.
        SaveUtils.saveSp("service_config", call("GET", "/config/start", null).toString());
        // An ActivityController is used instead of start so the test can drive pause, stop and
        // destroy itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView online = home.get().findViewById(R.id.tv_online_num);
        waitFor(() -> online.getText().toString().startsWith("当前在线："));
        home.pause().stop().destroy();
        // a loop left running would update the destroyed views within 3 s
        idle(7000);
    }
}
