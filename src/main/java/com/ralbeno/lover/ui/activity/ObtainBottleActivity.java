/*
 * Shows a received bottle as a two-sided conversation, read from JSON in the "th_reply_data"
 * extra. The sender's name, avatar, letter and optional voice note appear on the left, and the
 * current user's reply and optional voice note on the right. Tapping a voice row streams that file
 * through a fresh MediaPlayer and counts its seconds down on that row's label. The title bar's
 * right image opens a sheet for reporting or blacklisting the sender. Another row opens a private
 * chat when the stored "user_vip" is 1, and otherwise shows a VIP dialog.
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

import org.json.JSONObject;

/**
 * The activity is the completion listener for every player it creates. startPlayer gives each new
 * player its own prepared listener instead of this class's onPrepared.
 */
public class ObtainBottleActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener{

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

    /**
     * The raw JSON is kept after parsing only so initData can log it.
     */
    private String bottleData;

    private MediaPlayer mMediaPlayer;

    @Override
    protected int getContentResId() {
        return R.layout.activity_obtain_bottle;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("收到的");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        tb.showRightImg();
        tb.setRightImg(R.mipmap.img_user_report);
        tb.hiddenRightTwoImg();

        // This first player never gets a data source; the first tap on a voice row releases it in
        // startPlayer and builds a new one.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流
        mMediaPlayer.setOnPreparedListener(this); //异步准备时会调用这个接口
        mMediaPlayer.setOnCompletionListener(this);  //播放完成时会调用这个接口

        bottleData = getIntent().getStringExtra("th_reply_data");
        // When jsonToBean yields null, initData leaves every view unfilled.
        dataBean = GsonUtils.jsonToBean(bottleData, BottleInfoBean.DataBean.class);
    }

  /**
   * The handler is created with the activity on the main thread, so its posts carry the background
   * duration results back to the UI thread for setText.
   */
  Handler handler = new Handler();
    BottleInfoBean.DataBean dataBean;
    @Override
    public void initData() {
        super.initData();

        if (dataBean != null) {
            xLog.e("th_reply_data---"+bottleData);

            // The right side always stands for the current user and uses the fixed label "我".
            mRightName.setText("我");
            mLeftName.setText(dataBean.user.nickname);
            mLeftContent.setText(dataBean.letter);
            mRightContent.setText(dataBean.replying);
            String voiceLen;
            // An empty letter_annex means the letter has no voice note, so its row is hidden and
            // no duration lookup is started.
            if (TextUtils.isEmpty(dataBean.letter_annex)) {
                mLeftVoiceMsg.setVisibility(View.GONE);
            } else {
                mLeftVoiceMsg.setVisibility(View.VISIBLE);
                String voiceUrl = "http://file.api.example/" + dataBean.letter_annex;
                // getAudioDuration is called on a background thread with a remote URL.
                new Thread(() -> {
                    // The remote lookup runs off the main thread, and only the setText is posted
                    // through handler. The label is the returned value divided by 1000, followed
                    // by " ''".
                    String len = AudioPlayer.getAudioDuration(voiceUrl) / 1000 + " ''";
                    handler.post(() -> mLeftVoiceTime.setText(len));
                }).start();
            }

            if (TextUtils.isEmpty(dataBean.replying_annex)) {
                mRightVoiceMsg.setVisibility(View.GONE);
            } else {
                mRightVoiceMsg.setVisibility(View.VISIBLE);
                String voiceUrl = "http://file.api.example/" + dataBean.replying_annex;
                new Thread(() -> {
                    String len = AudioPlayer.getAudioDuration(voiceUrl) / 1000 + " ''";
                    handler.post(() -> mRightVoiceTime.setText(len));
                }).start();
            }
            // The user's own avatar address is read whole from preferences, while the sender's
            // head_portrait is a path appended to the file host.
            String mUserVia = (String) SaveUtils.getSp("user_via", "");
            Tools.loadHeadImage(this, "http://file.api.example/" +dataBean.user.head_portrait, mCivLeftHeader);
            Tools.loadHeadImage(this, mUserVia, mCivRightHeader);
        }

    }

    /**
     * initViews set the right image to the report icon, so tapping it opens the report and
     * blacklist sheet.
     */
    @Override
    public void onRightImgClick() {
        getShieldUser();
    }

    /**
     * Sends the sender's user id to the blacklist endpoint. On a parsed response it toasts the
     * server message and closes the screen. On failure the screen stays open and no message is
     * shown.
     */
    private void AddBlacklist() {
        Map<String,String> map=new HashMap<>();
        map.put("id", dataBean.user.id+"");
        OkGoService.POST(this, "https://api.example/black/0", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String message) {
                BaseBean baseBean = GsonUtils.jsonToBean(jsonObject.toString(), BaseBean.class);
                if (baseBean != null) {
                    toast(baseBean.message);
                    finish();
                }
            }

            @Override
            public void requestFailure(int requestCode, String errorMsg) {

            }
        });
    }

    @OnClick({R.id.ll_left_voice_msg, R.id.ll_right_voice_msg, R.id.ll_send_pillow_talk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Type 0 tells startPlayer to change and later restore the left icon; the right-hand
            // case passes 1 for the right icon.
            case R.id.ll_left_voice_msg:
                //左边播放
                startPlayer("http://file.api.example/"+dataBean.letter_annex,mLeftVoiceTime,0);
                break;
            case R.id.ll_right_voice_msg:
                //右边播放
                startPlayer("http://file.api.example/"+dataBean.replying_annex,mRightVoiceTime,1);
                break;
            case R.id.ll_send_pillow_talk:
                //会员才能打开私聊
                int mMEmberStatus = (int) SaveUtils.getSp("user_vip",0);
                // Only a stored value of exactly 1 counts as membership; any other value,
                // including the default 0, opens the VIP dialog instead.
                if (mMEmberStatus == 1){
                    // The chat opens only from the success callback of the NIM user lookup, so a
                    // failed lookup does nothing.
                    NimQuery.init().queryUserInfo(dataBean.user.identity, new NimQueryCallBack() {
                        @Override
                        public void OnSuccess(SessionListBean sessionListBean) {
                            SessionCustomization sessionCustomization=new SessionCustomization();
                            // The same customization is set as the common one for one-to-one
                            // sessions and is also passed directly to the chat being opened.
                            ArrayList<BaseAction> actions=new ArrayList<>();
                            actions.add(new ImageAction());
                            actions.add(new AVChatAction(ChannelType.AUDIO));
                            actions.add(new TakePictureAction());
                            actions.add(new LocationAction());
                            actions.add(new SnapChatAction());
                            sessionCustomization.actions=actions;
                            NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
                            PrivateChatActivity.start(getActivity(), dataBean.user.identity, sessionCustomization, null,dataBean.user.nickname);
                        }

                        @Override
                        public void OnFail(String s) {

                        }
                    });
                }else {
                    UserMember.init(getActivity()).openVipDialog();
                }
                break;
                default:
                    break;
        }
    }
    /**
     * Reports this bottle by its id rather than its sender. Like AddBlacklist, it toasts the
     * message and closes the screen only on a parsed response.
     */
    private void shieldContent() {
        Map<String, String> map = new HashMap<>();
        map.put("bottle_id", dataBean.id + "");
        OkGoService.POST(this, "https://api.example/black/bottle/0", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String message) {
                BaseBean baseBean = GsonUtils.jsonToBean(jsonObject.toString(), BaseBean.class);
                if (baseBean != null) {
                    toast(baseBean.message);
                    finish();
                }
            }

            @Override
            public void requestFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * 开始播放
     */
    private boolean startPlayer(String voiceUrl,TextView textView,int type) {
        xLog.e("startPlayer-----"+voiceUrl);
        // The row's icon switches to a stop image while its audio plays; onFinish switches it
        // back.
        if (type == 0){
            mIvLeftVoice.setImageResource(R.mipmap.img_audio_stop_blue);
        }else {
            mIvRightVoice.setImageResource(R.mipmap.img_audio_stop_white);
        }

        // Each call releases the player before it and makes a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            // If setDataSource or prepare throws IOException, for example on a network error, the
            // catch below discards the player and the method returns false.
            mMediaPlayer.setDataSource(voiceUrl);
            // prepare() is synchronous, but its prepared event reaches the main looper after the
            // listener below is set, so that listener starts playback.
            mMediaPlayer.prepare();
            // The countdown is started from onSeekComplete below, so it depends on this seek
            // raising a seek-complete event.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(mediaPlayer1 -> mMediaPlayer.start());

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    int millis =mp.getDuration();
                    xLog.e("onPrepared----"+millis);
                    // Worked example: a duration of 5400 ms gives a 5400 ms timer ticking every
                    // 1000 ms. The label starts at 5 '' and counts down, then onFinish sets it
                    // back to 5 '' and restores the play icon of the row chosen by type.
                    handler.postDelayed(()->new CountDownTimer(millis,1000){

                        @Override
                        public void onTick(long millisUntilFinished) {
                            xLog.e("onPrepared--millis--"+millisUntilFinished);
                            textView.setText(millisUntilFinished/1000+" ''");

                        }

                        @Override
                        public void onFinish() {
                            textView.setText(millis / 1000+" ''");
                            if (type == 0){
                                mIvLeftVoice.setImageResource(R.mipmap.img_black_content_vi);
                            }else {
                                mIvRightVoice.setImageResource(R.mipmap.img_white_content_vi);
                            }
                        }
                    }.start(),0);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // stop can throw IllegalStateException on a player that never finished preparing,
                // so it is wrapped. reset and release then free the player, and the null makes the
                // method return false.
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The result reports whether a player was set up; onViewClicked does not use it.
        return mMediaPlayer != null;
    }

    /**
     * 屏蔽信息
     */
    private void getShieldUser() {
        // Shows a bottom sheet with three rows, and each row closes the sheet before acting.
        // Report opens ReportOthersActivity with the sender's id as "user_id", blacklist asks for
        // confirmation through getBlackListTa, and cancel only closes.
        xLog.d("getAlterPhoto---------");
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_report_user, R.style.dialog_lhp, (view, utils) -> {
            TextView tvBlacklist = view.findViewById(R.id.tv_blacklist_ta);
            TextView tvReport = view.findViewById(R.id.tv_report_content);
            TextView tvCancel = view.findViewById(R.id.dialog_cancel);
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                    Intent mIntent = new Intent(ObtainBottleActivity.this, ReportOthersActivity.class);
                    mIntent.putExtra("user_id", dataBean.user.id+"");
                    startActivity(mIntent);
                }
            });
            tvBlacklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                    getBlackListTa();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                }
            });
        });
    }

    private void getShieldTa() {
        // A two-button confirmation: the right button closes the dialog and calls shieldContent,
        // and the left button only closes it.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_shield_ta, R.style.dialog_lhp, (view, utils) -> {
            Button mBtnLeft = view.findViewById(R.id.btn_left);
            Button mBtnRight = view.findViewById(R.id.btn_right);
            mBtnLeft.setOnClickListener(v -> utils.close());
            mBtnRight.setOnClickListener(view1 -> {
                //屏蔽他
                utils.close();
                shieldContent();
            });
        });
    }

    final void getBlackListTa() {
        // The same two-button confirmation as getShieldTa, except the right button leads to
        // AddBlacklist.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_blacklist_ta, R.style.dialog_lhp, (view, utils) -> {
            Button mBtnLeft = view.findViewById(R.id.btn_left);
            Button mBtnRight = view.findViewById(R.id.btn_right);
            mBtnLeft.setOnClickListener(v -> utils.close());
            mBtnRight.setOnClickListener(view1 -> {
                //拉黑他
                utils.close();
                AddBlacklist();
            });
        });
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        xLog.e("播放完成","成功");
        // Stops and releases whichever player finished; the next tap on a voice row builds a new
        // one in startPlayer.
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * 加载完成
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        xLog.e("准备完成","成功");
        // Starts the player held in the field; players built by startPlayer use their own prepared
        // listener instead of this method.
        mMediaPlayer.start();
        xLog.e("onPrepared----"+mediaPlayer.getDuration());
    }

    @Override
    protected void onDestroy() {
        // Releasing the current player when the screen is destroyed stops any streaming and frees
        // its native resources.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

}
