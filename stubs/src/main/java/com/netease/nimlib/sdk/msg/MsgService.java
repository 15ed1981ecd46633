// Stand-in for the NetEase IM SDK (not served): messages, sessions and notifications of the logged-in
// account, kept in the in-memory ImCloud. Only P2P sessions exist.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RecentSessionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private static ImCloud cloud() {
        return ImCloud.get();
    }

    /** Fails with 1000 when not logged in (or the message was built before login), 404 for an unknown receiver. */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (cloud().account() == null || msg.getFromAccount() == null) {
            return ImCloud.done(ResponseCode.RES_EXCEPTION, null);
        }
        if (!cloud().isRegistered(msg.getSessionId())) {
            return ImCloud.done(ResponseCode.RES_ENONEXIST, null);
        }
        cloud().store(msg);
        return ImCloud.done(ResponseCode.RES_SUCCESS, null);
    }

    /** Online only: reaches the receiver if it is the account logged in here. */
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (cloud().account() == null) {
            return ImCloud.done(ResponseCode.RES_EXCEPTION, null);
        }
        cloud().sendCustomNotification(cloud().account(), notification.getSessionId(), notification.getContent());
        return ImCloud.done(ResponseCode.RES_SUCCESS, null);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        cloud().setParser(parser);
    }

    /** The session on screen; its incoming messages don't count as unread. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        cloud().setChatting(account);
    }

    /**
     * Up to limit messages older (QUERY_OLD) or newer than the anchor, the anchor itself left out; an
     * anchor not in the history (createEmptyMessage) counts by its time. asc orders by time, else newest first.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = cloud().history(anchor.getSessionId());
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getUuid().equals(anchor.getUuid())) at = i;
        }
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> part = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            long t = all.get(i).getTime();
            if (at >= 0 ? (old ? i < at : i > at) : (old ? t <= anchor.getTime() : t >= anchor.getTime())) {
                part.add(all.get(i));
            }
        }
        int n = part.size();
        part = new ArrayList<>(old ? part.subList(Math.max(0, n - limit), n) : part.subList(0, Math.min(limit, n)));
        if (!asc) Collections.reverse(part);
        return ImCloud.done(ResponseCode.RES_SUCCESS, part);
    }

    public void deleteChattingHistory(IMMessage message) {
        cloud().deleteMessage(message.getSessionId(), message.getUuid());
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        cloud().clearHistory(account);
    }

    /** Recent sessions, newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ImCloud.done(ResponseCode.RES_SUCCESS, cloud().recentContacts());
    }

    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        cloud().deleteRecent(account);
    }

    public InvocationFuture<Void> clearUnreadCount(String account, SessionTypeEnum sessionType) {
        cloud().clearUnread(account);
        return ImCloud.done(ResponseCode.RES_SUCCESS, null);
    }

    public int getTotalUnreadCount() {
        return cloud().totalUnread();
    }

    /** The cloud session list: the recent sessions updated within [min, max], ids "p2p|account", newest first. */
    public InvocationFuture<RecentSessionList> queryMySessionList(long minTimestamp, long maxTimestamp, int needLastMsg, int limit, int includedLastMsg) {
        List<RecentSession> list = new ArrayList<>();
        boolean more = false;
        for (RecentContact rc : cloud().recentContacts()) {
            if (rc.getTime() < minTimestamp || rc.getTime() > maxTimestamp) continue;
            if (list.size() == limit) {
                more = true;
                break;
            }
            list.add(new RecentSession(rc, needLastMsg == 1));
        }
        return ImCloud.done(ResponseCode.RES_SUCCESS, new RecentSessionList(list, more));
    }

    /** Deletes cloud sessions given as "p2p|account". */
    public InvocationFuture<Void> deleteMySession(String[] sessionKeys) {
        for (String key : sessionKeys) {
            cloud().deleteRecent(key.substring(key.indexOf('|') + 1));
        }
        return ImCloud.done(ResponseCode.RES_SUCCESS, null);
    }
}
