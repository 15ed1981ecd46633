/*
 * Shows one bottle the current user sent, with the user's letter on the left and, when someone
 * replied, the replier's answer on the right. Voice notes for either side play through a shared
 * MediaPlayer, with a per-second countdown on the matching label. The title bar's right icon opens
 * a bottom dialog to report the replier, blacklist them or delete the bottle, each backed by a
 * POST. The chat entry opens a private session with the replier only for VIP users. initViews
 * parses the intent extra into dataBean, which initData and every click handler read afterwards.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioPlayer;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.BottleInfoBean;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.dataModel.UserMember;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The activity itself is the prepared and completion listener for the player it creates in
 * initViews and for the completion of every player startPlayer creates.
 */
public class SendBottleActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.civ_left_header)
    CircularImageView mCivLeftHeader;
    @BindView(R.id.tv_left_name)
    TextView mLeftName;
    @BindView(R.id.tv_left_content)
    TextView mLeftContent;
    @BindView(R.id.iv_left_voice)
    ImageView mIvLeftVoice;
    @BindView(R.id.tv_left_voice_time)
    TextView mLeftVoiceTime;
    @BindView(R.id.ll_left_voice_msg)
    LinearLayout mLeftVoiceMsg;
    @BindView(R.id.civ_right_header)
    CircularImageView mCivRightHeader;
    @BindView(R.id.tv_right_name)
    TextView mRightName;
    @BindView(R.id.tv_right_content)
    TextView mRightContent;
    @BindView(R.id.iv_right_voice)
    ImageView mIvRightVoice;
    @BindView(R.id.tv_right_voice_time)
    TextView mRightVoiceTime;
    @BindView(R.id.ll_right_voice_msg)
    LinearLayout mRightVoiceMsg;
    @BindView(R.id.ll_send_pillow_talk)
    LinearLayout mLlSendChat;
    @BindView(R.id.ll_empty_reply)
    LinearLayout mEmptyReply;
    /**
     * Raw JSON from the "th_reply_data" extra, kept so initData can log what was parsed.
     */
    private String bottleData;
    private String replyTitle;

    /**
     * Created with the activity, so the runnables it posts run on the thread that built the
     * activity; startPlayer uses it to start its countdown timer.
     */
    Handler handler = new Handler();
    /**
     * 音频相关
     *
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected int getContentResId() {
        return R.layout.activity_th_reply_details;
    }

    @Override
    public void initViews() {
        super.initViews();

        tb.showTitleBar(tb);
        tb.setContent("发出的");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        tb.showRightImg();
        tb.setRightImg(R.mipmap.img_user_report);
        tb.hiddenRightTwoImg();

        // Sets up the first player with this activity as listener; startPlayer releases it and
        // builds a new one before any clip plays.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        bottleData = getIntent().getStringExtra("th_reply_data");
        // If parsing yields null, initData fills nothing and leaves the layout's default
        // visibility in place.
        dataBean = GsonUtils.jsonToBean(bottleData, BottleInfoBean.DataBean.class);
    }

    @Override
    public void initData() {
        super.initData();
        if (dataBean != null) {
            xLog.e("th_reply_data---" + bottleData);
            // The left voice row appears only when the letter has an attachment name, which is
            // appended to the file host prefix.
            if (!TextUtils.isEmpty(dataBean.letter_annex)) {
                mLeftVoiceMsg.setVisibility(View.VISIBLE);
                String url = "http://files.bottle-chat.example/" + dataBean.letter_annex;
                long duration = AudioPlayer.getAudioDuration(url);
                // The duration is integer-divided by 1000, so 4500 becomes "4 ''" and anything
                // under 1000 shows "0 ''".
                mLeftVoiceTime.setText(duration / 1000 + " ''");
            } else {
                mLeftVoiceMsg.setVisibility(View.GONE);
            }
            // A reply counts as present when there is a replier (id 0 stands for none); without
            // one, both the reply block and the send-chat entry are hidden.
            if (dataBean.ob_user != null && dataBean.ob_user.id != 0) {
                mEmptyReply.setVisibility(View.VISIBLE);
                mLlSendChat.setVisibility(View.VISIBLE);

                // The right voice row is decided only inside the replier branch, the same way as
                // the left one.
                if (!TextUtils.isEmpty(dataBean.replying_annex)) {
                    mRightVoiceMsg.setVisibility(View.VISIBLE);
                    String url = "http://files.bottle-chat.example/" + dataBean.replying_annex;
                    long duration = AudioPlayer.getAudioDuration(url);
                    mRightVoiceTime.setText(duration / 1000 + " ''");
                } else {
                    mRightVoiceMsg.setVisibility(View.GONE);

                }
            } else {
                mLlSendChat.setVisibility(View.GONE);
                mEmptyReply.setVisibility(View.GONE);
            }
            String leftUrl = (String) SaveUtils.getSp("user_nickname", "");
            String rightUrl = (String) SaveUtils.getSp("user_via", "");
            // The left header is loaded from the "user_via" preference.
            Tools.loadHeadImage(this, rightUrl, mCivLeftHeader);
            // 没有回复者时不加载右侧信息
            if (dataBean.ob_user != null) {
                String url = "http://files.bottle-chat.example/" + dataBean.ob_user.head_portrait;
                Tools.loadHeadImage(this, url, mCivRightHeader);
            }
            mLeftName.setText("我");
            if (dataBean.ob_user != null) {
                mRightName.setText(dataBean.ob_user.nickname);
            }
            // Both texts are set even without a replier; the right text then stays inside the
            // hidden reply block.
            mLeftContent.setText(dataBean.letter);
            mRightContent.setText(dataBean.replying);
        }
    }

    @Override
    public void onRightImgClick() {
        // The right icon in the title bar opens the report, blacklist and delete dialog.
        getShieldUser();
    }

    /**
     * Shared parsed bottle data; the click handlers and dialogs dereference it, and several also
     * dereference ob_user.
     */
    BottleInfoBean.DataBean dataBean;

    @OnClick({R.id.ll_left_voice_msg, R.id.ll_right_voice_msg, R.id.ll_send_pillow_talk})
    public void onViewClicked(View view) {
        // The views are told apart by id because one method serves all three bound clicks.
        switch (view.getId()) {
            case R.id.ll_left_voice_msg:
                // Type 0 tells startPlayer to swap the left icon and, when the clip ends, to
                // restore it.
                startPlayer("http://files.bottle-chat.example/" + dataBean.letter_annex, mLeftVoiceTime, 0);

                break;
            case R.id.ll_right_voice_msg:
                startPlayer("http://files.bottle-chat.example/" + dataBean.replying_annex, mRightVoiceTime, 1);

                break;
            case R.id.ll_send_pillow_talk:
                // Reads the stored VIP flag with a default of 0; the cast expects an Integer, and
                // only the value 1 opens chat, while any other value shows the membership dialog.
                int vip = (int)SaveUtils.getSp("user_vip",0);
                if (vip == 1){
                    // The chat opens with the replier (ob_user); the author (user) is me.
                    NimQuery.init().queryUserInfo(dataBean.ob_user.identity, new NimQueryCallBack() {
                        @Override
                        public void OnSuccess(SessionListBean data) {
                            // On success it builds a customization with five input actions and
                            // installs it as the common one-to-one customization before opening
                            // the chat with the replier's identity and nickname; a failure does
                            // nothing.
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actions = new ArrayList<>();
                            actions.add(new ImageAction());
                            actions.add(new AVChatAction(ChannelType.AUDIO));
                            actions.add(new TakePictureAction());
                            actions.add(new LocationAction());
                            actions.add(new SnapChatAction());
                            customization.actions = actions;
                            NimUIKit.setCommonP2PSessionCustomization(customization);
                            PrivateChatActivity.start(getActivity(), dataBean.ob_user.identity, customization, null, dataBean.ob_user.nickname);
                        }

                        @Override
                        public void OnFail(String msg) {
                        }
                    });
                }else {
                    //会员弹窗
                    UserMember.init(getActivity()).openVipDialog();
                }
                break;
            default:

                break;
        }
    }

    /**
     * 添加黑名单
     */
    private void AddBlacklist() {
        // Sends the replier's id; the screen closes and shows the server message only when the
        // response parses into a BaseBean, and failures are silent.
        Map<String, String> params = new HashMap<>();
        params.put("id", dataBean.ob_user.id + "");
        OkGoService.POST(this, "https://api.bottle-chat.example/black/0", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int statusCode, JSONObject obj, String msg) {
                BaseBean bean = GsonUtils.jsonToBean(obj.toString(), BaseBean.class);
                if (bean != null) {
                    toast(bean.message);
                    finish();
                }
            }

            @Override
            public void requestFailure(int statusCode, String msg) {

            }
        });
    }

    /**
     * Same request shape and outcome as AddBlacklist; it is reached from the confirm button in
     * getShieldTa.
     */
    private void shieldContent() {
        Map<String, String> params = new HashMap<>();
        params.put("id", dataBean.ob_user.id + "");
        OkGoService.POST(this, "https://api.bottle-chat.example/black/0", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int statusCode, JSONObject obj, String msg) {
                BaseBean bean = GsonUtils.jsonToBean(obj.toString(), BaseBean.class);
                if (bean != null) {
                    toast(bean.message);
                    finish();
                }
            }

            @Override
            public void requestFailure(int statusCode, String msg) {

            }
        });
    }


    /**
     * Builds a fresh player for url, and once the seek to 0 completes it starts a countdown that
     * rewrites view every second. It returns false when loading throws IOException, after tearing
     * the player down and nulling the field.
     */
    private boolean startPlayer(String url, final TextView view, final int type) {
        xLog.e("startPlayer-----" + url);
        // The stop icon is shown before loading, so it is already visible while prepare blocks.
        if (type == 0){
            mIvLeftVoice.setImageResource(R.mipmap.img_audio_stop_white);
        }else {
            mIvRightVoice.setImageResource(R.mipmap.img_audio_stop_blue);
        }
        // Releasing the previous player first means only one clip plays, and a second tap restarts
        // the clip from scratch.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(url);
            // prepare() is synchronous, so a bad or unreachable url surfaces here as IOException
            // and jumps to the catch.
            mMediaPlayer.prepare();
            // The seek to 0 is what triggers the seek-complete callback below, and that callback
            // drives the countdown.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer.start();
            });

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // The countdown uses the clip length in milliseconds with one-second ticks;
                    // for 3200 the label counts down through "3 ''", "2 ''" and so on, then
                    // onFinish resets it to "3 ''" and restores the play icon.
                    int duration = mp.getDuration();
                    xLog.e("onPrepared----" + duration);
                    handler.postDelayed(() -> {
                        new CountDownTimer(duration, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                xLog.e("onPrepared--millis--" + millisUntilFinished);
                                view.setText(millisUntilFinished / 1000 + " ''");
                            }

                            @Override
                            public void onFinish() {
                                view.setText(duration / 1000 + " ''");
                                if (type == 0){
                                    mIvLeftVoice.setImageResource(R.mipmap.img_white_content_vi);
                                }else {
                                    mIvRightVoice.setImageResource(R.mipmap.img_black_content_vi);
                                }
                            }
                        }.start();
                    }, 0);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // stop() throws IllegalStateException on a player that never started, so it is ignored
            // before reset and release.
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return mMediaPlayer != null;
    }




    //个人操作 屏蔽操作
    private void getShieldUser() {
        xLog.d("getAlterPhoto---------");
        // In the bottom dialog the shield entry is hidden and the delete entry is shown, so the
        // dialog offers report, blacklist, delete and cancel.
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_shield_user, R.style.dialog_lhp, (view, utils) -> {

            TextView tv_shield_ta_article = view.findViewById(R.id.tv_shield_ta_article);
            TextView tv_blacklist_ta = view.findViewById(R.id.tv_blacklist_ta);
            TextView tv_report_content = view.findViewById(R.id.tv_report_content);
            TextView tv_del_ta = view.findViewById(R.id.tv_del_ta);
            TextView dialog_cancel = view.findViewById(R.id.dialog_cancel);

            tv_shield_ta_article.setVisibility(View.GONE);
            tv_del_ta.setVisibility(View.VISIBLE);

            tv_report_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();

                    // Reporting needs a replier with a non-zero id; otherwise the toast tells the
                    // user they cannot report themselves.
                    if (dataBean.ob_user != null && dataBean.ob_user.id != 0) {
                        Intent intent = new Intent(SendBottleActivity.this, ReportOthersActivity.class);
                        intent.putExtra("user_id", dataBean.ob_user.id + "");
                        startActivity(intent);
                    } else {
                        toast("不能举报自己哦");
                    }
                }
            });

            // Delete calls the API right away, without the confirm step that blacklisting has.
            tv_del_ta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                    getDelBottleApi();
                }
            });
            tv_blacklist_ta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                    // Blacklisting uses the same replier check, then asks for confirmation through
                    // getBlackListTa.
                    if (dataBean.ob_user != null && dataBean.ob_user.id != 0) {
                        getBlackListTa();
                    } else {
                        toast("不能拉黑自己哦");
                    }
                }
            });

            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                }
            });
        });
    }

    /**
     * 删除这个漂流瓶
     */
    final void getDelBottleApi() {
        // Deletes by the bottle's own id; on a parsed response it posts EventMessage code 100006
        // on the default EventBus so subscribers can react, then closes, while a failure is only
        // logged.
        Map<String, String> params = new HashMap<>();
        params.put("id", dataBean.id + "");
        OkGoService.POST(this, "https://api.bottle-chat.example/bottle/destory", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int statusCode, JSONObject obj, String msg) {
                BaseBean bean = GsonUtils.jsonToBean(obj.toString(), BaseBean.class);
                if (bean != null) {
                    xLog.e("getDelBottleApi---" + obj.toString());
                    EventBus.getDefault().post(new EventMessage(100006));
                    finish();
                }
            }

            @Override
            public void requestFailure(int statusCode, String msg) {
                xLog.e("getDelBottleApi---" + msg);
            }
        });
    }

    /**
     * 屏蔽这个作者
     */
    private void getShieldTa() {
        // Confirm dialog: the left button only closes it, and the right button closes it and sends
        // shieldContent.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_shield_ta, R.style.dialog_lhp, (view, utils) -> {
            Button btn_left = view.findViewById(R.id.btn_left);
            Button btn_right = view.findViewById(R.id.btn_right);
            btn_left.setOnClickListener(v -> {
                utils.close();
            });
            btn_right.setOnClickListener(v -> {
                utils.close();
                shieldContent();

            });
        });
    }

    /**
     * 拉黑这个作者
     */
    final void getBlackListTa() {
        // Same two-button confirm, with the right button leading to AddBlacklist.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_blacklist_ta, R.style.dialog_lhp, (view, utils) -> {
            Button btn_left = view.findViewById(R.id.btn_left);
            Button btn_right = view.findViewById(R.id.btn_right);
            btn_left.setOnClickListener(v -> {
                utils.close();
            });
            btn_right.setOnClickListener(v -> {
                utils.close();
                AddBlacklist();
            });
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        xLog.e("播放完成", "成功");
        mp.stop();
        mp.release();
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        xLog.e("准备完成", "成功");
        mMediaPlayer.start();
        xLog.e("onPrepared----" + mp.getDuration());
    }

    @Override
    protected void onDestroy() {
        // Releases the current player before the base class tears down the activity, and nulls the
        // field so it is not used again.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
