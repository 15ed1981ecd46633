// Stand-in for the NetEase IM server (not served): one JVM-wide (per class loader) in-memory IM cloud.
// Accounts with tokens, user infos, P2P messages kept per account and session, recent sessions with
// unread counts, do-not-disturb flags; custom notifications are online only. Each stored message keeps the
// push content and payload that the UIKit's CustomPushContentProvider gives for it (nothing is pushed).
// Observers are called on the Android main thread, and only for the account logged in through AuthService
// in this JVM.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImCloud {
    private static final ImCloud INSTANCE = new ImCloud();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, NimUserInfo> users = new HashMap<>();
    // account -> other account -> messages, in the order they were stored
    private final Map<String, Map<String, List<IMMessage>>> history = new HashMap<>();
    // account -> other account -> last message; unread counts keyed "account|other"
    private final Map<String, Map<String, IMMessage>> recents = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Set<String> muted = new HashSet<>();
    private volatile String me;
    private volatile String chatting;
    private volatile MsgAttachmentParser parser;
    private volatile CustomPushContentProvider pushProvider;

    public final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<NimUserInfo>>> userInfoObservers = new CopyOnWriteArrayList<>();

    public static ImCloud get() {
        return INSTANCE;
    }

    // ---------- for the backend stand-in and tests ----------

    /** Creates the account, or sets its token anew. */
    public synchronized void register(String account, String token) {
        tokens.put(account, token);
        users.computeIfAbsent(account, NimUserInfo::new);
    }

    /** Sets name and/or avatar (null leaves a field as it is). */
    public void updateUser(String account, String name, String avatar) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        if (name != null) fields.put(UserInfoFieldEnum.Name, name);
        if (avatar != null) fields.put(UserInfoFieldEnum.AVATAR, avatar);
        updateUserInfo(account, fields);
    }

    /** Delivered to toAccount's observers if it is logged in here; dropped otherwise. */
    public void sendCustomNotification(String fromAccount, String toAccount, String content) {
        CustomNotification n = new CustomNotification(fromAccount, content);
        post(toAccount, () -> {
            for (Observer<CustomNotification> o : notificationObservers) o.onEvent(n);
        });
    }

    /** Stores a text message from fromAccount (no login needed) and returns the sender's copy. */
    public IMMessage sendText(String fromAccount, String toAccount, String text) {
        return store(message(fromAccount, toAccount, MsgTypeEnum.text, text, null, null));
    }

    /** Stores a nrtc_netcall message whose attachment JSON is attachJson, e.g. {"status":0,"channelId":"123"}. */
    public IMMessage sendNetCall(String fromAccount, String toAccount, String attachJson) {
        return store(message(fromAccount, toAccount, MsgTypeEnum.nrtc_netcall, null, null, attachJson));
    }

    /** Forgets accounts, users, messages, login and observers; keeps the attachment parser and push provider. */
    public synchronized void reset() {
        tokens.clear();
        users.clear();
        history.clear();
        recents.clear();
        unread.clear();
        muted.clear();
        me = null;
        chatting = null;
        receiveObservers.clear();
        notificationObservers.clear();
        recentObservers.clear();
        userInfoObservers.clear();
    }

    // ---------- for the SDK and UIKit stand-ins ----------

    public String account() {
        return me;
    }

    public synchronized int login(String account, String token) {
        if (account == null || token == null || !token.equals(tokens.get(account))) {
            return ResponseCode.RES_EUIDPASS;
        }
        me = account;
        return ResponseCode.RES_SUCCESS;
    }

    public void logout() {
        me = null;
        chatting = null;
    }

    public synchronized boolean isRegistered(String account) {
        return tokens.containsKey(account);
    }

    /** null when the cloud has no such account. */
    public synchronized NimUserInfo user(String account) {
        return users.get(account);
    }

    public String nick(String account) {
        NimUserInfo u = user(account);
        return u == null ? null : u.getName();
    }

    public void updateUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        NimUserInfo u;
        synchronized (this) {
            u = users.computeIfAbsent(account, NimUserInfo::new);
            u.apply(fields);
        }
        post(me, () -> {
            for (Observer<List<NimUserInfo>> o : userInfoObservers) o.onEvent(Collections.singletonList(u));
        });
    }

    public void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public void setPushContentProvider(CustomPushContentProvider provider) {
        this.pushProvider = provider;
    }

    /** Custom attachments go through the registered parser; anything else gives back its JSON. */
    public MsgAttachment parse(MsgTypeEnum type, String json) {
        MsgAttachment a = null;
        if (type == MsgTypeEnum.custom && parser != null) {
            try {
                a = parser.parse(json);
            } catch (RuntimeException ignored) {
            }
        }
        return a != null ? a : send -> json;
    }

    public IMMessage message(String from, String to, MsgTypeEnum type, String content, MsgAttachment attachment, String attachStr) {
        return new IMMessage(UUID.randomUUID().toString(), to, SessionTypeEnum.P2P, from, nick(from), type, content,
                attachment, attachStr, System.currentTimeMillis());
    }

    /** Stores the message for sender and receiver and tells their observers; returns the sender's copy. */
    public IMMessage store(IMMessage m) {
        CustomPushContentProvider p = pushProvider;
        if (p != null) {
            m.setPushContent(p.getPushContent(m));
            m.setPushPayload(p.getPushPayload(m));
        }
        String from = m.getFromAccount(), to = m.getSessionId();
        IMMessage out = copy(m, to), in = copy(m, from);
        RecentContact rFrom, rTo;
        synchronized (this) {
            put(from, out, false);
            rFrom = recent(from, to);
            if (!from.equals(to)) put(to, in, !(to.equals(me) && from.equals(chatting)));
            rTo = recent(to, from);
        }
        post(from, () -> {
            for (Observer<List<RecentContact>> o : recentObservers) o.onEvent(Collections.singletonList(rFrom));
        });
        if (!from.equals(to)) {
            post(to, () -> {
                for (Observer<List<IMMessage>> o : receiveObservers) o.onEvent(Collections.singletonList(in));
                for (Observer<List<RecentContact>> o : recentObservers) o.onEvent(Collections.singletonList(rTo));
            });
        }
        return out;
    }

    // The copies keep the attachment as its sent JSON (toJson(true)); getAttachment() parses it again.
    private IMMessage copy(IMMessage m, String sessionId) {
        MsgAttachment a = m.getAttachment();
        IMMessage c = new IMMessage(m.getUuid(), sessionId, m.getSessionType(), m.getFromAccount(), nick(m.getFromAccount()),
                m.getMsgType(), m.getContent(), null, a == null ? null : a.toJson(true), m.getTime());
        c.setPushContent(m.getPushContent());
        c.setPushPayload(m.getPushPayload());
        return c;
    }

    private void put(String account, IMMessage m, boolean countUnread) {
        String other = m.getSessionId();
        history.computeIfAbsent(account, k -> new HashMap<>()).computeIfAbsent(other, k -> new ArrayList<>()).add(m);
        recents.computeIfAbsent(account, k -> new HashMap<>()).put(other, m);
        if (countUnread) unread.merge(account + "|" + other, 1, Integer::sum);
    }

    private RecentContact recent(String account, String other) {
        IMMessage last = recents.getOrDefault(account, Collections.emptyMap()).get(other);
        return last == null ? null : new RecentContact(other, last, unread.getOrDefault(account + "|" + other, 0));
    }

    /** The logged-in account's messages with other, oldest first. */
    public synchronized List<IMMessage> history(String other) {
        return new ArrayList<>(history.getOrDefault(me, Collections.emptyMap()).getOrDefault(other, Collections.emptyList()));
    }

    public synchronized void deleteMessage(String other, String uuid) {
        List<IMMessage> list = history.getOrDefault(me, Collections.emptyMap()).get(other);
        if (list != null) list.removeIf(m -> m.getUuid().equals(uuid));
    }

    public synchronized void clearHistory(String other) {
        history.getOrDefault(me, Collections.emptyMap()).remove(other);
    }

    /** The logged-in account's recent sessions, newest first. */
    public synchronized List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (String other : recents.getOrDefault(me, Collections.emptyMap()).keySet()) list.add(recent(me, other));
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public synchronized void deleteRecent(String other) {
        recents.getOrDefault(me, Collections.emptyMap()).remove(other);
        unread.remove(me + "|" + other);
    }

    public synchronized void clearUnread(String other) {
        unread.remove(me + "|" + other);
    }

    public synchronized int totalUnread() {
        int n = 0;
        for (RecentContact rc : recentContacts()) n += rc.getUnreadCount();
        return n;
    }

    /** The session shown on screen ("" or null for none): its incoming messages are read at once. */
    public void setChatting(String other) {
        chatting = other;
        if (other != null && !other.isEmpty()) clearUnread(other);
    }

    public synchronized boolean isMuted(String other) {
        return muted.contains(me + "|" + other);
    }

    public synchronized void setMuted(String other, boolean mute) {
        if (mute) muted.add(me + "|" + other);
        else muted.remove(me + "|" + other);
    }

    /** Runs r on the main thread if account is the one logged in (checked again when it runs). */
    public void post(String account, Runnable r) {
        if (account != null && account.equals(me)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (account.equals(me)) r.run();
            });
        }
    }

    /** A finished SDK call: the callback gets onSuccess(value) for code 200, else onFailed(code), on the main thread. */
    public static <T> AbortableFuture<T> done(int code, T value) {
        return new AbortableFuture<T>() {
            @Override
            public void setCallback(RequestCallback<T> cb) {
                if (cb == null) return;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (code == ResponseCode.RES_SUCCESS) cb.onSuccess(value);
                    else cb.onFailed(code);
                });
            }

            // The result is already queued for the main thread, so nothing can be cancelled here
            // and abort always gives false. In the real SDK, abort stops a pending request such as
            // a login.
            @Override
            public boolean abort() {
                return false;
            }
        };
    }
}
