/*
 * Base for the app's screens: onCreate runs a fixed sequence of subclass hooks (init, layout from
 * getContentResId, view binding, initViews, initListener, initData) and registers for EventBus
 * events. When a user token exists, it also registers for NIM custom notifications and incoming
 * messages. Every instance created while a token exists registers these NIM observers, so a static
 * weak reference to the last resumed instance decides which one reacts. Some notification types
 * pop a timed invite dialog whose accept button posts an agree-matching request before opening the
 * matching screen; others open a target screen over MainActivity, and incoming audio call messages
 * open the call screen. onDestroy tears down the timer, dialog, ownership and registrations.
 */
package com.ralbeno.lover.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.NimPushBean;
import com.ralbeno.lover.bean.RtcAudioCallBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.WeiXin;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UserInfoRefresh;
import com.ralbeno.lover.custom.MyTiBar;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.ui.activity.FriendMatchingActivity;
import com.ralbeno.lover.ui.activity.PrivateChatActivity;
import com.ralbeno.lover.ui.activity.RtcAudioCallActivity;
import com.ralbeno.lover.ui.activity.SystemMsgActivity;
import com.ralbeno.lover.ui.activity.TreeHoleActivity;
import com.ralbeno.lover.ui.activity.UserInformActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import crossoverone.statuslib.StatusUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the title bar callbacks with defaults: back finishes the activity and the other
 * buttons do nothing until a subclass overrides them.
 */
public abstract class BaseActivity extends RxFragmentActivity implements MyTiBar.TitleClickListener {
    /**
     * Optional binding: layouts without R.id.titleBar leave tb null, which is why initListener
     * checks it before wiring the click listener.
     */
    @Nullable
    @BindView(R.id.titleBar)
    public MyTiBar tb;
    /**
     * Holds the most recently inflated tag view from the invite dialog's adapter; each getView
     * call replaces it.
     */
    private TextView mTvTag;
    private LabelAdapter<String> tagAdapters;
    private List<String> strList;
    /**
     * nimPushBean, NimData and push_type are overwritten by every custom notification, including
     * the push types that are then ignored.
     */
    private NimPushBean nimPushBean;
    private String NimData;
    /**
     * timer and inviteDialog refer to the latest invite dialog; onDestroy cancels and dismisses
     * them so neither outlives the activity.
     */
    private CountDownTimer timer;
    private AlertDialog inviteDialog;
    /**
     * Static across all BaseActivity instances and weak, so a finished activity can still be
     * collected; set in onResume, cleared in onDestroy only by its own holder, read by
     * isObserverOwner.
     */
    private static WeakReference<BaseActivity> sResumedActivity;
    private int push_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, and the content
        // view is set later in inflateContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Subclass hook run before the layout exists, for example to read extras or
        // savedInstanceState.
        init(savedInstanceState);
        setImmersiveStatusBar();
        inflateContentView();
        // Binding needs the inflated layout, so it must follow inflateContentView; initViews and
        // initListener then see bound fields such as tb.
        ButterKnife.bind(this);
        initViews();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListener();
        initData();

        // NIM observers are attached only for a logged-in user; onDestroy unregisters them
        // unconditionally.
        if (!TextUtils.isEmpty(MyApp.getUserToken())) {
            registerSystemObserver(true);
        }
    }

    /**
     * The same flag subscribes (true) or unsubscribes (false) both observers, so onCreate and
     * onDestroy share one method.
     */
    private void registerSystemObserver(boolean register) {
        xLog.e("nimInit--registerSystemObserver-----" + register);
        // 注册命令监听事件
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Acts only in the owning activity and only on the first message of a batch: an audio netcall
     * whose attachment parses with status 0 and whose sender differs from the stored "identity"
     * opens RtcAudioCallActivity as the callee.
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {

                    xLog.e("nimInit--getContactId--" + GsonUtils.beanToJson(messages));

                    if (!isObserverOwner()) {
                        return;
                    }
                    // Null or empty batches are ignored.
                    if (messages == null || messages.size() == 0) {
                        return;
                    }

                    if (messages.get(0).getMsgType() == MsgTypeEnum.nrtc_netcall) {
                        // The attachment JSON is mapped onto RtcAudioCallBean; a null result skips
                        // the message.
                        RtcAudioCallBean rtcAudioCallBean = GsonUtils.jsonToBean(messages.get(0).getAttachment().toJson(false), RtcAudioCallBean.class);
                        if (null != rtcAudioCallBean) {
                            // Any non-zero status is ignored; only status 0 leads to the call
                            // screen.
                            if (rtcAudioCallBean.status != 0) {
                                return;
                            }
                            String mUserSessionId = (String) SaveUtils.getSp("identity", "");
                            xLog.e("nimInit-base-getAttachment--" + GsonUtils.beanToJson(messages.get(0).getAttachment()) + "-getFromAccount-" + messages.get(0).getFromAccount());
                            // Messages sent from the user's own account are skipped.
                            if (mUserSessionId.equals(messages.get(0).getFromAccount())) {
                                return;
                            }
                            // Marks that a call screen was launched.
                            isRtcCall = true;
                            Intent audioIntent = new Intent(getActivity(), RtcAudioCallActivity.class);
                            audioIntent.putExtra("audio_call_invite", 1);
                            // channelId is passed as a String, for example channel 123 becomes
                            // "123".
                            audioIntent.putExtra("audio_call_room", rtcAudioCallBean.channelId + "");
                            audioIntent.putExtra("user_sessionId", messages.get(0).getFromAccount());
                            startActivity(audioIntent);
                        }
                    }
                }
            };
    /**
     * Only logs each message status change.
     */
    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            xLog.e("nimInit--statusObserver----" + GsonUtils.beanToJson(msg));

            if (msg.getMsgType() == MsgTypeEnum.nrtc_netcall) {

            }
        }
    };

    private boolean isRtcCall = false;

    /**
     * Logs the first recent contact of each change and, for netcall contacts, the parsed call
     * bean; nothing is started from here.
     */
    Observer<List<RecentContact>> messageObservers = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {

            if (messages == null || messages.size() == 0) {
                return;
            }
            xLog.e("nimInit--getContactId--" + messages.get(0).getContent());
            xLog.e("nimInit--getContactId--" + messages.get(0).getRecentMessageId());

            if (messages.get(0).getMsgType() == MsgTypeEnum.nrtc_netcall) {
                RtcAudioCallBean rtcAudioCallBean = GsonUtils.jsonToBean(messages.get(0).getAttachment().toJson(false), RtcAudioCallBean.class);
                xLog.e("nimInit--getContactId--" + GsonUtils.beanToJson(rtcAudioCallBean));
                xLog.e("nimInit--getContactId--" + messages.get(0).getRecentMessageId());
                if (null != rtcAudioCallBean) {
                    if (rtcAudioCallBean.status == 0) {
                    }
                }
            }
        }
    };

    /**
     * 弹窗 匿名聊天邀请
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only the owning activity handles the notification, so one invite does not open a
            // dialog in every live screen.
            if (!isObserverOwner()) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                // Content must be a JSON object with push_type and a data string; malformed
                // content is caught below and only printed. optInt yields 0 when push_type is
                // missing, which falls to the default branch.
                jsonObject = new JSONObject(message.getContent());
                push_type = jsonObject.optInt("push_type");
                NimData = jsonObject.optString("data");
                nimPushBean = GsonUtils.jsonToBean(NimData, NimPushBean.class);
                // 10001 and 10002 are dropped here even when their data parses.
                if (push_type == 10001 || push_type == 10002) {
                    return;
                } else {
                    xLog.e("mix--commandObserver：" + message.getContent());
                    // Nothing is shown when data is missing or cannot be mapped to NimPushBean.
                    if (null != nimPushBean) {
                        // 10003 passes pageType 1 and 10004 passes pageType 0; pageType later
                        // selects matchingType in getAgreeMatchingApi.
                        switch (push_type) {
                            case 10003:
                                // 语音聊天邀请
                                getVoiceInvited(nimPushBean, 1);
                                break;
                            case 10004:
                                // 即刻聊天
                                getVoiceInvited(nimPushBean, 0);
                                break;
                            case 30001:
                                // MainActivity is started first and the target second, both with
                                // NEW_TASK|CLEAR_TOP, so for example push_type 30002 leaves
                                // SystemMsgActivity on top of MainActivity with type 1.
                                startMain();
                                Intent intent = new Intent(BaseActivity.this, UserInformActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            case 30002:
                                // 系统消息
                                startMain();
                                Intent intent2 = new Intent(BaseActivity.this, SystemMsgActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent2);
                                break;
                            case 40001:
                                // 树洞回复
                                startMain();
                                Intent intent3 = new Intent(BaseActivity.this, TreeHoleActivity.class);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent3);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 跳到主界面
     */
    private void startMain() {
        // CLEAR_TOP removes any screens above an existing MainActivity in its task; the empty
        // Bundle adds no extras, so only type=1 is carried.
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 显示语音邀请
     *
     * @param nimPushBean
     * @param pageType    是语音聊天邀请 还是通知
     */
    private void getVoiceInvited(NimPushBean nimPushBean, final int pageType) {
        // Builds a top-anchored invite card that closes itself after a six-second countdown;
        // accepting calls getAgreeMatchingApi with pageType, while refusing or timing out just
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.voice_invited_dialog, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Stored so onDestroy can dismiss it if the activity dies while it is showing.
        inviteDialog = alertDialog;
        final Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Once gravity is TOP, this y value is an offset from the top edge, placing the card 100
        // px down.
        layoutParams.y = 100;
        dialogWindow.setAttributes(layoutParams);
        // A transparent window background and no dimming keep the underlying screen visible and
        // unshaded.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.show();
        // Gravity is applied after show(); the y offset set earlier is then measured from the top.
        dialogWindow.setGravity(Gravity.TOP);
        final CircularProgressBar circularProgressBar = view.findViewById(R.id.circular_progress);
        final TextView mRefuseVoice = view.findViewById(R.id.tv_refuse_voice);
        ImageView mIvInviteHeader = view.findViewById(R.id.iv_invite_header);
        TextView mTvInviteNickname = view.findViewById(R.id.tv_invite_nickname);
        ImageView mIvInviteSex = view.findViewById(R.id.iv_invite_sex);
        TextView mTvInviteAge = view.findViewById(R.id.tv_invite_age);
        TextView mTvInviteConstellation = view.findViewById(R.id.tv_invite_constellation);
        TextView mIvInviteAddress = view.findViewById(R.id.iv_invite_address);
        ImageView mIvVoiceCancel = view.findViewById(R.id.iv_voice_cancel);
        final LabelFlowLayout mLabelLayout = view.findViewById(R.id.invite_label_layout);
        LinearLayout mLlGoChat = view.findViewById(R.id.ll_go_chat);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The tag labels are a fixed list of five, not taken from nimPushBean.
        strList = new ArrayList<>();
        strList.add("汉服");
        strList.add("萌萌哒");
        strList.add("爱电影");
        strList.add("超级宅");
        strList.add("厨艺超棒");

        Tools.loadAvatarImage(MyApp.getContext(), nimPushBean.head_portrait, mIvInviteHeader);
        mTvInviteNickname.setText(nimPushBean.nickname);
        mTvInviteAge.setText(nimPushBean.age);
        mTvInviteConstellation.setText(nimPushBean.constellation);

        // sex 1 shows the male icon; any other value, including 0, shows the female icon.
        if (nimPushBean.sex == 1) {
            mIvInviteSex.setImageResource(R.mipmap.img_man_sex_i);
        } else {
            mIvInviteSex.setImageResource(R.mipmap.img_woman_sex_i);
        }

        //设置标签
        tagAdapters = new LabelAdapter<String>(strList, getActivity(), 1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated with attachToRoot false so the flow layout adds it itself.
                mTvTag = (TextView) mInflater.inflate(R.layout.invite_label_txt, mLabelLayout, false);
                xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                mTvTag.setText(s);
                return mTvTag;
            }
        };
        mLabelLayout.setAdapter(tagAdapters);


        // A maximum of 6 matches the timer's 6000 ms at 1000 ms per tick, so each tick advances
        // the ring by one unit.
        circularProgressBar.setProgress(0f); // 已完成百分比。
        circularProgressBar.setProgressWithAnimation(0f, Long.valueOf(1000));
        circularProgressBar.setProgressMax(6f); // 最大值。
        mLlGoChat.setOnClickListener(new View.OnClickListener() {
            //           接受匹配
            @Override
            public void onClick(View v) {
                // Resets the shared counter and stops the timer before dismissing, so no later
                // tick touches the closed dialog; the request then decides which matching screen
                // opens.
                isProgress = 0;
                timer.cancel();
                alertDialog.dismiss();
                circularProgressBar.setProgress(0f);
                circularProgressBar.setProgressMax(6f);
                getAgreeMatchingApi(nimPushBean, pageType);
            }
        });
        mIvVoiceCancel.setOnClickListener(new View.OnClickListener() {
            // 拒绝
            @Override
            public void onClick(View v) {
                // Refusing only closes the dialog locally; no request is sent.
                isProgress = 0;
                timer.cancel();
                alertDialog.dismiss();
                circularProgressBar.setProgress(0f);
                circularProgressBar.setProgressMax(6f);
            }
        });
        // onTick runs at the start and then about once a second: with isProgress 0 the first tick
        // shows progress 0 and "5s", the next shows 1 and "4s", and so on down toward "0s".
        // isProgress is a field, so accept, refuse and finish reset it to 0 for the next invite.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                circularProgressBar.setProgress(isProgress);
                mRefuseVoice.setText((5 - isProgress) + "s后自动拒绝");
                isProgress = isProgress + 1;
            }

            @Override
            public void onFinish() {
                // Timing out behaves like refusing: reset and dismiss.
                isProgress = 0;
                timer.cancel();
                alertDialog.dismiss();
                circularProgressBar.setProgress(0f);
                circularProgressBar.setProgressMax(6f);
            }
        }.start();

    }

    /**
     * Posts the inviter's user_id as "id". A failure with code 300 means the other side already
     * matched or cancelled; other failures are silent. A success whose body maps to BaseBean opens
     * FriendMatchingActivity with matchingType "0" or "1" taken from type and the push bean as
     * JSON; any other type opens nothing.
     */
    private void getAgreeMatchingApi(final NimPushBean nimPushBean, final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + nimPushBean.user_id);
        OkGoService.POST(getActivity(), "https://chat.app.example/find/agreematching", map, new OnRequestListener() {
            @Override
            public void requestFailure(int code, String message) {
                if (code == 300) {
                    toast("对方已经匹配或取消");
                }
            }

            @Override
            public void requestSuccess(int code, JSONObject responseObject, String message) {
                xLog.e("getAgreeMatchingApi--" + responseObject.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(responseObject.toString(), BaseBean.class);
                if (null != baseBean) {
                    if (type == 0) {
                        Intent intent = new Intent(getActivity(), FriendMatchingActivity.class);
                        intent.putExtra("matchingType", "0");
                        intent.putExtra("nim_push", GsonUtils.beanToJson(nimPushBean));
                        startActivity(intent);
                    } else if (type == 1) {
                        Intent intent = new Intent(getActivity(), FriendMatchingActivity.class);
                        intent.putExtra("matchingType", "1");
                        intent.putExtra("nim_push", GsonUtils.beanToJson(nimPushBean));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 进入聊天页面
     *
     * @param nimPushBean
     */
    private void getTextChat(NimPushBean nimPushBean) {
        //保存
        SessionListBean sessionListBean = new SessionListBean();
        // Saves the partner's id, nickname, avatar and gender under "chat_info" for the chat
        // screen, then sets the P2P session actions and opens PrivateChatActivity with the
        // partner's NIM identity.
        sessionListBean.userID = nimPushBean.user_id + "";
        sessionListBean.nickname = nimPushBean.nickname;
        // Any avatar string containing "http" is kept; a bare path is prefixed with the file
        // server base. head_portrait must be non-null, or contains throws.
        if (nimPushBean.head_portrait.contains("http") || nimPushBean.head_portrait.contains("https")) {
            sessionListBean.headerIcon = nimPushBean.head_portrait;
        } else {
            sessionListBean.headerIcon = "http://file.chat.app.example/" + nimPushBean.head_portrait;
        }
        // genderOfValue maps the numeric sex onto GenderEnum.
        sessionListBean.sex = GenderEnum.genderOfValue(nimPushBean.sex);
        SaveUtils.saveSp("chat_info", GsonUtils.beanToJson(sessionListBean));
        SessionCustomization avCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
        actions.add(new ImageAction());
        actions.add(new AVChatAction(ChannelType.AUDIO));
        actions.add(new TakePictureAction());
        actions.add(new LocationAction());
        actions.add(new SnapChatAction());

        avCustomization.actions = actions;
        // The customization is set globally for all P2P sessions and is also passed directly to
        // this one.
        NimUIKit.setCommonP2PSessionCustomization(avCustomization);

        PrivateChatActivity.start(getActivity(), nimPushBean.identity, avCustomization, null, nimPushBean.nickname);
    }

    /**
     * Subclasses that override this should call super to keep title bar clicks routed to this
     * activity.
     */
    protected void initListener() {
        if (null != tb)
            tb.setClickListener(this);
    }

    @Override
    public void onSanjiaoClick() {

    }

    /**
     * No-op hook for subclasses.
     */
    protected void setStatusBar() {
    }

    @Override
    public void onBackImgClick() {
        finish();
    }

    @Override
    public void onRightImgClick() {

    }

    @Override
    public void onRightTxtClick() {
    }

    @Override
    public void onRightImgTwoClick() {

    }


    /**
     * Both calls take effect only before the content view is set.
     */
    private void doBeforeSetcontentView() {
        // 设置竖屏 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * 设置沉浸式状态栏
     */
    protected void setImmersiveStatusBar() {
        // An alpha of 00 makes the status bar colour fully transparent.
        StatusUtil.setUseStatusBarColor(this, Color.parseColor("#00000000"));
        StatusUtil.setSystemStatus(this, true, true);//参数一true表示透明状态栏，false表示不透明状态栏；参数二表示是否是亮色模式。
    }


    /**
     * The layout id comes from the subclass through getContentResId.
     */
    private void inflateContentView() {
        setContentView(getContentResId());
    }


    /**
     * onCreate calls the hooks in the order init, initViews, initListener, initData; all default
     * to no-ops.
     */
    public void initData() {

    }

    public void initViews() {
    }


    protected void init(Bundle savedInstanceState) {
    }

    /**
     * The default null means no title.
     */
    public String getPageTitle() {
        return null;
    }

    /**
     * Must return a layout resource; it is called once from onCreate.
     */
    protected abstract int getContentResId();

    /**
     * Shown at the bottom, raised by a fifth of the screen height, for example 384 px on a 1920 px
     * tall display.
     */
    public void toast(String msg) {
        int windowsh = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, windowsh / 5);
        toast.show();
    }

    public void toastErr(String msg) {
        // Same placement as toast, with an "Error:" prefix.
        msg = "Error:" + msg;
        int windowsh = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, windowsh / 5);
        toast.show();
    }

    /**
     * True when no activity is recorded as resumed or this one is. For example, A resumes, then B
     * resumes over it; A's observers return early while B handles events. onPause does not clear
     * the reference, so a paused activity stays owner until another one resumes or it is
     * destroyed.
     */
    private boolean isObserverOwner() {
        BaseActivity resumed = sResumedActivity == null ? null : sResumedActivity.get();
        return resumed == null || resumed == this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume claims ownership of NIM event handling.
        sResumedActivity = new WeakReference<BaseActivity>(this);
        // Umeng analytics session tracking needs onResume and onPause paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected String getStringResource(int id) {
        return getResources().getString(id);
    }

    /**
     * On each touch-down, hides the keyboard when an EditText has focus and the touch lands
     * outside it; the event is still passed on so the touched view reacts normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the focused EditText's rectangle in the window, with exclusive
     * borders. For example, a field at (40, 300) sized 600x120 keeps the keyboard for a touch at
     * (100, 350) and hides it for (100, 500). Null or non-EditText focus returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A view without a window has a null token; nothing is hidden then.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED stays visible.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and dismisses the invite before the window goes away.
        if (timer != null) {
            timer.cancel();
        }
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        // Clears ownership only if this activity holds it, so a newer resumed activity keeps it.
        if (sResumedActivity != null && sResumedActivity.get() == this) {
            sResumedActivity = null;
        }
        super.onDestroy();
        registerSystemObserver(false);

        // Unregisters only if registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    protected void toActivity(Class<?> cls) {
        Intent intent1 = new Intent(getActivity(), cls);
        startActivity(intent1);
    }

    /**
     * A null intent is ignored; toActivityAfterFinishThis still finishes in that case.
     */
    protected void toActivity(Intent intent) {
        if (null == intent) return;
        startActivity(intent);
    }

    /**
     * Starts the target first, then finishes this screen.
     */
    protected void toActivityAfterFinishThis(Class<?> cls) {
        this.toActivity(cls);
        this.finish();
    }

    protected void toActivityAfterFinishThis(Intent intent) {
        this.toActivity(intent);
        this.finish();
    }

    /**
     * Returns this, typed as RxFragmentActivity; inner classes use it where this would mean the
     * anonymous object.
     */
    protected RxFragmentActivity getActivity() {
        return this;
    }

    /**
     * Counts the countdown ticks elapsed for the current invite dialog; shared by the timer and
     * the dialog buttons.
     */
    private int isProgress = 0;

    /**
     * With no threadMode set, EventBus delivers on the posting thread. Only type 3 with errCode 0
     * refreshes the cached user info, and every registered BaseActivity receives the event, so
     * each live one refreshes.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        if (weiXin.getType() == 3) {
            if (weiXin.getErrCode() == 0) {
                xLog.e("支付成功");
                UserInfoRefresh.init(getActivity()).refreshUserInfoCache();
            }
        }
    }
}
