/*
 * Supplies custom push data for outgoing instant messages through the UI kit's push content hook.
 * The payload map records the numeric value of the session type. For team and one-to-one sessions
 * it also records a session id. Custom push text is never supplied, because the content method
 * returns null.
 */
package com.ralbeno.lover.mixpush;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushContentProvider implements CustomPushContentProvider {


    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        return getPayload(message);
    }

    @Override
    public String getPushContent(IMMessage message) {
        return null;
    }

    /**
     * A null message yields a null payload. Otherwise the map always holds sessionType, and holds
     * sessionID only when a non-empty id was resolved. The two key spellings differ in case, so
     * readers must match them exactly.
     */
    private Map<String, Object> getPayload(IMMessage message) {

        if (message == null) {
            return null;
        }
        Map<String, Object> payload = new HashMap<String, Object>();
        int sessionType = message.getSessionType().getValue();
        payload.put("sessionType", sessionType);
        // Starts empty, so session types other than Team and P2P leave sessionID out of the
        // payload.
        String sessionId = "";
        // Team messages use the team session id, and one-to-one messages use the sender's account.
        // For example, a P2P message from account abc gives sessionID abc.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            sessionId = message.getSessionId();
        } else if (message.getSessionType() == SessionTypeEnum.P2P) {
            sessionId = message.getFromAccount();
        }
        // Also drops null or empty ids, so a P2P message with no sender account adds only
        // sessionType.
        if (!TextUtils.isEmpty(sessionId)) {
            payload.put("sessionID", sessionId);
        }
        Log.d("mix--","------------" + sessionId);
        return payload;
    }

    private void setHwField(Map<String, Object> payload, int sessionType, String sessionId) {

        String uri = String.format("pushscheme://com.huawei.codelabpush/deeplink?sessionID=%s&sessionType=%s", sessionId, sessionType);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String deeplink = intent.toUri(Intent.URI_INTENT_SCHEME);
        JSONObject clickAction = new JSONObject();
        JSONObject hwField = new JSONObject();
        try {
            clickAction.putOpt("type", 1).putOpt("intent", deeplink);
            hwField.putOpt("click_action", clickAction);
            payload.put("hwField", hwField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setOpField(Map<String, Object> payload, int sessionType, String sessionId) {
        Map<String, Object> opField = new HashMap<>();
        opField.put("click_action_type", 1);
        opField.put("click_action_activity", "com.oppo.codelabpush.intent.action.test");
        JSONObject actionParam = new JSONObject();
        try {
            actionParam.putOpt("sessionID", sessionId);
            actionParam.putOpt("sessionType", sessionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        opField.put("action_parameters", actionParam.toString());
        payload.put("oppoField", opField);
    }

}
