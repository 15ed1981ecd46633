/*
 * Shows one received bottle message (sender avatar, nickname, text and an optional voice clip),
 * lets the user reply to it with text, a recorded voice clip or both, and fetches a random new
 * bottle on request. The first bottle arrives as JSON in the "treeHoleList" intent extra and is
 * parsed in initData; later bottles replace dataBean, bottleID and userID from the random-bottle
 * request. A voice reply goes token fetch, then audio upload, then reply POST, in that order,
 * because each step starts the next from its success callback. recordFilePath and the reply text
 * together decide whether the send button is enabled. One MediaPlayer field is shared by both play
 * buttons and is rebuilt on every play.
 */
package com.ralbeno.lover.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.audioModel.AudioPlayer;
import com.ralbeno.lover.audioModel.AudioRecorderButton;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.PillowTalkListBean;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.bean.RefreshNumBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.dataModel.UserMember;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.nim.login.NimLogin;
import com.ralbeno.lover.nim.login.NimLoginCallBack;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TreeHoleDetailActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener{

    @BindView(R.id.tree_hole_detail_smartHeader)
    ClassicsHeader mSmartHeader;
    @BindView(R.id.tree_hole_detail_smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.civ_header)
    CircularImageView mCivHeader;
    @BindView(R.id.ll_voice_reading)
    LinearLayout mVoiceReading;
    @BindView(R.id.tv_talk_content)
    TextView mUserTalkContent;
    @BindView(R.id.ll_voice_msg)
    LinearLayout mLlVoiceMsg;
    @BindView(R.id.tv_voice_duration)
    TextView mVoiceDuration;
    @BindView(R.id.tv_user_nickname)
    TextView mUserNickname;
    @BindView(R.id.ed_reply_content)
    EditText mReplyContent;
    @BindView(R.id.audio_record)
    AudioRecorderButton mAudioRecord;
    @BindView(R.id.iv_left_voice)
    ImageView mIvLeftVoice;
    @BindView(R.id.rl_reply_voice)
    RelativeLayout mReplyVoice;
    @BindView(R.id.tv_recording_times)
    TextView mRecordingDuration;
    @BindView(R.id.iv_right_voice)
    ImageView mIvRightVoice;
    @BindView(R.id.tv_recording_time)
    TextView mRecordTime;
    @BindView(R.id.tv_look_num)
    TextView mLookNum;
    @BindView(R.id.tv_reply_num)
    TextView mReplyNum;
    @BindView(R.id.tv_send_msg_hole)
    TextView mSendHoleMsg;
    @BindView(R.id.ll_read_select)
    LinearLayout mReadSelect;
    @BindView(R.id.ll_recording_player)
    LinearLayout mRecordingPlayer;
    @BindView(R.id.ll_start_voice)
    LinearLayout mStartVoice;


    /**
     * Replaced by a fresh instance in each startPlayer call and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Path of the finished voice recording; an empty string means no recording is attached, and
     * the send button uses that to choose the upload path or the text-only path.
     */
    private String recordFilePath = "";
    private LoadingDialog mLoadingDialog;
    /**
     * The bottle now on screen, first parsed from the intent extra, then overwritten by each
     * random-bottle response; the chat button and the voice-play button do nothing while it is
     * null.
     */
    private PillowTalkListBean.DataBean dataBean;

    private QiNiuTokenBean qiNiuTokenBean;

    /**
     * Raw JSON of the first bottle; if the extra is absent it stays empty and initData loads
     * nothing.
     */
    private String treeHoleList = "";
    Handler handler = new Handler();
    /**
     * Id of the bottle's author, sent by the report screen and the blacklist request.
     */
    int userID = 0;
    /**
     * Id of the bottle itself, sent with the reply and the shield request.
     */
    private int bottleID;
    /**
     * Stays 0 until the account statistics request succeeds, so the batch button shows the
     * no-bottles dialog before then.
     */
    private int viewsLeft = 0;
    private AccountHotBean accountHotBean;   // 当前账号统计属性实体类
    private SessionListBean sessionListBean;
    /**
     * Last trimmed reply text read by replyThMsgApi; null until the first send attempt, which
     * TextUtils.isEmpty treats as empty.
     */
    private String thMsgStr;
    /**
     * Last upload result string, set only when a voice upload succeeds; checked with thMsgStr when
     * a new bottle arrives.
     */
    private String upload = "";
    private List<String> accountList;
    private UserInfoBean userInfoBean;
    private String userInfoStr;

    /**
     * Sets up the title bar, the loading dialog, the shared player and two listeners: the reply
     * text counter and the record-finished callback.
     */
    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.tree_hole_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showRightImg();
        tb.setRightImg(R.mipmap.img_user_report);
        tb.hiddenRightTwoImg();
        tb.hiddenRightTxt();

        mLoadingDialog = new LoadingDialog(this);
        treeHoleList = getIntent().getStringExtra("treeHoleList");

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);

        mReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is judged on trimmed text, so input of only spaces keeps the send
                // button disabled, but the counter below uses the untrimmed length.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mSendHoleMsg.setEnabled(true);
                    // The span colors only the digits of the count: for 45 characters the text is
                    // "45/200", the length is below 100, so the span covers indexes 0 to 2, which
                    // is "45".
                    String numTxt = s.length() + "/200";
                    SpannableStringBuilder style = new SpannableStringBuilder(numTxt);
                    if (s.length() < 10) {
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#A665FF")), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (s.length() < 100) {
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#A665FF")), 0, 2, Spannable
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#A665FF")), 0, 3, Spannable
                                .SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    mReplyNum.setText(style);
                    mSendHoleMsg.setBackgroundResource(R.drawable.login_next_bg_two);
                } else {
                    mSendHoleMsg.setEnabled(false);
                    mReplyNum.setText("0/200");
                    mSendHoleMsg.setBackgroundResource(R.drawable.bg_send_msg_hole);
                }
            }
        });


        // Runs when the record button produces a file; it switches back from the recording panel,
        // shows the recorded clip and enables send even if the text box is empty.
        mAudioRecord.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
                mReadSelect.setVisibility(View.VISIBLE);
                mReplyVoice.setVisibility(View.GONE);
                mVoiceReading.setVisibility(View.VISIBLE);
                mSendHoleMsg.setEnabled(true);
                mSendHoleMsg.setBackgroundResource(R.drawable.login_next_bg_two);
                // The recorder reports whole seconds, so no division is needed here, unlike the
                // durations read from AudioPlayer.
                mRecordingDuration.setText(seconds + " ''");
                recordFilePath = filePath;
                xLog.e("AudioRecord--seconds-" + seconds + "-FilePath-" + filePath);
            }
        });
    }

    /**
     * Fills the screen from the intent's bottle JSON, then starts the statistics request and the
     * chat-profile lookup; both answer asynchronously.
     */
    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(treeHoleList)) {
            mLoadingDialog.show();
            // The author id and bottle id are copied out here because reply, shield, report and
            // blacklist read those fields rather than dataBean.
            dataBean = GsonUtils.jsonToBean(treeHoleList, PillowTalkListBean.DataBean.class);
            bottleID = dataBean.id;
            userID = dataBean.user.id;
            String url = "http://file.chat.example/" + dataBean.user.head_portrait;
            String voiceUrl = "http://file.chat.example/" + dataBean.letter_annex;
            Tools.loadHeadImage(this, url, mCivHeader);
            mUserNickname.setText(dataBean.user.nickname);
            mUserTalkContent.setText(dataBean.letter);
            if (!TextUtils.isEmpty(dataBean.letter_annex)) {
                mLlVoiceMsg.setVisibility(View.VISIBLE);
                // The duration is divided by 1000 with integer division, so a value of 5400 shows
                // as 5.
                mVoiceDuration.setText(AudioPlayer.getAudioDuration(voiceUrl) / 1000 + " ''");
            }
            mReplyContent.setHint("回复：" + dataBean.user.nickname + "(3-200字)");

            getAccountHotApi();
            mLoadingDialog.dismiss();

            // Looks up the author's chat profile by identity, using the author of the first bottle
            // only.
            getAccountInfo(dataBean.user.identity);  //   缓存数据
        }
    }

    /**
     * On success the profile is kept in memory only; on failure a profile is built from the
     * bottle's own user data and saved under "chat_info".
     */
    private void getAccountInfo(String identity) {
        NimQuery.init().queryUserInfo(identity, new NimQueryCallBack() {
            @Override
            public void OnSuccess(SessionListBean sessionListBean) {
                // The callback parameter has the same name as the field, so the assignment has to
                // qualify the field with the activity instance.
                TreeHoleDetailActivity.this.sessionListBean = sessionListBean;
            }

            @Override
            public void OnFail(String errorMsg) {
                // No parameter shadows the field here, so this writes the activity field; it reads
                // dataBean, which initData set before the lookup started.
                sessionListBean = new SessionListBean();
                sessionListBean.nickname = dataBean.user.nickname;
                sessionListBean.headerIcon = "http://file.chat.example/" + dataBean.user.head_portrait;
                // The author's numeric sex value is mapped to the IM gender enum.
                sessionListBean.sex = GenderEnum.genderOfValue(dataBean.user.sex);
                SaveUtils.saveSp("chat_info", GsonUtils.beanToJson(sessionListBean));
            }
        });
    }

    /**
     * Fetches the account statistics. bottle_times is the remaining number of views, and it gates
     * the "in batch" button through viewsLeft.
     */
    private void getAccountHotApi() {
        Map<String, String> accountHotMap = new HashMap<>();
        accountHotMap.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://chat.example/account/hot", accountHotMap, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                // A null bean leaves viewsLeft and the counter text unchanged; a failed request
                // does the same.
                accountHotBean = GsonUtils.jsonToBean(json.toString(), AccountHotBean.class);
                if (accountHotBean != null) {
                    viewsLeft = accountHotBean.data.bottle_times;
                    mLookNum.setText("剩余查看次数：" + viewsLeft);
                    // 缓存
                    SaveUtils.saveSp("account_hot", GsonUtils.beanToJson(accountHotBean));
                }
            }

            @Override
            public void requestFailure(int code, String message) {
            }
        });
    }

    /**
     * First of the three chained voice-reply steps; only a successful token response moves on to
     * the upload.
     */
    private void getQiNiuToken() {
        UploadQuin.init(this).getQiNiuToken(new OnQuinListener() {
            @Override
            public void uploadSuccess(String result) {
                qiNiuTokenBean = GsonUtils.jsonToBean(result, QiNiuTokenBean.class);
                getUploadQN(qiNiuTokenBean);
            }

            @Override
            public void uploadFailure(String errorMsg) {
            }
        });
    }

    /**
     * Uploads recordFilePath with the key and token from the previous step, and passes the upload
     * result string on to the reply request as the attachment.
     */
    private void getUploadQN(QiNiuTokenBean qiNiuTokenBean) {
        // Duration in whole seconds, cut by integer division as in the other duration displays.
        int duration = AudioPlayer.getAudioDuration(recordFilePath) / 1000;
        UploadQuin.init(this).setQuinInit(qiNiuTokenBean.data.key, qiNiuTokenBean.data.token).setLocalMedia
                (recordFilePath, duration).UploadAudio(new OnQuinListener() {
            @Override
            public void uploadSuccess(String result) {
                xLog.e("uploadSuccess--" + result);
                // Stored so getRefreshNumApi can tell later that a voice reply was sent.
                upload = result;
                replyThMsgApi(result);
            }

            @Override
            public void uploadFailure(String errorMsg) {
                xLog.e("uploadFailure--" + errorMsg);
            }
        });
    }

    /**
     * Sends the reply for bottleID; uploadStr is the uploaded attachment, or an empty string for a
     * text-only reply.
     */
    private void replyThMsgApi(String uploadStr) {
        xLog.e("replyThMsgApi--uploadStr-" + uploadStr);
        thMsgStr = mReplyContent.getText().toString().trim();
        // Reached with both empty only from the text path, since a voice reply always passes a
        // non-empty upload result.
        if (TextUtils.isEmpty(thMsgStr) && TextUtils.isEmpty(uploadStr)) {
            toast("请您填写回复的内容或发送语音");
            return;
        }

        Map<String, String> thMap = new HashMap<>();
        // Text and attachment are put in the map only when present, so a voice-only reply carries
        // "id" and "replying_annex" alone.
        thMap.put("id", bottleID + "");

        if (!TextUtils.isEmpty(thMsgStr)) {
            thMap.put("replying", thMsgStr);
        }

        if (!TextUtils.isEmpty(uploadStr)) {
            thMap.put("replying_annex", uploadStr);
        }
        OkGoService.POST(this, "https://chat.example/bottle/reply", thMap, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                xLog.e("getThMsgSendApi---" + json.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(json.toString(), BaseBean.class);
                // After a successful reply the recording panel is closed and send is disabled,
                // then the user is offered a move to the send-bottle screen.
                if (baseBean != null) {
                    mReadSelect.setVisibility(View.VISIBLE);
                    mReplyVoice.setVisibility(View.GONE);
                    mSendHoleMsg.setEnabled(false);
                    showThrowBottleAfterReplyDialog();
                }
            }

            @Override
            public void requestFailure(int code, String message) {
                // Code 300 gets its own fixed toast; every other failure shows the server's
                // message.
                if (code == 300) {
                    toast("该瓶子已经被人回复,请换一个瓶子");
                } else {
                    toast(message);
                }
            }
        });
    }

    /**
     * Loads a random bottle into the current screen instead of opening a new one, then refreshes
     * the remaining view count.
     */
    private void getRefreshNumApi() {
        // Starts the pull-to-refresh animation in code; both the success and failure branches stop
        // it, but a success whose JSON fails to parse leaves it running.
        mSmartRefreshLayout.autoRefresh();
        // The recording path is cleared before the request, so a recording made for the old bottle
        // is never sent with the new one.
        recordFilePath = "";
        Map<String, String> refreshMap = new HashMap<>();
        refreshMap.put("token", MyApp.getUserToken());
        OkGoService.GET(this, "https://chat.example/bottle/get/randone", refreshMap, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                xLog.e("getRefreshNumApi----" + json.toString());
                RefreshNumBean refreshNumBean = GsonUtils.jsonToBean(json.toString(), RefreshNumBean.class);
                if (refreshNumBean != null) {
                    mSmartRefreshLayout.finishRefresh();
                    // The send button and counter are reset only when nothing has been sent yet,
                    // that is no upload result and no stored reply text.
                    if (TextUtils.isEmpty(upload) && TextUtils.isEmpty(thMsgStr)) {
                        mSendHoleMsg.setEnabled(false);
                        mReplyNum.setText("0/200");
                    }

                    // bottleID and userID change here, so later replies, reports, shields and
                    // blacklists apply to the new bottle and author.
                    dataBean = refreshNumBean.data;
                    userID = refreshNumBean.data.user.id;
                    bottleID = refreshNumBean.data.id;
                    mSendHoleMsg.setBackgroundResource(R.drawable.bg_send_msg_hole);
                    String url = "http://file.chat.example/" + refreshNumBean.data.user.head_portrait;
                    Tools.loadHeadImage(TreeHoleDetailActivity.this, url, mCivHeader);
                    mUserNickname.setText(refreshNumBean.data.user.nickname);
                    mUserTalkContent.setText(refreshNumBean.data.letter);
                    if (!TextUtils.isEmpty(refreshNumBean.data.letter_annex)) {
                        String voiceUrl = "http://file.chat.example/" + refreshNumBean.data.letter_annex;
                        mLlVoiceMsg.setVisibility(View.VISIBLE);
                        mVoiceDuration.setText(AudioPlayer.getAudioDuration(voiceUrl) / 1000 + " ''");
                    } else {
                        // Unlike initData, this branch hides the voice row, because a bottle
                        // without audio may follow one that had it.
                        mLlVoiceMsg.setVisibility(View.GONE);
                    }
                    mReplyContent.setHint("回复：" + refreshNumBean.data.user.nickname + "(3-200字)");

                    // Called again so the remaining-views counter and viewsLeft follow the server
                    // after each new bottle.
                    getAccountHotApi();
                }
            }

            @Override
            public void requestFailure(int code, String message) {
                xLog.e("getRefreshNumApi----" + message);
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The title bar's right image opens the report, shield and blacklist menu.
     */
    @Override
    public void onRightImgClick() {
        getShieldUser();
    }

    @OnClick({R.id.ll_send_msg, R.id.ll_voice_msg, R.id.ll_in_batch, R.id.tv_send_msg_hole, R.id.iv_go_reply_voice, R
            .id.iv_del_voice, R.id.ll_recording_player, R.id.ll_start_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_send_msg:
                // Logs into the IM service first; only after that succeeds is the VIP flag checked
                // and the chat opened.
                NimLogin.init().startLogin(new NimLoginCallBack() {
                    @Override
                    public void OnSuccess(String response) {
                        if (dataBean != null) {
                            // Reads the cached "user_vip" flag with 0 as default, so a missing
                            // value counts as non-member.
                            int isVip = (int) SaveUtils.getSp("user_vip", 0);
                            if (isVip == 1) {   //   会员
                                SessionCustomization sessionCustomization = new SessionCustomization();
                                ArrayList<BaseAction> list = new ArrayList<>();
                                list.add(new ImageAction());
                                list.add(new AVChatAction(ChannelType.AUDIO));
                                list.add(new TakePictureAction());
                                list.add(new LocationAction());
                                list.add(new SnapChatAction());

                                // Members get a chat with image, audio call, camera, location and
                                // SnapChatAction buttons; the same customization is set as the
                                // default for one-to-one sessions before the chat opens.
                                sessionCustomization.actions = list;

                                NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
                                PrivateChatActivity.start(getActivity(), dataBean.user.identity,
                                        sessionCustomization, null, dataBean.user.nickname);
                            } else {
                                UserMember.init(TreeHoleDetailActivity.this).openVipDialog();
                            }
                        }
                    }

                    @Override
                    public void OnFail(String response) {
                    }
                });
                break;
            case R.id.tv_send_msg_hole:
                // A recording present means the upload chain runs first and the reply is sent from
                // its callback; otherwise a text-only reply is sent at once.
                if (!TextUtils.isEmpty(recordFilePath)) {
                    getQiNiuToken();
                } else {
                    replyThMsgApi("");
                }
                break;
            case R.id.ll_voice_msg:
                if (dataBean != null) {
                    String voiceMsg = "http://file.chat.example/" + dataBean.letter_annex;
                    // Type 0 selects the left icon, the one on the received message.
                    startPlayer(voiceMsg, mVoiceDuration, 0);
                }
                break;
            case R.id.iv_go_reply_voice:
                // 获取权限
                xLog.e("开启语音录制-----------");
                // The recording panel is toggled only once audio recording permission is granted;
                // a denial shows a toast and leaves the panels as they were.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(permissions -> {
                            if (mReplyVoice.getVisibility() == View.VISIBLE) {
                                mReadSelect.setVisibility(View.VISIBLE);
                                mReplyVoice.setVisibility(View.GONE);
                            } else {
                                mReadSelect.setVisibility(View.GONE);
                                mReplyVoice.setVisibility(View.VISIBLE);
                            }
                        })
                        .onDenied(permissions -> {
                            ToastUtils.showToast("请在设置中打开录音权限！");
                        })
                        .start();
                break;
            case R.id.iv_del_voice:
                // Send stays enabled if text remains, since text alone can still be replied.
                if (TextUtils.isEmpty(mReplyContent.getText().toString().trim())) {
                    mSendHoleMsg.setEnabled(false);
                    mSendHoleMsg.setBackgroundResource(R.drawable.bg_send_msg_hole);
                }
                recordFilePath = "";
                mReplyVoice.setVisibility(View.GONE);
                mReadSelect.setVisibility(View.VISIBLE);
                mVoiceReading.setVisibility(View.GONE);
                // Deletes the recorded file through the record button after the path is cleared.
                mAudioRecord.deleteFile();
                break;
            case R.id.ll_recording_player:
                if (!TextUtils.isEmpty(recordFilePath)) {
                    // Type 1 selects the right icon, the one on the user's own recording.
                    startPlayer(recordFilePath, mRecordingDuration, 1);
                }
                break;
            case R.id.ll_in_batch:
                // viewsLeft comes from the statistics request; while it is 0 the user is offered
                // the send-bottle screen instead of a new bottle.
                if (viewsLeft != 0) {
                    getRefreshNumApi();
                } else {
                    showNoBottlesLeftDialog();
                }
                break;

        }
    }

    /**
     * Plays url on a new player and runs a countdown in tvVoiceDuration; type 0 drives the left
     * icon and any other value the right one. Returns false only when setup threw.
     */
    private boolean startPlayer(String url, TextView tvVoiceDuration, int type) {
        if (type == 0) {
            mIvLeftVoice.setImageResource(R.mipmap.img_audio_stop_blue);
        } else {
            mIvRightVoice.setImageResource(R.mipmap.img_audio_stop_white);
        }
        // The previous player is released before a new one is made, so starting a clip stops any
        // clip already playing.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(url);
            // prepareAsync() returns at once, including for remote URLs, and playback starts from
            // the prepared listener. setDataSource throws IOException on failure.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setScreenOnWhilePlaying(true); //   屏幕常亮
            mMediaPlayer.setOnCompletionListener(this);
            // This lambda replaces the activity's onPrepared for players made here; seeking to 0
            // before start triggers the seek listener below, which starts the countdown.
            mMediaPlayer.setOnPreparedListener(mp -> {
                mp.seekTo(0);  //  跳转到指定时间点
                mp.start();
            });
            // A source that fails to prepare reports here; the icon goes back to its idle image and
            // onCompletion then releases the player.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (type == 0) {
                    mIvLeftVoice.setImageResource(R.mipmap.img_black_content_vi);
                } else {
                    mIvRightVoice.setImageResource(R.mipmap.img_white_content_vi);
                }
                return false;
            });
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Duration in milliseconds; it sets both the countdown length and the final
                    // text.
                    final int totalTime = mp.getDuration();
                    xLog.e("onPrepared----" + totalTime);
                    // Queued on the handler so the timer is created from the main thread's message
                    // queue, where CountDownTimer and view updates run.
                    handler.postDelayed(() -> {
                        // 倒计时，计算时间
                        new CountDownTimer(totalTime, 1000) {

                            @Override
                            public void onTick(long millis) {
                                xLog.e("onPrepared--millis--" + millis);
                                // The first tick fires straight away with the full time: for 4500
                                // ms it shows 4, then 3, 2 and so on about every second.
                                tvVoiceDuration.setText((millis / 1000) + " ''");
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the label goes back to the clip's full
                                // length and the icon to its idle image.
                                tvVoiceDuration.setText(totalTime / 1000 + " ''");
                                if (type == 0) {
                                    mIvLeftVoice.setImageResource(R.mipmap.img_black_content_vi);
                                } else {
                                    mIvRightVoice.setImageResource(R.mipmap.img_white_content_vi);
                                }
                            }
                        }.start();
                    }, 0);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (type == 0) {
                mIvLeftVoice.setImageResource(R.mipmap.img_black_content_vi);
            } else {
                mIvRightVoice.setImageResource(R.mipmap.img_white_content_vi);
            }
            // The player is reset, released and nulled, so the method returns false and onDestroy
            // skips it.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return mMediaPlayer != null;
    }

    //   举报、屏蔽、黑名单
    private void getShieldUser() {
        xLog.d("getAlterPhoto---------");
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_shield_user, R.style.dialog_lhp, (view,
                                                                                                           dialogUtils) -> {
            TextView shieldTa = view.findViewById(R.id.tv_shield_ta_article);
            TextView blacklistTa = view.findViewById(R.id.tv_blacklist_ta);
            TextView reportTa = view.findViewById(R.id.tv_report_content);
            TextView dialogCancel = view.findViewById(R.id.dialog_cancel);

            // 举报
            reportTa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUtils.close();
                    Intent intent = new Intent(TreeHoleDetailActivity.this, ReportOthersActivity.class);
                    // The author id is passed as a string under "user_id".
                    intent.putExtra("user_id", userID + "");
                    startActivity(intent);
                }
            });

            // 屏蔽TA文章
            shieldTa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUtils.close();
                    getShieldTa();
                }
            });

            // 拉黑TA
            blacklistTa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUtils.close();
                    getBlackListTa();
                }
            });

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUtils.close();
                }
            });
        });
    }

    /**
     * Confirmation for shielding the current bottle; only the right button sends the request.
     */
    final void getShieldTa() {
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_shield_ta, R.style.dialog_lhp, (view,
                                                                                                        dialogUtils) -> {
            Button btnLeft = view.findViewById(R.id.btn_left);
            Button btnRight = view.findViewById(R.id.btn_right);
            btnLeft.setOnClickListener(view1 -> dialogUtils.close());
            btnRight.setOnClickListener(view12 -> {
                dialogUtils.close();
                shieldContent();
            });
        });
    }

    /**
     * Confirmation for blacklisting the current author; only the right button sends the request.
     */
    final void getBlackListTa() {
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_blacklist_ta, R.style.dialog_lhp, (view,
                                                                                                            dialogUtils) -> {
            Button btnLeft = view.findViewById(R.id.btn_left);
            Button btnRight = view.findViewById(R.id.btn_right);
            btnLeft.setOnClickListener(view1 -> dialogUtils.close());
            btnRight.setOnClickListener(view12 -> {
                dialogUtils.close();
                AddBlacklist();
            });
        });
    }

    /**
     * Shown when no views remain; its right button opens the send-bottle screen.
     */
    private void showNoBottlesLeftDialog() {
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_send_none_number, R.style
                .dialog_lhp, (view, dialogUtils) -> {
            Button btnRight = view.findViewById(R.id.btn_right);
            btnRight.setOnClickListener(view12 -> {
                toActivity(PillowTalkSendActivity.class);
                dialogUtils.close();
            });
        });
    }

    // 拉黑
    private void AddBlacklist() {
        // Blacklists userID, the author of the bottle now on screen, and closes this screen once
        // the response parses.
        Map<String, String> blacklistMap = new HashMap<>();
        blacklistMap.put("id", userID + "");
        OkGoService.POST(this, "https://chat.example/black/0", blacklistMap, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                BaseBean baseBean = GsonUtils.jsonToBean(json.toString(), BaseBean.class);
                if (baseBean != null) {
                    toast("拉黑成功");
                    finish();
                }
            }

            @Override
            public void requestFailure(int code, String message) {
            }
        });
    }

    // 屏蔽
    private void shieldContent() {
        // Shields bottleID, the bottle now on screen, and closes this screen once the response
        // parses.
        Map<String, String> shieldMap = new HashMap<>();
        shieldMap.put("bottle_id", bottleID + "");
        OkGoService.POST(this, "https://chat.example/black/bottle/0", shieldMap, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String message) {
                BaseBean baseBean = GsonUtils.jsonToBean(json.toString(), BaseBean.class);
                if (baseBean != null) {
                    toast("屏蔽成功");
                    finish();
                }
            }

            @Override
            public void requestFailure(int code, String message) {
            }
        });
    }

    /**
     * Shown after a successful reply; the right button closes it and opens the send-bottle screen.
     */
    private void showThrowBottleAfterReplyDialog() {
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_send_reply_adverse, R.style
                .dialog_lhp, (view, dialogUtils) -> {
            Button btnLeft = view.findViewById(R.id.btn_left);
            Button btnRight = view.findViewById(R.id.btn_right);
            btnLeft.setOnClickListener(view1 -> dialogUtils.close());
            btnRight.setOnClickListener(view12 -> {
                dialogUtils.close();
                toActivity(PillowTalkSendActivity.class);
            });
        });
    }

    private void getChatNumber() {
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_chat_number, R.style.dialog_lhp,
                (view, dialogUtils) -> {
                    Button btnLeft = view.findViewById(R.id.btn_left);
                    Button btnRight = view.findViewById(R.id.btn_right);
                    btnLeft.setOnClickListener(view1 -> dialogUtils.close());
                    btnRight.setOnClickListener(view12 -> {
                        dialogUtils.close();
                    });
                });
    }

    /**
     * Called when a player finishes, or after an error whose listener returns false; it stops and
     * releases that player, while the field may still point to it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        xLog.e("播放完成", "成功");
        //释放资源
        mp.stop();
        mp.release();
    }

    /**
     * Starts the player held in the field; players made in startPlayer use their own prepared
     * lambda instead.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        xLog.e("准备完成", "成功");
        //播放
        mMediaPlayer.start();
        xLog.e("onPrepared----" + mp.getDuration());
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_tree_hole_detail;
    }

    /**
     * Releases the shared player before the activity goes away so no decoder stays open.
     */
    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
