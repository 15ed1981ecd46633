/*
 * Runs a one-to-one voice room with a matched user. initViews parses the peer from the intent,
 * fills the left and right profile cards, registers two NIM observers and starts a once-a-second
 * timer. Text and gift messages from the peer, and gifts the user sends, are appended to one list.
 * A hang-up notification from the peer ends the room. Every exit goes through end, whose finished
 * flag lets it act once. onDestroy unregisters the observers and restores the audio mode, mute and
 * speaker settings changed here.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.RandomMsgAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AllGiftListBean;
import com.ralbeno.lover.bean.ChatMsgBean;
import com.ralbeno.lover.bean.CustomImBean;
import com.ralbeno.lover.bean.NimPushBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.dataModel.GiveGifts;
import com.ralbeno.lover.listener.GiveGiftListener;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;

import java.util.List;

import org.json.JSONObject;

/**
 * 语音匹配成功后的语音房间。extra audioInfo = 对方的 NimPushBean JSON。左边是对方，右边是自己；
 * 房间消息（对方发来的文字、双方的礼物）显示在列表里。任何一方挂断（P2P 自定义通知 {"call_status":4}）
 * 都进入 VoiceTalkFinishActivity（audioInfo 带上 audioDuration）。
 */
public class VoiceMatchingActivity extends BaseActivity {
    TextView mVoiceDuration;
    ImageView mVoiceTrigger;
    ImageView mHandsFree;
    TextView mSelectVolume;
    TextView mSelectSpeaker;
    FrameLayout mFlCloseTips;
    CircularImageView mCivLeftHeader;
    CircularImageView mCivRightHeader;
    LinearLayout mLeftSex;
    LinearLayout mRightSex;
    TextView mLeftNickname;
    TextView mRightNickname;
    TextView mLeftAge;
    TextView mRightAge;
    TextView mLeftConstellation;
    TextView mRightConstellation;
    LinearLayout mLlTextChat;
    ImageView mIvVipFlag;
    RecyclerView mRvRandomMsg;
    CircularProgressBar circularProgressBar;
    ImageView mStartTextChat;
    LinearLayout mLlOpenGift;
    private NimPushBean nimPushBean;
    private String myNickname;
    private RandomMsgAdapter randomMsgAdapter;
    private AudioManager audioManager;
    /**
     * Elapsed seconds. The ticker advances it after each display, and duration() formats it as
     * mm:ss.
     */
    private int seconds;
    /**
     * Set by the first end call. Later calls, such as onDestroy after a hang-up, return at once
     * without sending a second notification or opening the finish page again.
     */
    private boolean finished;
    /**
     * Bound to the main looper, so the ticker updates the duration text on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is incremented, so the first tick displays 00:00. After
            // ticks at 0 s and 1 s, seconds is 2 while the text shows 00:01, and end records
            // 00:02.
            mVoiceDuration.setText(duration());
            seconds++;
            // The ticker reposts itself every 1000 ms until onDestroy removes all callbacks.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Registered in initViews. A batch may contain messages from other sessions, and those are
     * skipped.
     */
    private final Observer<List<IMMessage>> messageObserver = messages -> {
        for (IMMessage message : messages) {
            // Only messages whose session id equals the peer's identity are shown.
            if (!nimPushBean.identity.equals(message.getSessionId())) continue;
            ChatMsgBean bean = new ChatMsgBean();
            // msgDirect 1 marks the entry as coming from the peer. The user's own gift entries
            // leave msgDirect at its default.
            bean.msgDirect = 1;
            bean.nickname = nimPushBean.nickname;
            // Text becomes msgType 1 carrying its content. A custom message becomes a msgType 12
            // gift entry.
            if (message.getMsgType() == MsgTypeEnum.text) {
                bean.msgType = 1;
                bean.msgStr = message.getContent();
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomImBean gift = GsonUtils.jsonToBean(message.getAttachStr(), CustomImBean.class);
                // If the attachment does not parse into a CustomImBean, the message is skipped
                // rather than shown empty.
                if (gift == null) continue;
                bean.msgType = 12;
                bean.GiftName = gift.GiftName;
                bean.GiftImageUrl = gift.GiftImageUrl;
            } else {
                // Any other message type is ignored.
                continue;
            }
            addMsg(bean);
        }
    };

    /**
     * Ignores notifications from other sessions. A call_status equal to
     * RtcAudioCallActivity.HANG_UP ends the room without notifying back, because the peer already
     * hung up, and opens the finish page.
     */
    private final Observer<CustomNotification> hangUpObserver = notification -> {
        if (!nimPushBean.identity.equals(notification.getSessionId())) return;
        try {
            // Content that is not valid JSON is swallowed by the catch, and the room stays open.
            if (new JSONObject(notification.getContent()).optInt("call_status") == RtcAudioCallActivity.HANG_UP) end(false, true);
        } catch (Exception ignored) {
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.activity_voice_matching;
    }

    @Override
    public void initViews() {
        super.initViews();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Communication mode is set before anything else. onDestroy undoes it, even when the early
        // exit below finishes the activity.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        nimPushBean = GsonUtils.jsonToBean(getIntent().getStringExtra("audioInfo"), NimPushBean.class);
        // Without a parsable peer and its identity, messages cannot be routed. The activity toasts
        // and finishes before registering observers or starting the timer, and onDestroy checks
        // the same condition to skip unregistering.
        if (nimPushBean == null || nimPushBean.identity == null) {
            toast("对方已取消匹配");
            finish();
            return;
        }
        mLeftNickname.setText(nimPushBean.nickname);
        mLeftAge.setText(nimPushBean.age);
        mLeftConstellation.setText(nimPushBean.constellation);
        // sex 1 selects the male badge; any other value selects the female one.
        mLeftSex.setBackgroundResource(nimPushBean.sex == 1 ? R.mipmap.img_man_sex_a : R.mipmap.img_woman_sex_a);
        Tools.loadAvatarImage(MyApp.getContext(), nimPushBean.head_portrait, mCivLeftHeader);
        // The user's own profile comes from the stored user_info JSON. If it is missing, the right
        // card stays empty and myNickname stays null, and that null then labels the user's gift
        // entries.
        UserInfoBean me = GsonUtils.jsonToBean((String) SaveUtils.getSp("user_info", ""), UserInfoBean.class);
        if (me != null && me.data != null) {
            myNickname = me.data.nickname;
            mRightNickname.setText(myNickname);
            mRightAge.setText("" + me.data.age);
            mRightConstellation.setText(me.data.constellation);
            mRightSex.setBackgroundResource(me.data.sex == 1 ? R.mipmap.img_man_sex_a : R.mipmap.img_woman_sex_a);
            Tools.loadAvatarImage(MyApp.getContext(), me.data.head_portrait, mCivRightHeader);
        }
        randomMsgAdapter = new RandomMsgAdapter(this);
        mRvRandomMsg.setLayoutManager(new LinearLayoutManager(this));
        mRvRandomMsg.setAdapter(randomMsgAdapter);
        // Both observers are registered with true here and paired with false registrations in
        // onDestroy.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(hangUpObserver, true);
        // Starts the timer at once, so the first tick runs on the next main-loop pass.
        handler.post(ticker);
    }

    /**
     * Shared click handler. Any id not listed falls to default, which hangs up and shows the
     * finish page.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_voice_recording_trigger:
                // The selected state is the source of truth: selected means the microphone is
                // muted and the label says it is off.
                mVoiceTrigger.setSelected(!mVoiceTrigger.isSelected());
                audioManager.setMicrophoneMute(mVoiceTrigger.isSelected());
                mSelectVolume.setText(mVoiceTrigger.isSelected() ? "麦克风已关" : "麦克风已开");
                break;
            case R.id.iv_hands_free:
                // Selected means the speakerphone is on.
                mHandsFree.setSelected(!mHandsFree.isSelected());
                audioManager.setSpeakerphoneOn(mHandsFree.isSelected());
                mSelectSpeaker.setText(mHandsFree.isSelected() ? "免提已开" : "免提已关");
                break;
            case R.id.iv_close_safety_tips:
                mFlCloseTips.setVisibility(View.GONE);
                break;
            case R.id.civ_left_header:
                // Opens the peer's profile, passing user_id as a string.
                startActivity(new Intent(this, UserSpaceActivity.class).putExtra("user_id", nimPushBean.user_id + ""));
                break;
            case R.id.iv_vip_flag:
                toActivity(OpenVipActivity.class);
                break;
            case R.id.ll_open_gift:
                // The dialog receives the peer's user id and identity. On success the user's own
                // gift is appended locally, because messageObserver only adds received messages
                // from the peer.
                GiveGifts.init(this).showGiveGiftDialog(this, nimPushBean.user_id + "", nimPushBean.identity, new GiveGiftListener() {
                    @Override
                    public void GiveSuccess(AllGiftListBean.DataBean data) {
                        ChatMsgBean bean = new ChatMsgBean();
                        bean.msgType = 12;
                        bean.nickname = myNickname;
                        bean.GiftName = data.name;
                        bean.GiftImageUrl = data.picture;
                        addMsg(bean);
                    }

                    @Override
                    public void GiveFailure() {
                    }
                });
                break;
            case R.id.ll_text_chat:
                // 结束语音，转到和对方的文字聊天
                NimQuery.init().queryUserInfo(nimPushBean.identity, new NimQueryCallBack() {
                    @Override
                    public void OnSuccess(SessionListBean dataBean) {
                        PrivateChatActivity.start(VoiceMatchingActivity.this, nimPushBean.identity, null, null, nimPushBean.nickname);
                        end(true, false);
                    }

                    @Override
                    public void OnFail(String message) {
                        toast(message);
                    }
                });
                break;
            default:
                // iv_back / iv_voice_hang_up
                end(true, true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like a hang-up rather than simply closing the screen.
        end(true, true);
    }

    /**
     * Appends the entry at the end and scrolls to it. With 3 items, for example, the new entry
     * goes to index 3 and the list scrolls to 3.
     */
    private void addMsg(ChatMsgBean bean) {
        randomMsgAdapter.addItem(randomMsgAdapter.getItemCount(), bean);
        mRvRandomMsg.scrollToPosition(randomMsgAdapter.getItemCount() - 1);
    }

    /**
     * Formats seconds as zero-padded minutes and seconds: 125 gives 02:05. Minutes are not capped,
     * so 3600 gives 60:00.
     */
    private String duration() {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 结束语音：notifyPeer 时告诉对方挂断；showFinish 时打开通话结束页（audioInfo 带上本次时长）
     */
    private void end(boolean notifyPeer, boolean showFinish) {
        // Only the first caller decides whether a notification is sent and a finish page is shown.
        if (finished) return;
        finished = true;
        if (notifyPeer) {
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(nimPushBean.identity);
            notification.setSessionType(SessionTypeEnum.P2P);
            // This content matches what hangUpObserver parses, so a hang-up on either side ends
            // the other side's room.
            notification.setContent("{\"call_status\":" + RtcAudioCallActivity.HANG_UP + "}");
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        }
        if (showFinish) {
            // The duration is written onto the peer bean, and the whole bean is passed on as
            // audioInfo.
            nimPushBean.audioDuration = duration();
            startActivity(new Intent(this, VoiceTalkFinishActivity.class).putExtra("audioInfo", GsonUtils.beanToJson(nimPushBean)));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker first, so no tick touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (nimPushBean != null && nimPushBean.identity != null) {
            // If the room is left any other way, the peer still gets a hang-up. After an earlier
            // end, this call does nothing.
            end(true, false);
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(hangUpObserver, false);
        }
        // The audio settings changed here are reset in every case, including the early exit in
        // initViews.
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        super.onDestroy();
    }
}
