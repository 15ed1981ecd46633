/*
 * Runs a friend-matching screen in one of two modes, text ("0") or voice ("1"), picked by the
 * "matchingType" extra. With no "nim_push" extra, it polls a matching endpoint and retries three
 * seconds after each 300 reply. Meanwhile commandObserver listens for custom IM notifications that
 * announce a partner. A match from the intent or from a push goes to getMatchingSuccess, whose
 * four-second countdown then opens a private chat or the voice screen. The shared isQuitMatching
 * flag, set on a match or on cancel, stops further polling and push handling.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.RecommendUserAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.ConfigBean;
import com.ralbeno.lover.bean.NimPushBean;
import com.ralbeno.lover.bean.NimTokenBean;
import com.ralbeno.lover.bean.RecommendUserBean;
import com.ralbeno.lover.bean.SearchListBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.nim.login.LoginErrorBean;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.TimeUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendMatchingActivity extends BaseActivity {

    /**
     * Views are bound by ButterKnife through these ids. On a match, the searching frame
     * mUserMatching is hidden, the matched panel mMatchingSuc is shown, and the online count
     * mOnlineNum is hidden.
     */
    @BindView(R.id.tv_online_num)
    TextView mOnlineNum;
    @BindView(R.id.fl_close_tips)
    FrameLayout mFlCloseTips;
    @BindView(R.id.civ_header_one)
    CircularImageView mCivHeaderOne;
    @BindView(R.id.civ_header_two)
    CircularImageView mCivHeaderTwo;
    @BindView(R.id.civ_header_three)
    CircularImageView mCivHeaderThree;
    @BindView(R.id.civ_header_four)
    CircularImageView mCivHeaderFour;
    @BindView(R.id.tv_in_match)
    TextView mTvInMatch;
    @BindView(R.id.fl_user_matching)
    FrameLayout mUserMatching;
    @BindView(R.id.ll_new_area)
    LinearLayout mLlNewArea;
    @BindView(R.id.tv_new_age)
    TextView mNewAge;
    @BindView(R.id.tv_new_area)
    TextView mNewArea;
    @BindView(R.id.tv_new_constellation)
    TextView mNewConstellation;
    @BindView(R.id.tv_new_nickname)
    TextView mNewNickname;
    @BindView(R.id.ll_matching_suc)
    LinearLayout mMatchingSuc;
    @BindView(R.id.civ_left_header)
    CircularImageView civLeftHeader;
    @BindView(R.id.civ_right_header)
    CircularImageView civRightHeader;
    @BindView(R.id.tv_matching_countdown)
    TextView mMatchingCountdown;
    @BindView(R.id.tv_long_await)
    TextView mLongAwait;
    @BindView(R.id.rv_recommend_user)
    RecyclerView mRvRecommendUser;
    @BindView(R.id.ll_are_matching)
    LinearLayout mLlAreMatching;
    @BindView(R.id.tv_title)
    TextView mTitle;

    /**
     * Counts the 300 replies received so far in text mode. Each poll sends it as the "times"
     * parameter. It caps retries at 19 and shows the long-wait hint once it passes 12.
     */
    private int textMatchingCount = 0;
    /**
     * Voice-mode counterpart of textMatchingCount. getMatchingSuccess resets both counters to
     * zero.
     */
    private int audioMatchingCount = 0;

    /**
     * Partner from the latest match, taken from the intent extra or from a push.
     * getMatchingSuccess reads it when its countdown ends, and a null value there shows a
     * cancelled-match toast instead of opening anything.
     */
    private NimPushBean nimPushBean;
    /**
     * push_type of the last custom notification that was parsed.
     */
    private int push_type = 0;

    /**
     * Records which route produced the match: 10003 or 10004 for a match passed in the intent
     * (text or voice), and 10001 or 10002 for one pushed while the screen was open.
     */
    private int userRole;
    /**
     * Success countdown, kept in a field so onStop can cancel it.
     */
    private CountDownTimer timer;
    private Handler handler = new Handler();
    /**
     * Avatar URLs from the stored service config, used to fill the three extra header slots.
     */
    private ArrayList<String> headList = new ArrayList<>();
    private String configStr;
    /**
     * "0" for text matching and "1" for voice. Each switch on it ignores any other value, so an
     * unknown mode sends no request.
     */
    private String matchingType;
    /**
     * JSON for a match passed in through the "nim_push" extra. It stays empty when the screen
     * should search on its own.
     */
    private String nimPush = "";

    /**
     * Set once a match is taken or the user cancels. The retry timers are not kept, so this flag
     * is what stops a pending retry from sending another poll, and it makes commandObserver drop
     * later pushes.
     */
    private boolean isQuitMatching = false;
    private UserInfoBean userInfoBean;
    /**
     * Raw stored user_info JSON. userInfoBean is parsed from it and supplies the current user's
     * avatar.
     */
    private String nimInfo;
    private RecommendUserAdapter recommendUserAdapter;
    private SearchListBean searchListBean;
    private RecommendUserBean.DataBean dataBean;
    /**
     * Recommended users shown in the list. receiveRecommendUser replaces it, and clicks index into
     * it by adapter position.
     */
    private List<SearchListBean.DataBean> dataBeanList;
    private String userMobile;

    @Override
    protected int getContentResId() {
        // The text and voice modes use the same layout; only the title string set in initViews
        // differs.
        return R.layout.activity_letter_matching;
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        matchingType = intent.getStringExtra("matchingType");
        nimPush = getIntent().getStringExtra("nim_push");

        // Both match branches below read userInfoBean.data.head_portrait, so the stored user_info
        // must parse into a bean that has a data object.
        userMobile = (String) SaveUtils.getSp("user_mobile", "");
        nimInfo = (String) SaveUtils.getSp("user_info", "");
        userInfoBean = GsonUtils.jsonToBean(nimInfo, UserInfoBean.class);

        // A non-empty nim_push means the match already exists, so the screen goes straight to the
        // success layout. Otherwise it starts polling.
        if (!TextUtils.isEmpty(matchingType)) {
            switch (matchingType) {
                case "0":
                    mTitle.setText(R.string.letter_matching_title);
                    if (!TextUtils.isEmpty(nimPush)) {
                        String userHead = userInfoBean.data.head_portrait;
                        nimPushBean = GsonUtils.jsonToBean(nimPush, NimPushBean.class);
                        // If the extra fails to parse, nothing is shown. No polling starts either,
                        // because polling is only in the else branch.
                        if (nimPushBean != null) {
                            String head_portrait = nimPushBean.head_portrait;
                            if (isQuitMatching) return;
                            mRvRecommendUser.setVisibility(View.GONE);
                            mTvInMatch.setText("恭喜匹配成功，正在接通...");
                            mOnlineNum.setVisibility(View.INVISIBLE);
                            mUserMatching.setVisibility(View.GONE);
                            mMatchingSuc.setVisibility(View.VISIBLE);
                            mMatchingCountdown.setVisibility(View.VISIBLE);
                            mNewNickname.setText(nimPushBean.nickname);
                            mNewAge.setText(nimPushBean.age);
                            mNewArea.setText("");
                            mNewConstellation.setText(nimPushBean.constellation);
                            Tools.loadAvatarImage(MyApp.getContext(), userHead, civLeftHeader);
                            Tools.loadAvatarImage(MyApp.getContext(), head_portrait, civRightHeader);
                            userRole = 10003;
                            xLog.e("getMatchingSuccess---1");

                            // Starts the four-second countdown that opens the chat with this
                            // partner.
                            getMatchingSuccess();
                        }

                    } else {
                        // First text poll, sent with times=0.
                        getTextMatchingApi();
                    }
                    break;
                case "1":
                    mTitle.setText(R.string.voice_matching_title);
                    // Same flow as case "0", for voice. Only the title, userRole and the polling
                    // method differ.
                    if (!TextUtils.isEmpty(nimPush)) {
                        String userHead = userInfoBean.data.head_portrait;
                        nimPushBean = GsonUtils.jsonToBean(nimPush, NimPushBean.class);
                        if (nimPushBean != null) {
                            String head_portrait = nimPushBean.head_portrait;
                            if (isQuitMatching) return;
                            mRvRecommendUser.setVisibility(View.GONE);
                            mTvInMatch.setText("恭喜匹配成功，正在接通...");
                            mOnlineNum.setVisibility(View.INVISIBLE);
                            mUserMatching.setVisibility(View.GONE);
                            mMatchingSuc.setVisibility(View.VISIBLE);
                            mMatchingCountdown.setVisibility(View.VISIBLE);
                            mNewNickname.setText(nimPushBean.nickname);
                            mNewAge.setText(nimPushBean.age);
                            mNewArea.setText("");
                            mNewConstellation.setText(nimPushBean.constellation);
                            Tools.loadAvatarImage(MyApp.getContext(), userHead, civLeftHeader);
                            Tools.loadAvatarImage(MyApp.getContext(), head_portrait, civRightHeader);
                            userRole = 10004;
                            xLog.e("getMatchingSuccess---2");
                            getMatchingSuccess();
                        }
                    } else {
                        // First voice poll, sent with times=0.
                        getAudioMatchingApi();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void initData() {
        super.initData();
        // Subscribed here and removed in onDestroy, so pushes are handled only while this activity
        // exists.
        registerSystemObserver(true);
        configStr = (String) SaveUtils.getSp("service_config", "");
        if (userInfoBean != null) {
            String userHead;
            // Uses head_portrait_d when it is set and head_portrait otherwise, appending either
            // one to the fixed file host.
            if (!TextUtils.isEmpty(userInfoBean.data.head_portrait_d)) {
                userHead = "http://file.chat.matchapp.example/" + userInfoBean.data.head_portrait_d;
            } else {
                userHead = "http://file.chat.matchapp.example/" + userInfoBean.data.head_portrait;
            }
            Tools.loadHeadImage(MyApp.getContext(), userHead, mCivHeaderOne);

            if (!TextUtils.isEmpty(configStr)) {
                ConfigBean configBean = GsonUtils.jsonToBean(configStr, ConfigBean.class);
                // configBean must parse from the stored config. The nextInt calls below throw
                // IllegalArgumentException if heads is empty, so the list needs at least one URL.
                headList.addAll(configBean.data.online.heads);

                Random textRandom = new Random();
                // The three indices are drawn independently, so the same avatar can fill more than
                // one slot.
                int headOneIndex = textRandom.nextInt(headList.size());
                int headTwoIndex = textRandom.nextInt(headList.size());
                int headThreeIndex = textRandom.nextInt(headList.size());

                Tools.loadAvatarImage(MyApp.getContext(), headList.get(headOneIndex), mCivHeaderTwo);
                Tools.loadAvatarImage(MyApp.getContext(), headList.get(headTwoIndex), mCivHeaderThree);
                Tools.loadAvatarImage(MyApp.getContext(), headList.get(headThreeIndex), mCivHeaderFour);

                // The count is written only while its label is visible. Once the success layout
                // has hidden the label, the number is left alone.
                if (mOnlineNum.getVisibility() == View.VISIBLE) {
                    int onlineMax = configBean.data.online.online_num + 20;
                    int onlineMin = configBean.data.online.online_num - 20;
                    Random onlineNum = new Random();
                    // nextInt(onlineMax) needs online_num above -20. With online_num 100,
                    // onlineMax is 120 and onlineMin is 80. nextInt gives 0..119, % 41 maps that
                    // to 0..40, so the shown count falls in 80..120.
                    int random = onlineNum.nextInt(onlineMax) % (onlineMax - onlineMin + 1) + onlineMin;
                    mOnlineNum.setText("当前在线：" + random + "人");
                }
            }

        }
    }

    /**
     * Receives custom notifications once initData registers it. The payload is JSON holding
     * "push_type" and a "data" string, which is parsed again as a NimPushBean. nimPushBean and
     * push_type are overwritten on every notification until a match push arrives or matching is
     * quit.
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            xLog.e("mix--commandObserver：" + message.getContent());
            try {
                // The notification content must be a JSON object. Anything else raises
                // JSONException, which is only printed.
                JSONObject jsonObject = new JSONObject(message.getContent());
                // Once a match push has arrived or the user has cancelled, later notifications are
                // ignored before they can overwrite nimPushBean, the partner the countdown opens.
                if (isQuitMatching) return;
                // optInt returns 0 and optString returns an empty string when a key is missing, so
                // such a notification matches none of the types handled below.
                push_type = jsonObject.optInt("push_type");
                NimData = jsonObject.optString("data");
                nimPushBean = GsonUtils.jsonToBean(NimData, NimPushBean.class);
                if (nimPushBean != null) {
                    String userHead = userInfoBean.data.head_portrait;
                    String head_portrait = nimPushBean.head_portrait;
                    // The two match types are sent to mHandler rather than handled here. The quit
                    // flag is set at once, so no later push replaces nimPushBean or queues a
                    // second match before handleMessage reads it.
                    switch (push_type) {
                        case 10001:
                            isQuitMatching = true;
                            mHandler.sendEmptyMessage(MSG_NIM_10001);
                            break;
                        case 10002:
                            isQuitMatching = true;
                            mHandler.sendEmptyMessage(MSG_NIM_10002);
                            break;
                        // Type 20001 only shows a no-match toast; polling carries on.
                        case 20001:
                            toast("暂时没有匹配的人哦");
                            break;
                        default:
                            break;
                    }
                } else {
                    // When data does not parse into a bean, type 2001 shows the same no-match
                    // toast.
                    if (push_type == 2001) {
                        toast("暂时没有匹配的人哦");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Raw "data" string of the latest notification, which is parsed into nimPushBean.
     */
    private String NimData;
    private NimTokenBean nimTokenBean;

    /**
     * Passing true subscribes commandObserver to custom notifications. onDestroy passes false to
     * remove it.
     */
    private void registerSystemObserver(boolean register) {
        xLog.d("mix--systemMessageObserver----------------");
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
    }

    /**
     * These message codes equal the push types they carry, so handleMessage can store the code
     * directly in userRole.
     */
    private static final int MSG_NIM_10001 = 10001;
    private static final int MSG_NIM_10002 = 10002;

    /**
     * Drives the match-success screen for pushed matches. The observer has already set
     * isQuitMatching when it queued the message, so polling and further pushes stop. userRole
     * takes the push type, 10001 or 10002, unlike the 10003/10004 values set in initViews.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String userHead = userInfoBean.data.head_portrait;
            String head_portrait = nimPushBean.head_portrait;
            // The two branches are identical apart from userRole and the log text. Each one swaps
            // in the success layout from the stored nimPushBean, then starts the countdown.
            switch (msg.what) {
                case MSG_NIM_10001:
                    isQuitMatching = true;
                    mRvRecommendUser.setVisibility(View.GONE);
                    mTvInMatch.setText("恭喜匹配成功，正在接通...");
                    mOnlineNum.setVisibility(View.INVISIBLE);
                    mUserMatching.setVisibility(View.GONE);
                    mMatchingSuc.setVisibility(View.VISIBLE);
                    mMatchingCountdown.setVisibility(View.VISIBLE);
                    mNewNickname.setText(nimPushBean.nickname);
                    mNewAge.setText(nimPushBean.age);
                    mNewArea.setText("");
                    mNewConstellation.setText(nimPushBean.constellation);
                    Tools.loadAvatarImage(MyApp.getContext(), userHead, civLeftHeader);
                    Tools.loadAvatarImage(MyApp.getContext(), head_portrait, civRightHeader);
                    userRole = MSG_NIM_10001;
                    getMatchingSuccess();
                    xLog.e("getMatchingSuccess---3");
                    break;
                case MSG_NIM_10002:
                    isQuitMatching = true;
                    mRvRecommendUser.setVisibility(View.GONE);
                    mTvInMatch.setText("恭喜匹配成功，正在接通...");
                    mOnlineNum.setVisibility(View.INVISIBLE);
                    mUserMatching.setVisibility(View.GONE);
                    mMatchingSuc.setVisibility(View.VISIBLE);
                    mMatchingCountdown.setVisibility(View.VISIBLE);
                    mNewNickname.setText(nimPushBean.nickname);
                    mNewAge.setText(nimPushBean.age);
                    mNewArea.setText("");
                    mNewConstellation.setText(nimPushBean.constellation);
                    Tools.loadAvatarImage(MyApp.getContext(), userHead, civLeftHeader);
                    Tools.loadAvatarImage(MyApp.getContext(), head_portrait, civRightHeader);
                    userRole = MSG_NIM_10002;
                    xLog.e("getMatchingSuccess---4");
                    getMatchingSuccess();
                    break;
            }
        }
    };

    /**
     * Text-mode poll. A 300 failure means no partner yet, and getAreMatching schedules another
     * poll until textMatchingCount passes 18. That allows at most 20 requests (times 0 to 19)
     * before a no-partner toast. A 500 failure closes the screen. A successful reply is only
     * logged and parsed.
     */
    private void getTextMatchingApi() {
        // Stops a retry that was scheduled before the user cancelled or a match arrived.
        if (isQuitMatching) return;
        xLog.e("geMatchingApi--Text-" + textMatchingCount);
        Map<String, String> params = new HashMap<>();
        params.put("times", "" + textMatchingCount);
        OkGoService.POST(this, "https://chat.matchapp.example/find/matching/1", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String data) {
                xLog.e("getUserMatchingApi---" + object.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(object.toString(), BaseBean.class);

            }

            @Override
            public void requestFailure(int code, String msg) {
                if (code == 300) {
                    // For the one stored mobile compared here, the fifth 300 reply (times=4) stops
                    // polling and shows recommended users with a hint instead.
                    if ("19900000000".equals(userMobile) && textMatchingCount >= 4) {
                        mLongAwait.setVisibility(View.VISIBLE);
                        mLongAwait.setText("以上是推荐用户哦\n" +
                                "长时间没有匹配到别人试试其他匹配方式吧～");
                        receiveRecommendUser();
                    } else {
                        // At textMatchingCount 18 the count becomes 19 and one more poll runs. If
                        // that poll fails at 19, the toast shows and polling ends.
                        if (textMatchingCount <= 18) {
                            textMatchingCount++;
                            // The long-wait hint appears from the 13th 300 reply onward.
                            if (textMatchingCount > 12) {
                                mLongAwait.setVisibility(View.VISIBLE);
                            }
                            getAreMatching();
                        } else {
                            toast("暂无匹配对象,请稍后在进行匹配");
                        }
                    }
                }
                // A 500 reply ends matching: the screen closes and no further poll is scheduled.
                if (code == 500) {
                    toast("网络异常,请稍后在进行匹配");
                    finish();
                }
            }
        });
    }

    /**
     * Audio counterpart of getTextMatchingApi. It has the same 300/500 handling and the same
     * limits, but uses its own counter, audioMatchingCount.
     */
    private void getAudioMatchingApi() {
        if (isQuitMatching) return;
        xLog.e("geMatchingApi--Audio-" + audioMatchingCount + "-userMobile-" + userMobile);
        Map<String, String> params = new HashMap<>();
        params.put("times", "" + audioMatchingCount);
        OkGoService.POST(this, "https://chat.matchapp.example/find/matching/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String data) {
                xLog.e("getAudioMatchingApi---" + object.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(object.toString(), BaseBean.class);

            }

            @Override
            public void requestFailure(int code, String msg) {
                // Logs the code, message and current counter before the same branching as text
                // mode.
                xLog.e("getUserMatchingApi---code--" + code + "-msg--" + msg + "--audioMatchingCount-" + audioMatchingCount);
                if (code == 300) {
                    // Same special-mobile shortcut as text mode: the fifth 300 reply (times=4)
                    // switches to recommended users.
                    if ("19900000000".equals(userMobile) && audioMatchingCount >= 4) {
                        mLongAwait.setVisibility(View.VISIBLE);
                        mLongAwait.setText("以上是推荐用户哦\n" +
                                "长时间没有匹配到别人试试其他匹配方式吧～");
                        receiveRecommendUser();
                    } else {

                        // Same limit as text mode: 20 polls at most, with the hint shown after the
                        // 13th 300 reply.
                        if (audioMatchingCount <= 18) {
                            audioMatchingCount++;
                            if (audioMatchingCount > 12) {
                                mLongAwait.setVisibility(View.VISIBLE);
                            }
                            getAreMatching();
                        } else {
                            toast("暂无匹配对象,请稍后在进行匹配");
                        }
                    }
                }
                if (code == 500) {
                    toast("网络异常,请稍后在进行匹配");
                    finish();
                }
            }
        });
    }


    /**
     * Waits three seconds, then runs the poll for the current mode. onTick is empty, so the timer
     * is only a delay. It is not stored, so onStop does not cancel it, and the poll methods rely
     * on isQuitMatching to stop.
     */
    private void getAreMatching() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!TextUtils.isEmpty(matchingType)) {
                    switch (matchingType) {
                        //0为文字匹配,1为语音匹配
                        case "0":
                            getTextMatchingApi();
                            break;
                        case "1":
                            getAudioMatchingApi();

                            break;
                        default:
                            break;
                    }
                }
            }
        }.start();
    }

    /**
     * Shared end point for every match route. It sets the quit flag so polling and pushes stop,
     * resets both counters, and runs a four-second countdown. When the countdown ends, it opens
     * the chat (text) or the voice screen (voice) and then finishes this activity.
     */
    private void getMatchingSuccess() {
        isQuitMatching = true;
        textMatchingCount = 0;
        audioMatchingCount = 0;
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated, so 3999 ms shows 3.
                mMatchingCountdown.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                xLog.e("getMatchingSuccess-------matchingType-" + matchingType);
                // matchingType must be "0" or "1" here for anything to open; other values do
                // nothing.
                switch (matchingType) {
                    //0为文字匹配,1为语音匹配
                    case "0":
                        if (nimPushBean != null) {
                            xLog.e("文字匹配-------success");
                            // The greeting is sent before the user-info query, so it goes out even
                            // if that query then fails.
                            textMessageChat();
                            NimQuery.init().queryUserInfo(nimPushBean.identity, new NimQueryCallBack() {
                                @Override
                                public void OnSuccess(SessionListBean data) {
                                    // Five input actions are registered as the UIKit's common P2P
                                    // customization and also passed to the chat screen being
                                    // opened.
                                    SessionCustomization sessionCustomization = new SessionCustomization();
                                    ArrayList<BaseAction> list = new ArrayList<>();
                                    list.add(new ImageAction());
                                    list.add(new AVChatAction(ChannelType.AUDIO));
                                    list.add(new TakePictureAction());
                                    list.add(new LocationAction());
                                    list.add(new SnapChatAction());
                                    sessionCustomization.actions = list;
                                    NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
                                    PrivateChatActivity.start(getActivity(), nimPushBean.identity, sessionCustomization, null, nimPushBean.nickname);
                                    finish();
                                }

                                @Override
                                public void OnFail(String error) {
                                    // The error string must be JSON for LoginErrorBean. The screen
                                    // closes on failure just as it does on success.
                                    toast(GsonUtils.jsonToBean(error, LoginErrorBean.class).message);
                                    finish();
                                }
                            });
                        } else {
                            toast("对方已取消匹配");
                        }
                        break;
                    case "1":
                        if (nimPushBean != null) {
                            xLog.e("语音匹配-------success");
                            Intent intent = new Intent(FriendMatchingActivity.this, VoiceMatchingActivity.class);
                            // The voice screen receives the whole partner bean, serialized to
                            // JSON, under "audioInfo".
                            intent.putExtra("audioInfo", GsonUtils.beanToJson(nimPushBean));
                            startActivity(intent);
                            finish();
                        } else {
                            toast("对方已取消匹配");
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        timer.start();
    }

    /**
     * Sends a one-time greeting to the matched partner. It skips the message when the cached
     * "user_nim_friend" list already holds a session with that identity, so existing contacts are
     * not greeted again. The message is a P2P text built from the stored nickname. false marks it
     * as a new send rather than a resend, and the callbacks only log.
     */
    private void textMessageChat() {
        String nimFriendListStr = (String) SaveUtils.getSp("user_nim_friend", "");
        if (!TextUtils.isEmpty(nimFriendListStr)) {
            xLog.e("getNimUserList--nimFriendListStr-" + nimFriendListStr);
            List<SessionListBean> sessionListBeans = GsonUtils.fromJsonList(nimFriendListStr, SessionListBean.class);
            // An empty or missing cache means the partner is treated as new and always gets the
            // greeting.
            if (sessionListBeans.size() != 0) {
                for (int i = 0; i < sessionListBeans.size(); i++) {
                    //如果云信列表有当前账号,不自动发送消息
                    if (nimPushBean.identity.equals(sessionListBeans.get(i).sessionId)) {
                        xLog.e("getNimUserList--accounts-" + nimPushBean.identity);
                        return;
                    }
                }
            }
        }
        String nickname = (String) SaveUtils.getSp("user_nickname", "");
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;//设置聊天的类型为两人之间的消息
        String text = "hi,我是" + nickname + "很高兴认识你～";//设置要发送的消息
        IMMessage imMessage = MessageBuilder.createTextMessage(nimPushBean.identity, sessionType, text);//设置消息的内容
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                xLog.e("hangupAudioChat----------");
            }

            @Override
            public void onFailed(int code) {
                //发送失败
            }

            @Override
            public void onException(Throwable exception) {
                //发送异常
            }
        });
    }

    /**
     * Marks the search as quit at once, so a pending retry sends no further request, and tells the
     * server to cancel text matching. Any non-null response, or a 500 failure, resets the counter.
     * The click handler calls finish right after this, so the screen usually closes before the
     * response arrives.
     */
    private void getCancelTextMatching() {
        isQuitMatching = true;
        OkGoService.POST(this, "https://chat.matchapp.example/find/cancelmatching/1", new HashMap<>(), new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String data) {
                xLog.e("getAudioMatchingApi---" + object.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(object.toString(), BaseBean.class);
                if (baseBean != null) {
                    isQuitMatching = true;
                    textMatchingCount = 0;
                    finish();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                if (code == 500) {
                    isQuitMatching = true;
                    textMatchingCount = 0;
                    finish();
                }
            }
        });
    }

    /**
     * Voice counterpart of getCancelTextMatching. It posts to the voice cancel endpoint and resets
     * audioMatchingCount instead.
     */
    private void getCancelAudioMatching() {
        isQuitMatching = true;
        OkGoService.POST(this, "https://chat.matchapp.example/find/cancelmatching/2", new HashMap<>(), new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String data) {
                xLog.e("getAudioMatchingApi---" + object.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(object.toString(), BaseBean.class);
                if (baseBean != null) {
                    isQuitMatching = true;
                    audioMatchingCount = 0;
                    finish();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                if (code == 500) {
                    isQuitMatching = true;
                    audioMatchingCount = 0;
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancelling here means that leaving the screen mid-countdown never runs onFinish, so the
        // chat or voice screen is not opened.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the observer registered in initData, so no notification reaches this
        // finishing screen.
        registerSystemObserver(false);
        super.onDestroy();
    }

    /**
     * Page sent with the listing request. At page 0, a successful reply replaces the current list
     * instead of adding to it.
     */
    private int page = 0;

    /**
     * Switches to showing recommended users. Each call creates a fresh list and adapter, then
     * requests the first page. Clicking an entry looks that user up, then greets them and opens a
     * chat; a failed lookup does nothing.
     */
    private void receiveRecommendUser() {
        mRvRecommendUser.setVisibility(View.VISIBLE);
        dataBeanList = new ArrayList<>();
        recommendUserAdapter = new RecommendUserAdapter(this);
        mRvRecommendUser.setLayoutManager(new LinearLayoutManager(this));
        mRvRecommendUser.setAdapter(recommendUserAdapter);
        getRecommendListApi();
        recommendUserAdapter.setOnItemClickListener(new MyBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                xLog.e("getBottleObtainApi---" + position);
                // Ignores clicks that arrive before the listing reply has filled the list.
                if (dataBeanList == null || dataBeanList.size() == 0) return;
                String identity = dataBeanList.get(position).identity;
                NimQuery.init().queryUserInfo(identity, new NimQueryCallBack() {
                    @Override
                    public void OnSuccess(SessionListBean data) {
                        getGreetSbApi(position);
                    }

                    @Override
                    public void OnFail(String error) {

                    }
                });
            }
        });
    }

    /**
     * Unlike the match path, this greets without checking the cached friend list and does not
     * finish this screen, so leaving the chat returns to the recommendations.
     */
    private void getGreetSbApi(int position) {
        textMessageChat(position);
        SessionCustomization sessionCustomization = new SessionCustomization();
        ArrayList<BaseAction> list = new ArrayList<>();
        list.add(new ImageAction());
        list.add(new AVChatAction(ChannelType.AUDIO));
        list.add(new TakePictureAction());
        list.add(new LocationAction());
        list.add(new SnapChatAction());
        sessionCustomization.actions = list;
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
        PrivateChatActivity.start(getActivity(), dataBeanList.get(position).identity, sessionCustomization, null, dataBeanList.get(position).nickname);
    }

    /**
     * Greeting for the recommended user at position, sent as a new P2P text with the stored
     * nickname. The callbacks only log.
     */
    private void textMessageChat(int position) {
        String nickname = (String) SaveUtils.getSp("user_nickname", "");
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;//设置聊天的类型为两人之间的消息
        String text = "hi，我是" + nickname + "很高兴认识你～";//设置要发送的消息
        IMMessage imMessage = MessageBuilder.createTextMessage(dataBeanList.get(position).identity, sessionType, text);//设置消息的内容
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                xLog.e("hangupAudioChat----------");
            }

            @Override
            public void onFailed(int code) {
                //发送失败
            }

            @Override
            public void onException(Throwable exception) {
                //发送异常
            }
        });
    }

    /**
     * Requests the user listing with the stored token, the current page and the current time.
     */
    private void getRecommendListApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("page", "" + page);
        params.put("page_time", TimeUtils.getCurrentTime());
        OkGoService.GET(this, "https://chat.matchapp.example/find/listing", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String data) {
                xLog.e("getBottleObtainApi---" + object.toString());
                searchListBean = GsonUtils.jsonToBean(object.toString(), SearchListBean.class);
                // An empty or unparsable reply leaves both the list and the searching layout
                // unchanged.
                if (searchListBean != null && searchListBean.data != null && searchListBean.data.size() != 0) {
                    // Clears leftover entries before refilling, so a repeated page-0 request does
                    // not stack rows from an earlier call.
                    if (page == 0 && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                        recommendUserAdapter.notifyDataSetChanged();
                    }
                    mLlAreMatching.setVisibility(View.GONE);
                    // Three entries are drawn at random with replacement, so duplicates are
                    // possible. A one-entry reply fills all three rows with the same user.
                    for (int i = 0; i < 3; i++) {
                        Random random = new Random();
                        int num = random.nextInt(searchListBean.data.size());
                        dataBeanList.add(searchListBean.data.get(num));
                    }
                    recommendUserAdapter.setData(dataBeanList);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getBottleObtainApi---" + msg);
            }
        });
    }

    /**
     * The back arrow and the quit button share one path: cancel matching for the current mode,
     * then finish at once without waiting for the server's reply.
     */
    @OnClick({R.id.iv_back, R.id.iv_close_safety_tips, R.id.ll_quit_matching})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_quit_matching:
            case R.id.iv_back:
                if (!TextUtils.isEmpty(matchingType)) {
                    switch (matchingType) {
                        //0为文字匹配,1为语音匹配
                        case "0":
                            getCancelTextMatching();
                            break;
                        case "1":
                            getCancelAudioMatching();
                            break;
                        default:
                            break;
                    }
                }
                finish();
                break;
            case R.id.iv_close_safety_tips:
                getCloseSafetyTips();
                break;
        }

    }

    /**
     * Confirmation dialog: the left button only closes it, and the right one hides the safety-tips
     * banner and then closes. INVISIBLE keeps the banner's space in the layout.
     */
    private void getCloseSafetyTips() {
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_close_safety_tips, R.style.dialog_lhp, ((view, utils) -> {
            Button leftButton = view.findViewById(R.id.btn_left);
            Button rightButton = view.findViewById(R.id.btn_right);
            leftButton.setOnClickListener(view12 -> utils.close());
            rightButton.setOnClickListener(v -> {
                mFlCloseTips.setVisibility(View.INVISIBLE);
                utils.close();
            });
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels matching the same way the back arrow does, but does not call finish
        // itself. The cancel reply, or a 500 failure, closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!TextUtils.isEmpty(matchingType)) {
                switch (matchingType) {
                    //0为文字匹配,1为语音匹配
                    case "0":
                        getCancelTextMatching();
                        break;
                    case "1":
                        getCancelAudioMatching();
                        break;
                    default:
                        break;
                }
            }
        }
        // Returns false for every key, reporting it as not handled by this override.
        return false;
    }

}
