/*
 * One-to-one voice call screen for both incoming and outgoing invitations. Call progress is
 * signalled with P2P custom notifications: send builds them, and callObserver accepts only those
 * from the peer account for the same channel, turning an accept into startTalk and every other
 * status into ended. startTalk switches the audio mode and starts a once-per-second timer; ended
 * stops all pending handler tasks, restores the audio settings and leaves only the back button.
 * The talking and ended flags make each change happen once, so the buttons, the back key and
 * onDestroy can all call hangUp without sending a second status.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.netease.nim.uikit.utils.AgeUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.NimExtendBean;
import com.ralbeno.lover.bean.UserTaInfoBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.Tools;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一对一语音通话。extras：audio_call_invite（1 来电，0 去电），audio_call_room（频道号），user_sessionId（对方云信帐号）。
 * 邀请是 nrtc_netcall 消息 {status 0, channelId}；之后双方用 P2P 自定义通知
 * {"call_status":1 接听 / 2 拒绝 / 3 取消 / 4 挂断, "channelId"} 告知对方。
 */
public class RtcAudioCallActivity extends BaseActivity {
    /**
     * These values are the call_status numbers written into and read from the notification JSON.
     */
    static final int ACCEPT = 1, REJECT = 2, CANCEL = 3, HANG_UP = 4;
    ImageView mBack;
    CircularImageView mCivUserHeader;
    TextView mTvNickname;
    LinearLayout mLlUserSex;
    TextView mUserAge;
    TextView mUserConstellation;
    TextView mUserArea;
    TextView mUserCallComment;
    LinearLayout mInviteOperation;
    LinearLayout mLlReject;
    LinearLayout mLlAccept;
    LinearLayout mLlCancel;
    LinearLayout mLlGetBack;
    ImageView mVoiceTrigger;
    ImageView mHandsFree;
    RelativeLayout mRlOpenChat;
    TextView mVoiceDuration;
    ImageView mIvChatBg;
    /**
     * Peer account and channel id from the intent; incoming notifications must match both before
     * they are acted on.
     */
    private String sessionId, channelId;
    /**
     * talking turns true when the call is accepted; ended turns true on any ending and blocks
     * later transitions.
     */
    private boolean talking, ended;
    /**
     * Elapsed call seconds; they start at 0 for each call and are never reset.
     */
    private int seconds;
    private AudioManager audioManager;
    /**
     * One main-thread handler runs both the ticker and the no-answer timeout, so a single
     * removeCallbacksAndMessages(null) cancels both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Shows the count before adding to it, so the first display is 00:00; e.g. 75 seconds
            // shows 01:15.
            mVoiceDuration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            seconds++;
            // Reschedules itself every second until ended clears the handler.
            handler.postDelayed(this, 1000);
        }
    };
    // 去电 60 秒无人接听自动取消
    private final Runnable noAnswer = () -> {
        // Tells the callee the invitation is withdrawn before marking the call over locally.
        send(CANCEL);
        ended("对方无应答");
    };

    private final Observer<CustomNotification> callObserver = notification -> {
        // Notifications from any other account are ignored.
        if (!TextUtils.equals(sessionId, notification.getSessionId())) return;
        JSONObject json;
        try {
            // Content that is not valid JSON is dropped.
            json = new JSONObject(notification.getContent());
        } catch (Exception e) {
            return;
        }
        // Drops statuses that belong to a different call with the same peer.
        if (!TextUtils.equals(channelId, json.optString("channelId"))) return;
        // Unknown status values fall through with no effect.
        switch (json.optInt("call_status")) {
            case ACCEPT:
                // On the caller's side this is how talking starts; startTalk ignores it once
                // talking or ended.
                startTalk();
                break;
            case REJECT:
                ended("对方已拒绝");
                break;
            case CANCEL:
                ended("对方已取消");
                break;
            case HANG_UP:
                ended("通话已结束");
                break;
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.activity_rtc_audio_call;
    }

    @Override
    public void initViews() {
        super.initViews();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sessionId = getIntent().getStringExtra("user_sessionId");
        channelId = getIntent().getStringExtra("audio_call_room");
        // Incoming calls show accept and reject; outgoing calls show cancel and start the
        // 60-second no-answer timeout.
        if (getIntent().getIntExtra("audio_call_invite", 0) == 1) {
            mInviteOperation.setVisibility(View.VISIBLE);
            mUserCallComment.setText("邀请你语音通话...");
        } else {
            mLlCancel.setVisibility(View.VISIBLE);
            mUserCallComment.setText("正在等待对方接受邀请...");
            handler.postDelayed(noAnswer, 60000);
        }
        // Registered here and unregistered in onDestroy, so only a live screen reacts to call
        // statuses.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(callObserver, true);
    }

    @Override
    public void initData() {
        super.initData();
        // Looks up the peer's profile by the messaging account; its extension JSON may carry the
        // app's user_id for the fuller profile request.
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(sessionId))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                        // With no result, the nickname and avatar stay empty and no further
                        // request is made.
                        if (users == null || users.isEmpty()) return;
                        NimUserInfo user = users.get(0);
                        mTvNickname.setText(user.getName());
                        Tools.loadHeadImage(getActivity(), user.getAvatar(), mCivUserHeader);
                        NimExtendBean extend = GsonUtils.jsonToBean(user.getExtension(), NimExtendBean.class);
                        // Only a non-empty user_id triggers the second request.
                        if (extend != null && !TextUtils.isEmpty(extend.user_id)) getUserInfo(extend.user_id);
                    }
                });
    }

    /**
     * 对方资料（GET /account/userinfo）：性别、年龄、星座、地区
     */
    private void getUserInfo(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("user_id", userId);
        OkGoService.GET(this, "https://chat.example/account/userinfo", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                UserTaInfoBean bean = GsonUtils.jsonToBean(json.toString(), UserTaInfoBean.class);
                // Skips the update when the screen is already closing.
                if (bean == null || bean.data == null || isFinishing()) return;
                mTvNickname.setText(bean.data.nickname);
                Tools.loadAvatarImage(MyApp.getContext(), bean.data.head_portrait, mCivUserHeader);
                // The background is a blurred copy of the avatar, using the file host joined to
                // the stored path.
                Tools.loadImageBlurBg(getActivity(), "http://file.chat.example/" + bean.data.head_portrait, mIvChatBg);
                // sex 1 shows the male badge, and any other value shows the female badge.
                mLlUserSex.setBackgroundResource(bean.data.sex == 1 ? R.mipmap.img_man_sex_a : R.mipmap.img_woman_sex_a);
                // Age is worked out from the birth value by the UIKit helper.
                mUserAge.setText("" + AgeUtils.getAgeFromBirthTime(bean.data.birth));
                mUserConstellation.setText(bean.data.constellation);
                // Province and city are joined directly, with null parts shown as empty.
                mUserArea.setText((bean.data.prov == null ? "" : bean.data.prov) + (bean.data.city == null ? "" : bean.data.city));
            }

            @Override
            public void requestFailure(int code, String error) {
            }
        });
    }

    /**
     * Click handler for the call buttons; any view id not listed below ends the call and closes
     * the screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_accept:
                // The acceptance is sent to the caller first, then talking starts locally.
                send(ACCEPT);
                startTalk();
                break;
            case R.id.iv_voice_recording_trigger:
                // 静音：关闭麦克风
                mVoiceTrigger.setSelected(!mVoiceTrigger.isSelected());
                audioManager.setMicrophoneMute(mVoiceTrigger.isSelected());
                break;
            case R.id.iv_hands_free:
                mHandsFree.setSelected(!mHandsFree.isSelected());
                // Toggles the speakerphone to match the button's selected state.
                audioManager.setSpeakerphoneOn(mHandsFree.isSelected());
                break;
            case R.id.lly_get_back:
                // Shown only after the call has ended, so closing here sends nothing; hangUp in
                // onDestroy then does nothing.
                finish();
                break;
            default:
                // iv_reject / lly_cancel / iv_voice_hang_up / iv_back：结束通话并关闭
                hangUp();
                // hangUp runs first so the peer is told before the screen goes.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also ends the call before closing; a call that has already ended sends nothing.
        hangUp();
        super.onBackPressed();
    }

    /**
     * Chooses the status from the current stage: HANG_UP while talking, CANCEL while the caller's
     * cancel button is showing, otherwise REJECT for an incoming call not yet answered.
     */
    private void hangUp() {
        if (ended) return;
        send(talking ? HANG_UP : mLlCancel.getVisibility() == View.VISIBLE ? CANCEL : REJECT);
        // A local hang-up leaves the status text blank.
        ended("");
    }

    private void startTalk() {
        // Runs at most once, and not after the call ended, e.g. a late accept after a cancel is
        // ignored.
        if (talking || ended) return;
        talking = true;
        // Stops the no-answer timeout once the call is answered.
        handler.removeCallbacks(noAnswer);
        mInviteOperation.setVisibility(View.GONE);
        mLlCancel.setVisibility(View.GONE);
        mRlOpenChat.setVisibility(View.VISIBLE);
        mUserCallComment.setText("通话中");
        // Puts the audio system into call mode for the duration of the talk.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The first tick runs straight away, showing 00:00.
        handler.post(ticker);
    }

    /**
     * 通话结束：停计时、还原音频，只留下“返回”
     */
    private void ended(String comment) {
        // Set first, so any hangUp or startTalk from here on returns immediately.
        ended = true;
        // Passing null removes every pending task on this handler, both the ticker and the
        // timeout.
        handler.removeCallbacksAndMessages(null);
        // Undoes the mute, speaker and mode changes so they do not outlast the call.
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mInviteOperation.setVisibility(View.GONE);
        mLlCancel.setVisibility(View.GONE);
        mRlOpenChat.setVisibility(View.GONE);
        // Only the back row stays visible after a call ends.
        mLlGetBack.setVisibility(View.VISIBLE);
        mUserCallComment.setText(comment);
    }

    private void send(int status) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        // Built by joining strings, e.g. status 4 on channel 123 gives
        // {"call_status":4,"channelId":"123"}.
        notification.setContent("{\"call_status\":" + status + ",\"channelId\":\"" + channelId + "\"}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    @Override
    protected void onDestroy() {
        // Covers the screen closing any other way, so the peer still gets a final status; it does
        // nothing if the call already ended.
        hangUp();
        // Unregisters the same observer instance that was registered in initViews.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(callObserver, false);
        super.onDestroy();
    }
}
