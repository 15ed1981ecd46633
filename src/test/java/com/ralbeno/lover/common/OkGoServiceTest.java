/*
 * Tests OkGoService, the app's HTTP layer, in two ways. The first test uses the real backend: a
 * second login with the same phone makes the saved token stale, so opening MainActivity shows the
 * expiry dialog, whose confirm button clears the saved login and opens LoginActivity, and the
 * dialog comes again the next time the process meets the stale token. The other tests point
 * lover.server at a local HttpServer that returns one canned body for every request and records
 * the request. They check which status codes reach the listener, which ones toast, and that a POST
 * carries a SHA-1 signature over its sorted parameters.
 */
package com.ralbeno.lover.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.ui.activity.LoginActivity;
import com.ralbeno.lover.utils.SaveUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Logging out on a 403, and the transport rules every endpoint rests on: which codes reach the caller, the signed token. */
public class OkGoServiceTest extends AppTestBase {
    private HttpServer canned;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile, like the
     * recorded fields below.
     */
    private volatile String answer;
    /**
     * The sign and timestamp headers of the last request and its raw query, or its form body when
     * there is no query.
     */
    private volatile String sign, timestamp, sent;

    @After
    public void stopCanned() {
        if (canned != null) canned.stop(0);
    }

    /** Points the app at a server that answers every request with the given body and records what it got. */
    private void cannedServer() throws Exception {
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", x -> {
            sign = x.getRequestHeaders().getFirst("sign");
            timestamp = x.getRequestHeaders().getFirst("timestamp");
            String q = x.getRequestURI().getRawQuery();
            // A GET sends its parameters in the query and a POST in the body, so one field serves
            // both.
            sent = q != null ? q : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        canned.start();
        // Replaces the address the base class set, so the app's requests reach this server.
        System.setProperty("lover.server", "http://127.0.0.1:" + canned.getAddress().getPort());
    }

    /**
     * Records each callback as "code message", success and failure alike, so a test can compare
     * the whole list as one string.
     */
    private static class Calls implements OnRequestListener {
        final List<String> got = new ArrayList<>();

        public void requestSuccess(int code, JSONObject json, String message) {
            got.add(code + " " + message);
        }

        public void requestFailure(int code, String message) {
            got.add(code + " " + message);
        }
    }

    /** Sends one request with the canned answer; returns what reached the listener. */
    private List<String> send(boolean post, String answerJson) {
        // Each send builds a fresh plain Activity as the request's context and idles 500 ms for
        // the answer; the value "x y" shows how spaces are encoded.
        answer = answerJson;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        Map<String, String> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        if (post) OkGoService.POST(activity, "https://api.example/t", params, calls);
        else OkGoService.GET(activity, "https://api.example/t", params, calls);
        idle(500);
        return calls.got;
    }

    private Map<String, String> sentParams() throws Exception {
        Map<String, String> form = new TreeMap<>();
        // Splits the last query or body on '&' and '=' and URL-decodes each value; the TreeMap
        // sorts the keys, so toString is stable.
        for (String kv : sent.split("&")) form.put(kv.split("=")[0], URLDecoder.decode(kv.split("=")[1], "UTF-8"));
        return form;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Another login with the same phone (another device) makes the earlier token stale. */
    private void loginElsewhere(String phone) throws Exception {
        String img = call("GET", "/code/math", null).getJSONObject("data").getString("imgtoken");
        call("POST", "/code/send/" + img, null, "mobile", phone, "code", server.captchaAnswer(img));
        call("POST", "/login/sms", null, "mobile", phone, "code", server.smsCode(phone));
    }

    private Dialog expiryDialogOn(Activity activity) {
        // Waits until a dialog is showing that holds the expiry text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的登录已过期，请重新登录") != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void expiredSessionShowsDialogClearsLoginAndOpensLoginEveryTime() throws Exception {
        String stale = signIn("13800000031", "小张", 1);
        loginElsewhere("13800000031");
        MainActivity main = start(MainActivity.class);
        Dialog dialog = expiryDialogOn(main);
        // Confirming dismisses the dialog, starts LoginActivity, finishes Main and resets token,
        // user_info and login_success.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        idle(100);

        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The defaults passed differ from the expected values, so these checks prove that the keys
        // were overwritten and not merely absent.
        assertEquals("", SaveUtils.getSp("token", "x"));
        assertEquals("", SaveUtils.getSp("user_info", "x"));
        assertEquals(false, SaveUtils.getSp("login_success", true));

        // the same process meets an expired session again: the dialog comes again
        ShadowDialog.reset();
        // Puts the stale token back in the same process, so the second launch meets it again.
        SaveUtils.saveSp("token", stale);
        MainActivity again = start(MainActivity.class);
        assertNotNull(expiryDialogOn(again));
    }

    @Test
    public void getPassesEveryErrorOnAndToastsTheKnownCodes() throws Exception {
        cannedServer();
        SaveUtils.saveSp("token", "tk1");
        // For a GET, codes 400 and 422 both reach the listener, and 422 also shows the
        // parameter-error toast.
        assertEquals("[400 手机号不对]", send(false, "{\"status_code\":400,\"message\":\"手机号不对\"}").toString());
        assertEquals("[422 x]", send(false, "{\"status_code\":422,\"message\":\"x\"}").toString());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Code 300 reaches the listener without a new toast.
        assertEquals("[300 x]", send(false, "{\"status_code\":300,\"message\":\"x\"}").toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A 200 body with no message field reaches the listener as -1 with the network-error text;
        // a 200 with a message goes through as it is.
        assertEquals("[-1 网络连接异常]", send(false, "{\"status_code\":200,\"data\":{}}").toString());
        assertEquals("[200 好]", send(false, "{\"status_code\":200,\"message\":\"好\"}").toString());
        // The GET carried only the two given parameters, with no token, although a token is saved.
        assertEquals("{a=1, b=x y}", sentParams().toString());
    }

    @Test
    public void postSignsParamsWithTokenAndPassesErrorCodes() throws Exception {
        cannedServer();
        SaveUtils.saveSp("token", "tk1");
        assertEquals("[402 金币不足]", send(true, "{\"status_code\":402,\"message\":\"金币不足\"}").toString());
        // Code 402 reaches the listener, while 409 does not; only its conflict toast shows.
        assertEquals("[]", send(true, "{\"status_code\":409,\"message\":\"x\"}").toString());
        assertEquals("请求发生冲突", ShadowToast.getTextOfLatestToast());

        assertEquals("{a=1, b=x y, token=tk1}", sentParams().toString());
        // The expected signature is the lowercase hex SHA-1 of the sorted, form-encoded parameters
        // with the token, then the request URL, the timestamp header and a fixed suffix; here the
        // first part is a=1&b=x+y&token=tk1.
        String signed = "a=1&b=x+y&token=tk1" + "https://api.example/t" + timestamp + "ralbeno";
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8))) {
            sha1.append(String.format("%02x", b));
        }
        assertEquals(sha1.toString(), sign);
    }
}
