/*
 * Lets the user write a short text note and/or record up to 30 seconds of voice, then posts it to
 * a server. Typing updates a live character counter. Recording goes through panel states: start
 * (after the microphone permission), recording with a ticking progress ring, stopped or timed out,
 * then confirmed, which shows the playback row mRecordRead. Sending checks whether mRecordRead is
 * visible: if so it fetches an upload token, uploads the recorded file and sends the returned
 * string as the voice URL; otherwise it sends text only. A successful post shows a dialog that
 * cannot be cancelled and closes the activity.
 */
package com.ralbeno.lover.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioManage;
import com.ralbeno.lover.audioModel.AudioPlayer;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.TimeUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;
import com.ralbeno.lover.widget.PlEditText;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明：发送枕边话
 */

public class PillowTalkSendActivity extends BaseActivity implements AudioManage.AudioStateListener, MediaPlayer.OnCompletionListener {
    /**
     * ButterKnife injects these views from activity_pillow_talk_send; the visibility of
     * mRecordStart, mRecordOpen, mRecordUnderway and mRecordRead together records which recording
     * step the screen is in.
     */
    @BindView(R.id.ed_send_tree_hole)
    PlEditText mSendTreeHole;
    @BindView(R.id.tv_send_content_num)
    TextView mSendContent;
    @BindView(R.id.tv_user_nickname)
    TextView mUserNickname;
    @BindView(R.id.civ_header)
    CircularImageView mCivHeader;
    @BindView(R.id.iv_recording_bg)
    ImageView mRecordingBg;
    @BindView(R.id.tv_recording_time)
    TextView mRecordTime;
    @BindView(R.id.iv_recording_del)
    ImageView mRecordingDel;
    @BindView(R.id.iv_recording_update)
    ImageView mRecordingUpdate;
    @BindView(R.id.circular_progress)
    CircularProgressBar circularProgressBar;
    @BindView(R.id.ll_recording_start)
    LinearLayout mRecordStart;
    @BindView(R.id.ll_recording_open)
    LinearLayout mRecordOpen;
    @BindView(R.id.ll_recording_underway)
    LinearLayout mRecordUnderway;
    @BindView(R.id.ll_recording_read)
    LinearLayout mRecordRead;
    @BindView(R.id.tv_recording_date)
    TextView mRecordingDate;
    @BindView(R.id.iv_del_talk_recording)
    ImageView mDelTalkRecord;
    /**
     * Switched to a stop icon while a type 0 playback runs and back to the content icon when its
     * countdown ends.
     */
    @BindView(R.id.iv_audio_state)
    ImageView mAudioState;
    /**
     * Counts recording timer ticks, one per second; it is the progress ring value and the fallback
     * duration label, and is reset to 0 by each delete or re-record.
     */
    private int isProgress = 0;
    /**
     * 30,000 ms with a 1,000 ms interval gives about 30 ticks, which matches totalProgress, so
     * each tick fills one thirtieth of the ring.
     */
    private long millisInFuture = 1000 * 30; // 倒计时总时间
    /**
     * Only the recording countdown is held here; the playback countdowns in startPlayer are local,
     * so onStop and the stop button cancel only this one.
     */
    private CountDownTimer timer;
    /**
     * Used as the ring's maximum and set as its value whenever a recording is stopped or
     * confirmed, so the ring shows full.
     */
    private float totalProgress = 30;//总进度
    private UserInfoBean userInfoBean;//用户信息Bean
    Handler handler = new Handler();
    /**
     * Raw JSON read from shared preferences in initViews and parsed in initData, so initViews must
     * run first.
     */
    private String userInfoStr;
    private LoadingDialog mLoadingDialog;
    private QiNiuTokenBean qiNiuTokenBean;
    //录音参数
    private String dir = Environment.getExternalStorageDirectory() + "/deepreality/VoiceCache";
    /**
     * Controls the loop in mUpdateCurTimeRunnable; mHandler sets it on MSG_AUDIO_PREPARED and
     * clears it on MSG_COUNT_DOWN_DONE.
     */
    private boolean isRecording = false;// 录音标识符
    private AudioManage mAudioManage;
    private MediaPlayer mMediaPlayer;
    /**
     * mHandler's switch has cases only for MSG_AUDIO_PREPARED and MSG_COUNT_DOWN_DONE; other codes
     * sent to it hit no case and change nothing.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_CURRENT_TIME = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    private static final int MSG_COUNT_DOWN_DONE = 0x113;
    public static final int ANIMATOR_DURATION = 1000;
    /**
     * Milliseconds added up by mUpdateCurTimeRunnable in 100 ms steps; nothing in this class
     * resets it.
     */
    private int mTime;

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.pillow_talk_send_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        // The default "" means no stored user, and initData then leaves the header and nickname
        // unset.
        userInfoStr = (String) SaveUtils.getSp("user_info", "");

    }

    @Override
    public void initData() {
        super.initData();
        mLoadingDialog = new LoadingDialog(this);
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoBean = GsonUtils.jsonToBean(userInfoStr, UserInfoBean.class);
            // The stored head_portrait value is a path appended to a fixed base address.
            Tools.loadHeadImage(this, "http://file.chat.example/" + userInfoBean.data.head_portrait, mCivHeader);
            mUserNickname.setText(userInfoBean.data.nickname);
        }
        // The ring starts at 0 with a maximum of totalProgress, so the recording timer can feed
        // isProgress straight in as the value.
        circularProgressBar.setProgress(0);//初始化进度条
        circularProgressBar.setProgressWithAnimation(0, 1000L);
        circularProgressBar.setProgressMax(totalProgress);//总进度条

        // This first player is released and replaced on the first call to the private startPlayer
        // overload.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //实时监听当前输入框输入字符的数量
        mSendTreeHole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the trimmed text, but the count uses the untrimmed length.
                // Whitespace-only input shows 0/1000, while "hi  " shows 4/1000.
                if (!TextUtils.isEmpty(mSendTreeHole.getText().toString().trim())) {
                    String str = s.length() + "/1000";
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                    // The span colours only the count's digits: one digit below 10, two below 100,
                    // otherwise three. For example, 42 characters gives "42/1000" with characters
                    // 0 to 2 coloured.
                    if (s.length() < 10) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A665FF")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (s.length() < 100) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A665FF")), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A665FF")), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    /**
                     * 设置文字
                     */
                    mSendContent.setText(spannableStringBuilder);

                } else {
                    mSendContent.setText("0/1000");
                }
            }
        });

    }

    /**
     * 发送枕边话
     */
    private void getThMsgSendApi(String voiceUrl) {
        // A send needs text or a voice clip; a clip without text is sent with an empty letter.
        final String content = mSendTreeHole.getText().toString().trim();
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(voiceUrl)) {
            toast("请您写下此刻的想法");
            return;
        }
        // "letter" is always sent, possibly empty; "letter_annex" is added only when a voice URL
        // exists.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("letter", content);
        if (!TextUtils.isEmpty(voiceUrl)) {
            mParams.put("letter_annex", voiceUrl);
        }
        // Any response that parses into a non-null BaseBean counts as success and opens the
        // success dialog; the bean's fields are not inspected.
        OkGoService.POST(this, "https://chat.example/bottle", mParams, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject response, String msg) {
                xLog.e("getThMsgSendApi---" + response.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(response.toString(), BaseBean.class);
                if (baseBean != null) {
                    mLoadingDialog.dismiss();
                    sendSuccessTalk();
                }
            }

            @Override
            public void requestFailure(int requestCode, String errorMessage) {
                // Closes the loading dialog opened by the text-only send path and shows the
                // server's error text.
                mLoadingDialog.dismiss();
                toast(errorMessage);
            }
        });

    }

    /**
     * 获取七牛token
     */
    private void getQiNiuToken() {
        // The token JSON is parsed and passed straight to the upload; a token failure does
        // nothing, with no toast or log.
        UploadQuin.init(this).getQiNiuToken(new OnQuinListener() {
            @Override
            public void uploadSuccess(String result) {
                qiNiuTokenBean = GsonUtils.jsonToBean(result, QiNiuTokenBean.class);
                getUploadQN(qiNiuTokenBean);
            }

            @Override
            public void uploadFailure(String result) {

            }
        });

    }

    /**
     * 上传七牛
     */
    private void getUploadQN(QiNiuTokenBean bean) {
        // Whole seconds, truncated: a 12,700 ms clip reports 12.
        int time = AudioPlayer.getAudioDuration(mAudioManage.getCurrentFilePath()) / 1000;
        // The token's key and token configure the uploader, then the current recording file and
        // its length are attached; the success result string is used directly as the voice URL for
        // the send.
        UploadQuin.init(this)
                .setQuinInit(bean.data.key, bean.data.token)
                .setLocalMedia(mAudioManage.getCurrentFilePath(), time)
                .UploadAudio(new OnQuinListener() {
                    @Override
                    public void uploadSuccess(String result) {
                        xLog.e("uploadSuccess--" + result);
                        getThMsgSendApi(result);
                    }

                    @Override
                    public void uploadFailure(String result) {
                        // A failed upload is only logged, so the user gets no message and nothing
                        // is sent.
                        xLog.e("uploadFailure--" + result);
                    }
                });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ll_send_pillow_talk, R.id.iv_recording_bg, R.id.ll_recording_read, R.id.ll_recording_start,
            R.id.ll_recording_underway, R.id.iv_recording_del, R.id.iv_recording_update, R.id.iv_del_talk_recording, R.id.tv_recording_time})
    public void onViewClicked(View view) {
        // Each case below moves the recording panels between the start, recording, stopped,
        // confirmed and playback states.
        switch (view.getId()) {
            //发送 - 枕边话
            case R.id.ll_send_pillow_talk:
                String content = mSendTreeHole.getText().toString().trim();
                // mRecordRead is VISIBLE only after a recording is confirmed or times out, and the
                // delete paths set it to INVISIBLE. So INVISIBLE plus empty text means there is
                // nothing to send.
                if (mRecordRead.getVisibility() == View.INVISIBLE && TextUtils.isEmpty(content)) {
                    toast("请您写下此刻的想法或上传语音哦");
                    return;
                }
                //录音不为空
                if (mRecordRead.getVisibility() == View.VISIBLE) {
                    // The voice path skips the five-character minimum and does not show
                    // mLoadingDialog; any typed text is still sent with the clip.
                    getQiNiuToken();
                    //录音为空
                } else {
                    // Length is measured after trimming, so "abcd" is rejected and "abcde" is
                    // sent.
                    if (content.length() < 5) {
                        toast("内容太少啦，请丰富一下");
                        return;
                    }
                    mLoadingDialog.show();
                    getThMsgSendApi("");
                }
                break;
            //播放录音
            case R.id.iv_recording_bg:
                // Plays the recording inside the big record button, showing time in formatted form
                // on mRecordTime (type 1).
                if (!TextUtils.isEmpty(mAudioManage.getCurrentFilePath())) {
                    xLog.e("AudioUrl--" + mAudioManage.getCurrentFilePath());
                    startPlayer(mAudioManage.getCurrentFilePath(), mRecordTime, 1);
                }
                break;
            //开始录音
            case R.id.ll_recording_start:
                // Recording starts only in the granted callback, after the panels switch from
                // start to open; if permission is denied, only a toast is shown.
                AndPermission.with(PillowTalkSendActivity.this)
                        .runtime()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(data -> {
                            mRecordStart.setVisibility(View.GONE);
                            mRecordOpen.setVisibility(View.VISIBLE);
                            getStartRecording();
                        })
                        .onDenied(data -> {
                            ToastUtils.showToast("请在设置中打开录音权限！");
                        })
                        .start();
                break;
            //点击暂停
            case R.id.ll_recording_underway:
                // Stops early. The ring is forced to full even though isProgress keeps the seconds
                // actually recorded, and the delete and confirm buttons appear.
                mAudioManage.release();
                mAudioManage.cancel();
                mRecordUnderway.setVisibility(View.GONE);
                mRecordingDel.setVisibility(View.VISIBLE);
                mRecordingUpdate.setVisibility(View.VISIBLE);
                circularProgressBar.setProgress(totalProgress);
                mRecordingBg.setImageResource(R.mipmap.img_recording_pause);
                if (timer != null) {
                    timer.cancel();
                }

                break;
            //删除录音 - 重新录制
            case R.id.iv_recording_del:
                // Deletes the file and returns every panel to the start state; resetting
                // isProgress makes the next recording's ring start from 0.
                isProgress = 0;
                mAudioManage.deleteFile();
                mRecordStart.setVisibility(View.VISIBLE);
                mRecordOpen.setVisibility(View.GONE);
                mRecordTime.setText(R.string.recording_all_time);
                mRecordUnderway.setVisibility(View.VISIBLE);
                mRecordingBg.setImageResource(R.mipmap.img_recording_start);
                mRecordingDel.setVisibility(View.GONE);
                mRecordingUpdate.setVisibility(View.GONE);
                circularProgressBar.setProgress(0);
                break;
            // 完成 - 录音
            case R.id.iv_recording_update:
                // Confirms the recording. The duration label comes from the file's real length
                // when a path exists, otherwise from the tick count in isProgress.
                mRecordRead.setVisibility(View.VISIBLE);
                mDelTalkRecord.setVisibility(View.VISIBLE);
                circularProgressBar.setProgress(totalProgress);
                mRecordTime.setText(R.string.restart_record);
                mRecordingDel.setVisibility(View.GONE);
                mRecordingUpdate.setVisibility(View.GONE);
                mRecordUnderway.setVisibility(View.GONE);
                mRecordingBg.setImageResource(R.mipmap.img_recording_start);
                if (!TextUtils.isEmpty(mAudioManage.getCurrentFilePath())) {
                    xLog.e("AudioUrl--" + mAudioManage.getCurrentFilePath());
                    // Milliseconds are truncated to seconds, so 8,400 ms shows as "8 ''".
                    mRecordingDate.setText((AudioPlayer.getAudioDuration(mAudioManage.getCurrentFilePath()) / 1000) + " ''");
                } else {

                    mRecordingDate.setText(isProgress + " ''");
                }


                break;
            //点击播放录音
            case R.id.ll_recording_read:
                // Plays the confirmed clip in the playback row, counting down plain seconds on
                // mRecordingDate (type 0).
                if (!TextUtils.isEmpty(mAudioManage.getCurrentFilePath())) {
                    xLog.e("AudioUrl--" + mAudioManage.getCurrentFilePath());
                    startPlayer(mAudioManage.getCurrentFilePath(), mRecordingDate, 0);
                }
                break;
            //删除录音
            case R.id.iv_del_talk_recording:
                // Besides resetting to the start state, it hides mRecordRead, so sending goes back
                // to the text-only rule.
                isProgress = 0;
                //删除语音文件
                mAudioManage.deleteFile();
                mDelTalkRecord.setVisibility(View.GONE);
                mRecordStart.setVisibility(View.VISIBLE);
                mRecordOpen.setVisibility(View.GONE);
                mRecordTime.setText(R.string.recording_all_time);
                mRecordUnderway.setVisibility(View.VISIBLE);
                mRecordingBg.setImageResource(R.mipmap.img_recording_start);
                mRecordingDel.setVisibility(View.GONE);
                mRecordingUpdate.setVisibility(View.GONE);
                circularProgressBar.setProgress(0);
                mRecordRead.setVisibility(View.INVISIBLE);
                break;
            //重新录制
            case R.id.tv_recording_time:
                // Acts only when the label shows the literal text 重新录制, which it does after
                // confirm or a timed-out recording; unlike the delete buttons, this path does not
                // call deleteFile.
                if (("重新录制").equals(mRecordTime.getText().toString())) {
                    isProgress = 0;
                    mRecordStart.setVisibility(View.VISIBLE);
                    mRecordOpen.setVisibility(View.GONE);
                    mRecordTime.setText(R.string.recording_all_time);
                    mDelTalkRecord.setVisibility(View.GONE);
                    mRecordUnderway.setVisibility(View.VISIBLE);
                    mRecordingBg.setImageResource(R.mipmap.img_recording_start);
                    mRecordingDel.setVisibility(View.GONE);
                    mRecordingUpdate.setVisibility(View.GONE);
                    circularProgressBar.setProgress(0);
                    mRecordRead.setVisibility(View.INVISIBLE);
                }

                break;
        }
    }

    /**
     * 播放已经生成的语音
     *
     * @param filePath 语音地址
     * @param clock    显示的秒数
     * @param record   类型，0 以秒数显示，1 以时间格式显示
     * @return 播放器是否创建成功
     */
    private boolean startPlayer(final String filePath, TextView clock, int record) {
        // Type 0 swaps the mAudioState icon and shows seconds; any other type swaps the record
        // button image and shows formatted time.
        final TextView timeView = clock;
        final int type = record;
        if (type == 0) {
            mAudioState.setImageResource(R.mipmap.img_audio_stop_white);
        } else {
            mRecordingBg.setImageResource(R.mipmap.img_recording_stop);
        }
        // The old player is released before a new one is built, so two clips never play over each
        // other.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();//进入准备
            mMediaPlayer.seekTo(0);//从该位置开始播放音乐
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(mp -> mMediaPlayer.start());

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // The countdown runs from the clip's length in 1,000 ms steps and shows
                    // remaining time truncated to seconds; 4,990 ms left shows "4 ''".
                    final int duration = mp.getDuration();
                    xLog.e("onPrepared----" + duration);
                    // A zero delay still queues timer creation on the handler's thread instead of
                    // running it inside the seek callback.
                    handler.postDelayed(() -> {
                        CountDownTimer timer = new CountDownTimer(duration, 1000) {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTick(long time) {
                                xLog.e("onPrepared" + "--millis--" + time);
                                if (type == 0) {
                                    timeView.setText((time / 1000) + " ''");
                                } else {
                                    timeView.setText(TimeUtils.formatSeconds(time / 1000));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the label goes back to the full clip
                                // length and the idle icon is restored.
                                if (type == 0) {
                                    timeView.setText((duration / 1000) + " ''");
                                    mAudioState.setImageResource(R.mipmap.img_white_content_vi);
                                } else {
                                    mRecordingBg.setImageResource(R.mipmap.img_recording_pause);
                                    timeView.setText(TimeUtils.formatSeconds(duration / 1000));
                                }
                            }
                        }.start();
                    }, 0);

                }
            });
        } catch (IOException e) {
            // stop() is wrapped because the player may never have started. The player is then
            // reset, released and nulled, so the method returns false.
            e.printStackTrace();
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

    /**
     * 播放已经生成的语音
     *
     * @param filePath 语音地址
     * @return 播放器是否创建成功
     */
    public boolean startPlayer(final String filePath) {
        // Unlike the private overload, this one neither releases the existing player nor seeks,
        // and it always writes plain seconds to mRecordingDate.
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();//进入准备
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(mp -> mMediaPlayer.start());
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    final int duration = mp.getDuration();
                    xLog.e("onPrepared----" + duration);
                    handler.postDelayed(() -> {
                        CountDownTimer timer = new CountDownTimer(duration, 1000) {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTick(long time) {
                                xLog.e("onPrepared" + "--millis--" + time);
                                mRecordingDate.setText((time / 1000) + " ''");
                            }

                            @Override
                            public void onFinish() {
                                mRecordingDate.setText((duration / 1000) + " ''");
                            }
                        }.start();


                    }, 0);
                }
            });
        } catch (IOException e) {
            // On a read or prepare error the player is torn down and nulled, so the method returns
            // false.
            e.printStackTrace();
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return mMediaPlayer != null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion only logs; icons and labels are reset by the countdown's onFinish instead.
        Log.e("播放完成", "成功");
    }

    /**
     * 发送成功
     */
    private void sendSuccessTalk() {
        // The dialog cannot be cancelled, so its right button, which closes it and finishes the
        // activity, is the only way out.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_send_success_talk, R.style.dialog_lhp, (layout, dialog) -> {
            dialog.setCancelable(false);
            Button btn_retry = layout.findViewById(R.id.btn_right);
            btn_retry.setOnClickListener(view -> {
                dialog.close();
                finish();
            });
        });


    }

    /**
     * 开始录音
     */
    private void getStartRecording() {
        // 录音计时相关
        mAudioManage = AudioManage.getInstance(dir);
        // Recording starts before the 30-second countdown is created; the countdown only drives
        // the display and stops the recorder when it runs out.
        mAudioManage.prepareSendAudio();
        timer = new CountDownTimer(millisInFuture, 1000L) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is derived from the remaining time rather than from isProgress;
                // 27,400 ms left gives (30,000 − 27,400) / 1,000 = 2 seconds.
                isProgress++;
                circularProgressBar.setProgress(isProgress);
                mRecordTime.setText(TimeUtils.formatSeconds((millisInFuture - millisUntilFinished) / 1000));

            }

            @Override
            public void onFinish() {
                // When recording times out, the label shows the full 30 seconds from
                // millisInFuture, the recorder is released and the clip goes straight to the
                // confirmed playback row.
                mRecordingDate.setText((millisInFuture / 1000) + "''");
                mRecordTime.setText(R.string.restart_record);
                mRecordUnderway.setVisibility(View.GONE);
                mAudioManage.release();
                mRecordRead.setVisibility(View.VISIBLE);
                mDelTalkRecord.setVisibility(View.VISIBLE);

            }
        };
        timer.start();
    }


    @Override
    protected void onStop() {
        // Only the recording countdown is cancelled here; the recorder and player are left for
        // onDestroy.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }


    @Override
    protected int getContentResId() {
        return R.layout.activity_pillow_talk_send;
    }


    @Override
    protected void onDestroy() {
        // Cancels any recorder and releases the player, nulling it so nothing else uses the
        // released instance.
        super.onDestroy();
        if (mAudioManage != null) {
            mAudioManage.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 音频信息的监听
     */
    @Override
    public void wellPrepared() {

    }

    /**
     * Recorder control driven by messages: MSG_AUDIO_PREPARED sets isRecording and prepares the
     * recorder, and MSG_COUNT_DOWN_DONE releases it and clears the flag, which ends
     * mUpdateCurTimeRunnable's loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    isRecording = true;
                    mAudioManage.prepareSendAudio();
                    break;
                case MSG_COUNT_DOWN_DONE:
                    mAudioManage.release();
                    isRecording = false;
                    break;
            }
        }
    };
    /**
     * 录音计时
     */
    private Runnable mUpdateCurTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // Polls every 100 ms while isRecording holds; after 600 steps mTime equals exactly
            // 60,000 and the stop message is sent.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    if (mTime == 60 * 1000) {
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps going for as long as isRecording
                    // stays true.
                    e.printStackTrace();
                }
            }
        }
    };
}
