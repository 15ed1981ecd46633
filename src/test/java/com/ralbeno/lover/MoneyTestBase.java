package com.ralbeno.lover;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers shared by the money and gift tests (area D).
 */
public abstract class MoneyTestBase extends AppTestBase {
    /** A WeChat app on the device (it still can't pay: billing stays unpaid). */
    protected static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // A signature is set so that code reading the package signatures finds one.
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Clicks like a user: the click, then the main looper runs. */
    protected static void click(View v) {
        v.performClick();
        idle(50);
    }

    /** The visible texts of a view tree, each followed by '|'. */
    protected static String texts(View v) {
        // This hides AppTestBase.texts: a subtree that is not VISIBLE contributes nothing.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Wraps checked exceptions so it can be used inside lambdas such as waitFor conditions.
     */
    protected JSONArray list(String path, String token) {
        try {
            return call("GET", path, token).getJSONArray("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Buys gold as a paid order would give it (the test's own payment). */
    protected void buyGold(String token, String entity) throws Exception {
        String no = call("POST", "/pay/order", token, "entity", entity).getJSONObject("data").getString("order_no");
        // Marks the order paid at the backend without going through the app's payment screens.
        server.markPaid(no);
    }
}
