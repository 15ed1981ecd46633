/*
 * Shows the signed-in user's one-to-one chat sessions from the NIM SDK as a list, and handles the
 * row buttons that open a chat, end a match or delete a session. Rows come from
 * getNimLocalSessionList, which reads local recent contacts, or from getNimSessionList, which
 * reads the server session list and runs when the user-info fetch fails. Each rebuild empties and
 * refills the shared sessionListBeanList, saves it as JSON under "user_nim_friend" and gives it to
 * the adapter, and initData shows that saved JSON at once, before login ends. After login, a
 * recent-contact observer posts to mHandler, which reloads the list; onResume reloads it as well.
 * Opening a chat first asks the server, and a 499 reply leads through a VIP plan dialog to a
 * WeChat pay request.
 */
package com.ralbeno.lover.ui.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RecentSessionList;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MealOpenVipAdapter;
import com.ralbeno.lover.adapter.PalMsgListAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.PalMsgListBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.VipStartListBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.login.NimLogin;
import com.ralbeno.lover.nim.login.NimLoginCallBack;
import com.ralbeno.lover.nim.nrtc.SuccessCallback;
import com.ralbeno.lover.ui.activity.PrivateChatActivity;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.ui.activity.SystemMsgActivity;
import com.ralbeno.lover.ui.activity.UserInformActivity;
import com.ralbeno.lover.ui.activity.UserSearchActivity;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好友信息界面
 */
public class FriendMsgFragment extends BaseFragment {
    /**
     * Bound by ButterKnife to the session list; it gets a vertical LinearLayoutManager and
     * palMsgListAdapter in initViews.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Red dot on the system-message entry; onResume shows it while the "sys_msg_read" preference
     * is false and hides it once that preference is true.
     */
    @BindView(R.id.rl_sys_dot)
    RelativeLayout mRlSysDot;

    /**
     * Adapter for the session rows; it is created in initViews, so initData, which passes it the
     * cached list, relies on initViews having run first.
     */
    private PalMsgListAdapter palMsgListAdapter;
    /**
     * WeChat API handle made in initViews; getPaySubmit uses it to send the pay request.
     */
    private IWXAPI wxAPI;

    /**
     * Set only through getInstance, right after construction.
     */
    private String mTitle;
    private String userID; //用户ID

    private PalMsgListBean palMsgListBean;
    private PalMsgListBean.DataBean dataBean;

    private LabelAdapter<String> tagAdapters;
    private List<String> strList;
    private TextView mTvTag;
    private String[] delList;
    /**
     * Adapter for the VIP plan grid; getStartVip creates it inside the dialog callback, and the
     * item listener set at the end of getStartVip is attached to whatever this field then holds.
     */
    private MealOpenVipAdapter mealOpenAdapter;
    /**
     * Plan list parsed by getVipStartAPi; getStartVip reads its data list, so that method is
     * called only after this field has been filled with a non-empty list.
     */
    private VipStartListBean vipStartListBean;
    private WxPayBean wxPayBean;

    /**
     * Countdown of the voice-invite dialog; the dialog's click listeners read this field when
     * clicked, so they cancel the timer created at the end of getVoiceInvited.
     */
    private CountDownTimer timer;
    /**
     * Tick counter for the invite countdown: it is the ring's progress and the number subtracted
     * from 5 in the label, and it goes back to 0 whenever the dialog closes.
     */
    private int isProgress = 0;
    /**
     * Entity of the chosen VIP plan, sent by getPaySubmit; getVipStartAPi picks a default and a
     * tap in the plan grid replaces it.
     */
    private String entity = "";

    /**
     * Factory that stores the title on the new instance instead of in arguments, so the title is
     * held only by this object.
     */
    public static Fragment getInstance(String title) {
        FriendMsgFragment indexFragment = new FriendMsgFragment();
        indexFragment.mTitle = title;
        return indexFragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root layout params from the XML are not applied against
        // the container.
        return inflater.inflate(R.layout.fragment_friend_msg, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registers the app with WeChat once per view set-up so that wxAPI.sendReq can start a
        // payment later.
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");

        // The app's own user ID from preferences; an empty string when none has been saved.
        userID = (String) SaveUtils.getSp("user_id", "");

        palMsgListAdapter = new PalMsgListAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(palMsgListAdapter);

        // Child-view clicks on a row are mapped to actions on that row's SessionListBean: the
        // contact button goes through the server check before opening a chat, the delete button
        // removes the session straight away, and the unbind button asks for confirmation first.
        palMsgListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                xLog.e("palMsgListAdapter--ChildClick-" + position + "--size-"+sessionListBeanList.size());
                // Takes the row from the adapter's data rather than from sessionListBeanList, so
                // it is the item actually shown at that position.
                SessionListBean sessionListBean = (SessionListBean) palMsgListAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.super_contact:
                        xLog.e("super_contact---" + position);
                        getOpenChatApi(sessionListBean);
                        break;
                    case R.id.tv_matching_del:
                        xLog.e("rl_matching_del---删除");
                        getDeleteMySession(sessionListBean);
                        break;
                    case R.id.tv_relieve_bind:
                        xLog.e("rl_relieve_bind---解除绑定");
                        showRelieveMatching(sessionListBean);
                        break;
                }
            }
        });
    }

    /**
     * Last cached session list as JSON, read in initData.
     */
    private String nimFriendListStr = "";

    @Override
    protected void initData() {
        super.initData();
        // Both lists are created here before login starts, because the login callback and the
        // cache restore below add to them and clear them.
        accountList = new ArrayList<>();
        sessionListBeanList = new ArrayList<>();
        // On a successful login the observer is registered with true, meaning subscribe, so every
        // later change to recent contacts triggers a reload; a failed login registers nothing,
        // leaving only the cached list and the reloads in onResume.
        NimLogin.init().startLogin(new NimLoginCallBack() {
            @Override
            public void OnSuccess(String s) {
                xLog.e("NimLogin.init()-----111------");
                //获取会话(消息)
                NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
            }

            @Override
            public void OnFail(String s) {

            }
        });

        // Restores the list saved by the last rebuild so rows appear before the SDK answers. With
        // an empty cache nothing is shown until a reload succeeds.
        if (!TextUtils.isEmpty(nimFriendListStr = (String) SaveUtils.getSp("user_nim_friend", ""))) {
            xLog.e("nimFriendListStr---" + nimFriendListStr);
            // The list was just created, so it is normally empty here; the clear only matters when
            // it already holds rows.
            if (sessionListBeanList != null && sessionListBeanList.size() != 0) {
                sessionListBeanList.clear();
            }
            sessionListBeanList.addAll(GsonUtils.fromJsonList(nimFriendListStr, SessionListBean.class));
            palMsgListAdapter.setNewData(sessionListBeanList);
        }
    }

    /**
     * 获取会话(消息)
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            xLog.e("messageObserver---" + GsonUtils.listToJson(recentContacts));
            // Posts instead of calling directly, so the reload runs on mHandler's thread and not
            // inside the SDK callback.
            mHandler.sendEmptyMessage(MSG_RELOAD_LOCAL_SESSIONS);
        }
    };


    /**
     * Message code for a reload from local recent contacts.
     */
    private static final int MSG_RELOAD_LOCAL_SESSIONS = 1001;
    /**
     * Message code for a reload from the server session list; handled below, though nothing in
     * this class posts it.
     */
    private static final int MSG_RELOAD_SERVER_SESSIONS = 1002;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so both
     * reloads run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELOAD_LOCAL_SESSIONS:
                    getNimLocalSessionList();
                    break;
                case MSG_RELOAD_SERVER_SESSIONS:
                    getNimSessionList();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The preference defaults to false, so the dot shows until something stores true under
        // "sys_msg_read".
        if (!(boolean) SaveUtils.getSp("sys_msg_read", false)) {
            mRlSysDot.setVisibility(View.VISIBLE);
        } else {
            mRlSysDot.setVisibility(View.GONE);
        }

        // Rebuilds the list every time the fragment comes back to the foreground, which picks up
        // sessions that changed while another screen was open.
        getNimLocalSessionList();
    }

    /**
     * Accounts whose user info is to be fetched for the current rebuild. It is shared by both
     * reload paths and emptied only in a fetch onSuccess, so after a failed fetch
     * getNimSessionList starts with the accounts collected here still in it.
     */
    private List<String> accountList;
    /**
     * Rows shown by the adapter; the same list object is cleared and refilled on each rebuild once
     * it has rows.
     */
    private List<SessionListBean> sessionListBeanList;

    /**
     * Rebuilds the rows from the SDK's local recent contacts in two asynchronous steps: it gathers
     * the accounts of one-to-one contacts that are not friends, fetches their user info, and then
     * pairs each contact with its fetched info. If the fetch fails it falls back to
     * getNimSessionList.
     */
    private void getNimLocalSessionList() {

        xLog.e("getNimUserList--NimUIKit-" + GsonUtils.beanToJson(NimUIKit.getContactProvider().getUserInfoOfMyFriends()));
        // Read but not used further in this method.
        String identity = (String) SaveUtils.getSp("identity", "");

        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                    @Override
                    public void onResult(int code, List<RecentContact> recentContacts, Throwable exception) {

                        // A failed query, a null result or an empty list adds no accounts, but the
                        // fetch below still runs with whatever accountList holds.
                        if (code == ResponseCode.RES_SUCCESS && recentContacts != null && !recentContacts.isEmpty()) {
                            for (RecentContact recentContact : recentContacts) {
                                // Team sessions are skipped, so only one-to-one contacts are
                                // considered.
                                if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                                    continue;
                                }
                                String recentId = recentContact.getContactId();
                                //添加未关注用户
                                if (!NimUIKit.getContactProvider().isMyFriend(recentId)) {
                                    accountList.add(recentId);
                                }
                            }
                        }
                        xLog.e("getNimUserList--accountList-" + GsonUtils.beanToJson(accountList));
                        //等待 APP 从服务器获取到用户信息之后再刷新
                        NIMClient.getService(UserService.class).fetchUserInfo(accountList).setCallback(new RequestCallback<List<NimUserInfo>>() {

                            @Override
                            public void onSuccess(List<NimUserInfo> param) {

                                // Reuses the list when it has rows and makes a new one when it is
                                // empty; either way the rebuild starts from no rows.
                                if (sessionListBeanList != null && sessionListBeanList.size() != 0) {
                                    sessionListBeanList.clear();
                                } else {
                                    sessionListBeanList = new ArrayList();
                                }
                                // Empties the account queue now that the fetch has returned, so
                                // the next reload collects accounts afresh.
                                if (accountList != null && accountList.size() != 0) {
                                    accountList.clear();
                                } else {
                                    accountList = new ArrayList<>();
                                }

                                xLog.e("getNimUserList--" + GsonUtils.beanToJson(param));
                                xLog.e("getNimUserList--size-param-" + (recentContacts == null ? 0 : recentContacts.size()) + "--users-" + param.size());

                                // Rows follow the order of recentContacts; a contact whose account
                                // has no entry in the fetched users is dropped. For example,
                                // contacts [a, b, c] with users fetched for a and c give two rows,
                                // a then c.
                                if (recentContacts != null && recentContacts.size() != 0) {
                                    SessionListBean sessionListBean;
                                    for (int i = 0; i < recentContacts.size(); i++) {
                                        NimUserInfo user = findUser(param, recentContacts.get(i).getContactId());
                                        if (user == null) {
                                            continue;
                                        }
                                        sessionListBean = new SessionListBean();
                                        // Each row pairs the i-th recent contact with the fetched
                                        // user info of the same account, so the row's account, name
                                        // and avatar come from that user info while its time, last
                                        // message and unread count come from recentContacts.
                                        sessionListBean.sessionId = user.getAccount();
                                        // Turns the contact's last-message time into the SDK's
                                        // display string.
                                        sessionListBean.updateTime = TimeUtil.getTimeShowString(recentContacts.get(i).getTime(), true);

                                        // Only text messages show their content; each other known
                                        // type shows a fixed bracketed label, and any type not
                                        // listed shows the unknown-message label.
                                        switch (recentContacts.get(i).getMsgType()) {
                                            case text:
                                                sessionListBean.lastMsg = recentContacts.get(i).getContent();
                                                break;
                                            case image:
                                                sessionListBean.lastMsg = "[图片]";
                                                break;
                                            case audio:
                                                sessionListBean.lastMsg = "[语音消息]";
                                                break;
                                            case video:
                                                sessionListBean.lastMsg = "[视频]";
                                                break;
                                            case nrtc_netcall:
                                                sessionListBean.lastMsg = "[语音聊天]";
                                                break;
                                            case custom: {
                                                sessionListBean.lastMsg = "[礼物赠送]";
                                                break;
                                            }
                                            default:
                                                sessionListBean.lastMsg = "[未知消息]";
                                                break;
                                        }
                                        xLog.e("getNimUserList--getMsgType-" + recentContacts.get(i).getMsgType());
                                        // Unread count comes from the local contact; the server
                                        // path sets 0 instead.
                                        sessionListBean.UnreadCount = recentContacts.get(i).getUnreadCount();
                                        sessionListBean.signature = user.getSignature();
                                        sessionListBean.headerIcon = user.getAvatar();
                                        sessionListBean.nickname = user.getName();
                                        sessionListBean.sex = user.getGenderEnum();
                                        sessionListBean.birthday = user.getBirthday();
                                        sessionListBean.mobile = user.getMobile();
                                        // Parses the user's extension JSON; when parsing gives
                                        // null, userID below is left unset.
                                        sessionListBean.extendBean = GsonUtils.jsonToBean(user.getExtension(), SessionListBean.ExtendBean.class);
                                        sessionListBeanList.add(sessionListBean);

                                        // userID is taken from the extension's user_id only when
                                        // it is present and not empty; this user_id is also what
                                        // getOpenChatApi and getRelieveChatApi send to the server.
                                        if (sessionListBean.extendBean != null && !TextUtils.isEmpty(sessionListBean.extendBean.user_id)) {
                                            sessionListBean.userID = sessionListBean.extendBean.user_id;
                                        }
                                        xLog.e("getNimUserList--sessionList-" + GsonUtils.beanToJson(sessionListBean));
                                    }
                                }
                                // Saves the new rows so the next initData can show them before
                                // login completes.
                                SaveUtils.saveSp("user_nim_friend", GsonUtils.beanToJson(sessionListBeanList));
                                // Passes the same list object to the adapter, so the later clear
                                // and refill of sessionListBeanList acts on the data the adapter
                                // holds.
                                palMsgListAdapter.setNewData(sessionListBeanList);
                                xLog.e("getNimUserList--" + GsonUtils.beanToJson(sessionListBeanList));
                                xLog.e("getNimUserList--TotalUnreadCount--" + NIMClient.getService(MsgService.class).getTotalUnreadCount());
                            }

                            @Override
                            public void onFailed(int code) {
                                xLog.e("getNimUserList--onFailed-" + code);
                                // On a failed or thrown user-info fetch, falls back to building
                                // the rows from the server session list.
                                getNimSessionList();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                xLog.e("getNimUserList--onFailed-" + exception.getMessage());
                                getNimSessionList();
                            }
                        });
                    }
                });
    }

    /**
     * 获取会话列表
     */
    private void getNimSessionList() {

        // Asks the server for this account's sessions updated between time 0 and now, then turns
        // them into rows the same way as the local path: collect non-friend accounts, fetch their
        // user info, and build one row per session with a matching user.
        NIMClient.getService(MsgService.class).queryMySessionList(0L, System.currentTimeMillis(), 1, 100, 1).setCallback(new SuccessCallback<RecentSessionList>() {
            @Override
            public void onSuccess(final RecentSessionList param) {
                for (int i = 0; i < param.getSessionList().size(); i++) {
                    String sessionId = param.getSessionList().get(i).getSessionId();
                    String msgJson = param.getSessionList().get(i).getLastMsg();
                    RecentContact recentContact = param.getSessionList().get(i).toRecentContact();

                    if (!TextUtils.isEmpty(sessionId)) {
                        // Keeps the text after the first "|". For "p2p|abc", indexOf gives 3, so
                        // substring(4) is "abc"; with no "|", indexOf gives -1 and substring(0)
                        // keeps the whole id.
                        sessionId = sessionId.substring(sessionId.indexOf("|") + 1);
                        String recentId = recentContact.getContactId();
                        //添加未关注用户
                        if (!NimUIKit.getContactProvider().isMyFriend(recentId)) {
                            accountList.add(sessionId);
                        }
                    }
                }
                xLog.e("getNimUserList--" + GsonUtils.beanToJson(param));
                xLog.e("getNimUserList--" + GsonUtils.beanToJson(accountList));
                //等待 APP 从服务器获取到用户信息之后再刷新
                NIMClient.getService(UserService.class).fetchUserInfo(accountList).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> users) {

                        xLog.e("getNimUserList--" + GsonUtils.beanToJson(users));
                        xLog.e("getNimUserList--size--" + param.getSessionList().size() + "--users-" + users.size());

                        // Starts the rebuild from empty rows and empties the account queue, as the
                        // local path does.
                        if (sessionListBeanList != null && sessionListBeanList.size() != 0) {
                            sessionListBeanList.clear();
                        } else {
                            sessionListBeanList = new ArrayList();
                        }

                        if (accountList != null && accountList.size() != 0) {
                            accountList.clear();
                        } else {
                            accountList = new ArrayList<>();
                        }

                        SessionListBean sessionListBean;
                        // Rows follow the server's session order, and sessions with no matching
                        // fetched user are skipped; a null session id gives a null account, which
                        // findUser never matches.
                        for (int i = 0; i < param.getSessionList().size(); i++) {
                            String sid = param.getSessionList().get(i).getSessionId();
                            NimUserInfo user = findUser(users, sid == null ? null : sid.substring(sid.indexOf("|") + 1));
                            if (user == null) {
                                continue;
                            }
                            sessionListBean = new SessionListBean();
                            // Rows pair the i-th server session with the fetched user info whose
                            // account matches the session id; the account shown is taken from the
                            // user info.
                            sessionListBean.sessionId = user.getAccount();
                            sessionListBean.updateTime = TimeUtil.getTimeShowString(param.getSessionList().get(i).getUpdateTime(), true);

                            // The last message comes as JSON and is rebuilt into an IMMessage so
                            // its type can choose the preview text.
                            IMMessage message = MessageBuilder.createFromJson(param.getSessionList().get(i).getLastMsg());

                            switch (message.getMsgType()) {
                                case text:
                                    sessionListBean.lastMsg = message.getContent();
                                    break;
                                case image:
                                    sessionListBean.lastMsg = "[图片]";
                                    break;
                                case audio:
                                    sessionListBean.lastMsg = "[语音消息]";
                                    break;
                                case video:
                                    sessionListBean.lastMsg = "[视频]";
                                    break;
                                case nrtc_netcall:
                                    sessionListBean.lastMsg = "[语音聊天]";
                                    break;
                                case custom: {
                                    sessionListBean.lastMsg = "[礼物赠送]";
                                    break;
                                }
                                default:
                                    sessionListBean.lastMsg = "[未知消息]";
                                    break;
                            }
                            // The server list gives no unread count here, so every row from this
                            // path shows 0.
                            sessionListBean.UnreadCount = 0;
                            sessionListBean.signature = user.getSignature();
                            sessionListBean.headerIcon = user.getAvatar();
                            sessionListBean.nickname = user.getName();
                            sessionListBean.sex = user.getGenderEnum();
                            sessionListBean.birthday = user.getBirthday();
                            sessionListBean.mobile = user.getMobile();
                            sessionListBean.extendBean = GsonUtils.jsonToBean(user.getExtension(), SessionListBean.ExtendBean.class);
                            sessionListBeanList.add(sessionListBean);

                            if (sessionListBean.extendBean != null && !TextUtils.isEmpty(sessionListBean.extendBean.user_id)) {
                                sessionListBean.userID = sessionListBean.extendBean.user_id;
                            }
                        }
                        // Overwrites the same cache key as the local path, so whichever rebuild
                        // finishes last is what initData restores.
                        SaveUtils.saveSp("user_nim_friend", GsonUtils.beanToJson(sessionListBeanList));
                        palMsgListAdapter.setNewData(sessionListBeanList);
                        xLog.e("getNimUserList--" + GsonUtils.beanToJson(sessionListBeanList));
                        xLog.e("getNimUserList--TotalUnreadCount--" + NIMClient.getService(MsgService.class).getTotalUnreadCount());
                    }

                    @Override
                    public void onFailed(int code) {
                        // No further fallback: on failure the rows and cache stay as they were.
                        xLog.e("getNimUserList--onFailed-" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        xLog.e("getNimUserList--onFailed-" + exception.getMessage());
                    }
                });
            }

        });

        // Runs right after the session query is issued, not inside its callback, so it sends
        // accountList as it stands at that moment; its result is only logged.
        NimUserInfoCache.getInstance().getUserInfoFromRemote(accountList, new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> deviceInfos, Throwable exception) {

                xLog.e("getNimUserList---22222--" + GsonUtils.beanToJson(deviceInfos));
            }
        });
    }

    /**
     * Linear search for the user whose account equals the given one. Returns null when either
     * argument is null, when no user matches, or when only null entries match the position; the
     * first match wins if an account appears twice.
     */
    private NimUserInfo findUser(List<NimUserInfo> users, String account) {
        if (users != null && account != null) {
            for (NimUserInfo user : users) {
                if (user != null && account.equals(user.getAccount())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Clears the unread count of the one-to-one session with the given account; success, failure
     * and exceptions all end without further action.
     */
    private void getClearUnreadCount(String account) {

        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {
                // The message is built but not shown or logged.
                String msg = "发送Ack错误，e=" + exception;
            }
        });
    }

    //开启在线方法
    private void getOpenChatApi(SessionListBean sessionListBean) {

        Map<String, String> map = new HashMap<>();
        if (sessionListBean.extendBean == null) {
            return;
        }
        // The server works with the app user_id from the extension, not with the NIM account.
        map.put("id", sessionListBean.extendBean.user_id);
        map.put("type", "0");

        OkGoService.POST(getActivity(), "https://api.example/find/start", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {

                getTextChat(sessionListBean);
            }

            @Override
            public void requestFailure(int code, String msg) {

                switch (code) {
                    case 499:
                        getVipStartAPi();
                        break;
                    case 400:
                        ToastUtils.showToast(msg);
                        break;
                    case 402:
                        getClearUnreadCount(sessionListBean.sessionId);
                        getRelieveMatching(msg);
                        break;
                }
            }
        });
    }

    //解除关系方法
    private void getRelieveChatApi(SessionListBean sessionListBean) {

        Map<String, String> map = new HashMap<>();
        if (sessionListBean.extendBean == null) {
            return;
        }
        map.put("id", sessionListBean.extendBean.user_id);

        OkGoService.POST(getActivity(), "https://api.example/find/removerelation", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {

                // Removes the session locally and on the server only after the server has accepted
                // the unbind.
                getDeleteMySession(sessionListBean);
            }

            @Override
            public void requestFailure(int code, String msg) {

                switch (code) {
                    case 499:
                        getVipStartAPi();
                        break;
                    case 402:
                        getClearUnreadCount(sessionListBean.sessionId);
                        getRelieveMatching(msg);
                        break;
                }
            }
        });
    }

    //删除缓存方法
    private void getDeleteMySession(SessionListBean sessionListBean) {
        // Builds the server session key "p2p|" plus the account as the array deleteMySession
        // takes; for an account with no "、" in it the split gives one element, for example
        // {"p2p|abc"}.
        String[] delList = ("p2p" + "|" + sessionListBean.sessionId).split("、");

        NIMClient.getService(MsgService.class).deleteMySession(delList).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                NIMClient.getService(MsgService.class).deleteRecentContact2(sessionListBean.sessionId, SessionTypeEnum.P2P);
                NIMClient.getService(MsgService.class).clearChattingHistory(sessionListBean.sessionId, SessionTypeEnum.P2P);
                // Reload runs after the local removal so the deleted contact no longer appears in
                // the rebuilt rows.
                getNimLocalSessionList();
            }

            @Override
            public void onFailed(int code) {
                xLog.e("删除失败, code=" + code);
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                xLog.e("删除异常, msg=" + exception.getMessage());
                Toast.makeText(getActivity(), "操作异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //系统通知
    private void getSystemMsgApi() {

        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());

        OkGoService.POST(getActivity(), "https://api.example", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getSystemMsgApi----" + jsonObject.toString());
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("");
            }
        });
    }

    /**
     * ButterKnife routes the search icon and the two system entries to their screens; each opens
     * an activity and none changes state here.
     */
    @OnClick({R.id.iv_search_user, R.id.rl_sys_msg, R.id.rl_sys_notification})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_search_user:

                toActivity(UserSearchActivity.class);

                break;

            case R.id.rl_sys_msg:
                toActivity(UserInformActivity.class);

                break;


            case R.id.rl_sys_notification:
                toActivity(SystemMsgActivity.class);

                break;
        }
    }

    /**
     * Shows a voice-invite popup at the top of the screen with a six-step ring and a "rejects in N
     * seconds" label. The countdown closes it when it ends; the go-chat area also sends the agree
     * request, and the cancel icon just closes.
     */
    private void getVoiceInvited() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());//先得到构造器
        //给一对一语音邀请Dialog设置视图
        View voiceInvitedView = LayoutInflater.from(getActivity()).inflate(R.layout.voice_invited_dialog, null);
        //将刚才修改后的view设置到builder中
        builder.setView(voiceInvitedView);
        //创建出Dialog
        AlertDialog voiceInvitedDialog = builder.create();
        //拿到Dialog的Window相当于拿到编辑Dialog的权柄
        Window dialogWindow = voiceInvitedDialog.getWindow();
        //拿到LayoutParams相当于拿到编辑LayoutParams的权柄
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        //设置以下属性
        layoutParams.y = 100;
        // The y offset of 100 takes effect against the top gravity set after show().
        dialogWindow.setAttributes(layoutParams);
        //编辑dialog的Window属性
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);//去除背景
        // Without this flag the screen behind the popup would be dimmed.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去掉弹出框外变暗效果
        voiceInvitedDialog.show();
        dialogWindow.setGravity(Gravity.TOP);

        //5秒后若不点击接通电话 自动挂断
        CircularProgressBar circularProgressBar = voiceInvitedView.findViewById(R.id.circular_progress);
        TextView mRefuseVoice = voiceInvitedView.findViewById(R.id.tv_refuse_voice);

        ImageView mIvVoiceCancel = voiceInvitedView.findViewById(R.id.iv_voice_cancel);
        LabelFlowLayout mLabelLayout = voiceInvitedView.findViewById(R.id.invite_label_layout);
        LinearLayout mLlGoChat = voiceInvitedView.findViewById(R.id.ll_go_chat);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        // The label list is rebuilt on each call, so the field holds only this popup's labels.
        strList = new ArrayList<>();
        strList.add("汉服");
        strList.add("萌萌哒");
        strList.add("爱电影");
        strList.add("超级宅");
        strList.add("厨艺超棒");

        // Each label is a fresh TextView inflated into the flow layout; mTvTag ends up pointing at
        // the last one created.
        tagAdapters = new LabelAdapter<String>(strList, getActivity(), 1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                mTvTag = (TextView) mInflater.inflate(R.layout.invite_label_txt,
                        mLabelLayout, false);
                xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                mTvTag.setText(s);
                return mTvTag;
            }
        };
        mLabelLayout.setAdapter(tagAdapters);

        circularProgressBar.setProgress(0);
        circularProgressBar.setProgressWithAnimation(0, 1000L);
        // A maximum of 6 matches the six one-second steps of the 6000 ms timer below.
        circularProgressBar.setProgressMax(6);

        mLlGoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counter, timer and ring are reset before dismissing so the next popup starts its
                // countdown from zero.
                isProgress = 0;
                timer.cancel();
                voiceInvitedDialog.dismiss();
                circularProgressBar.setProgress(0);
                circularProgressBar.setProgressMax(6);
                getAgreeMatchingApi();
            }
        });

        mIvVoiceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isProgress = 0;
                timer.cancel();
                voiceInvitedDialog.dismiss();
                circularProgressBar.setProgress(0);
                circularProgressBar.setProgressMax(6);
            }
        });

        // Counts 6000 ms in 1000 ms steps; each tick shows isProgress on the ring and then adds
        // one. For example, the first tick shows progress 0 and "5s", the second 1 and "4s", and
        // so on down by one per tick.
        timer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                circularProgressBar.setProgress(isProgress);
                mRefuseVoice.setText(5 - isProgress + "s后自动拒绝");
                isProgress++;
            }

            // When time runs out the popup closes and resets the same way as a manual cancel,
            // without calling the agree request.
            public void onFinish() {
                isProgress = 0;
                timer.cancel();
                voiceInvitedDialog.dismiss();
                circularProgressBar.setProgress(0);
                circularProgressBar.setProgressMax(6);
            }
        };
        //启动倒计时
        timer.start();
    }

    //同意匹配方法
    private void getAgreeMatchingApi() {

        Map<String, String> map = new HashMap<>();
        map.put("id", "");

        OkGoService.POST(getActivity(), "https://api.example/find/agreematching", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getAgreeMatchingApi--" + jsonObject.toString());
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Shows the system-tips dialog; its one button only closes it.
     */
    private void getSystemTips() {

        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_system_tips, R.style.dialog_lhp, (view, dialogUtils) -> {

            Button mBtRight = view.findViewById(R.id.btn_right);

            mBtRight.setOnClickListener(v -> dialogUtils.close());
        });
    }

    //本地断开关系
    private void getRelieveMatching(String msg) {
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_relieve_cen, R.style.dialog_lhp, (view, dialogUtils) -> {

            TextView mTvMatching = view.findViewById(R.id.tv_text);
            Button mBtRight = view.findViewById(R.id.btn_right);

            mTvMatching.setText(msg);

            mBtRight.setOnClickListener(v -> dialogUtils.close());
        });
    }

    /**
     * Shows the match dialog with the fifth character of the text resource coloured: the span
     * covers index 4 up to 5, and its exclusive-inclusive flag extends the colour to text later
     * typed at its end. Both buttons only close the dialog.
     */
    private void getMatchingUser(SessionListBean sessionListBean) {

        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_matching_user, R.style.dialog_lhp, (view, dialogUtils) -> {

            TextView mTvMatching = view.findViewById(R.id.tv_matching_content);
            Button mBtLeft = view.findViewById(R.id.btn_left);
            Button mBtRight = view.findViewById(R.id.btn_right);

            String text = getResources().getString(R.string.dialog_matching_content);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FFFD9B23"));
            builder.setSpan(redSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mTvMatching.setText(builder);

            mBtLeft.setOnClickListener(v -> {
                dialogUtils.close();
            });

            mBtRight.setOnClickListener(v -> {
                dialogUtils.close();
            });
        });
    }

    //进入聊天
    private void getTextChat(SessionListBean sessionListBean) {

        SaveUtils.saveSp("chat_info", GsonUtils.beanToJson(sessionListBean));

        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new AVChatAction(ChannelType.AUDIO));
        actions.add(new TakePictureAction());
        actions.add(new LocationAction());
        actions.add(new SnapChatAction());
        customization.actions = actions;
        // This setting is global in the UI kit, so it also applies to one-to-one sessions opened
        // elsewhere afterwards.
        NimUIKit.setCommonP2PSessionCustomization(customization);
        // The chat opens with the NIM account as session id and the nickname as title.
        PrivateChatActivity.start(getActivity(), sessionListBean.sessionId, customization, null, sessionListBean.nickname);
    }

    /**
     * Confirmation before unbinding: the left button only closes, and the right one starts the
     * server unbind and then closes.
     */
    public void showRelieveMatching(SessionListBean sessionListBean) {

        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_relieve_matching, R.style.dialog_lhp, (view, dialogUtils) -> {

            Button middleBtn = view.findViewById(R.id.btn_left);
            Button rightBtn = view.findViewById(R.id.btn_right);

            middleBtn.setOnClickListener(v -> dialogUtils.close());
            rightBtn.setOnClickListener(v -> {
                getRelieveChatApi(sessionListBean);
                dialogUtils.close();
            });
        });
    }

    /**
     * Shows the VIP offer dialog with the plans from vipStartListBean in a three-column grid.
     * Recharge opens the gold top-up screen; the pay area submits an order for the selected
     * entity. Both close the dialog.
     */
    private void getStartVip() {
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_start_vip, R.style.dialog_lhp, (view, dialogUtils) -> {

            TextView mTvRecharge = view.findViewById(R.id.tv_recharge_gold); //充值
            TextView mTvVipContent = view.findViewById(R.id.tv_vip_content);

            LinearLayout mllStartContact = view.findViewById(R.id.ll_go_payment);

            RecyclerView mealRecyclerView = view.findViewById(R.id.rv_select_meal); // 套餐
            mTvVipContent.setText("您和对方已超过7天未互动，开通会员可继续聊天");

            mealOpenAdapter = new MealOpenVipAdapter(null);
            mealRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mealRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4)));
            mealRecyclerView.setAdapter(mealOpenAdapter);

            // Shows the plans parsed by getVipStartAPi, which calls this method only when that
            // list has at least one plan.
            mealOpenAdapter.setNewData(vipStartListBean.data);

            mTvRecharge.setOnClickListener(v -> {
                toActivity(RechargeGoldActivity.class);
                dialogUtils.close();
            });

            mllStartContact.setOnClickListener(v -> {
                getPaySubmit();
                dialogUtils.close();
            });
        });

        // This needs mealOpenAdapter to be the adapter made in the dialog callback above; a tap
        // makes the tapped plan the only one with label 1 and stores its entity for the order.
        mealOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<VipStartListBean.DataBean> mData = mealOpenAdapter.getData();
                entity = mealOpenAdapter.getData().get(position).entity;

                // Marks exactly one plan: for 3 plans and a tap at position 2, labels become 0, 0,
                // 1.
                for (int i = 0; i < mData.size(); i++) {
                    VipStartListBean.DataBean dataBean = mData.get(i);
                    if (position == i) {
                        dataBean.label = 1;
                    } else {
                        dataBean.label = 0;
                    }
                }
                mealOpenAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the VIP plans and opens the offer dialog when there is at least one. An empty or
     * unparsable list, or a failed request, shows nothing.
     */
    private void getVipStartAPi() {

        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());

        OkGoService.GET(getActivity(), "https://api.example/pay/goods/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getVipStartAPi---" + jsonObject.toString());
                vipStartListBean = GsonUtils.jsonToBean(jsonObject.toString(), VipStartListBean.class);

                if (vipStartListBean != null && vipStartListBean.data != null && vipStartListBean.data.size() != 0) {
                    // 默认取第一个套餐，有选中标记的优先
                    entity = vipStartListBean.data.get(0).entity;
                    for (int i = 0; i < vipStartListBean.data.size(); i++) {
                        if (vipStartListBean.data.get(i).label == 1) {
                            entity = vipStartListBean.data.get(i).entity;
                            break;
                        }
                    }
                    getStartVip();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Creates a pay order for the selected plan entity and passes the returned fields to WeChat as
     * a PayReq. If the reply cannot be parsed or has no data, nothing is sent; a failed request is
     * ignored.
     */
    private void getPaySubmit() {

        Map<String, String> map = new HashMap<>();
        map.put("entity", entity);

        OkGoService.POST(getActivity(), "https://api.example/pay/order", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {

                wxPayBean = GsonUtils.jsonToBean(jsonObject.toString(), WxPayBean.class);
                if (wxPayBean == null || wxPayBean.data == null) {
                    return;
                }

                PayReq payReq = new PayReq();
                payReq.appId = wxPayBean.data.appid;
                payReq.nonceStr = wxPayBean.data.noncestr;
                // The package value comes from the field the bean maps as packageX.
                payReq.packageValue = wxPayBean.data.packageX;
                payReq.sign = wxPayBean.data.sign;
                payReq.partnerId = wxPayBean.data.partnerid;
                payReq.prepayId = wxPayBean.data.prepayid;
                // PayReq takes the timestamp as a string, so the value is turned into one by
                // appending an empty string.
                payReq.timeStamp = wxPayBean.data.timestamp + "";

                // Opens WeChat payment; the result comes back outside this fragment.
                wxAPI.sendReq(payReq); //进入微信支付
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }
}
