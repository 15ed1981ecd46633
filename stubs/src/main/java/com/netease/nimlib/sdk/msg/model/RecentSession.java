// Stand-in for the NetEase IM SDK (not served): a session of the cloud session list ("p2p|account").
package com.netease.nimlib.sdk.msg.model;

import com.google.gson.Gson;

public class RecentSession {
    private final String sessionId;
    private final long updateTime;
    private final String lastMsg;
    private final RecentContact contact;

    public RecentSession(RecentContact contact, boolean withLastMsg) {
        this.sessionId = "p2p|" + contact.getContactId();
        this.updateTime = contact.getTime();
        this.lastMsg = withLastMsg ? new Gson().toJson(contact.last) : null;
        this.contact = contact;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /** The last message as JSON, readable by MessageBuilder.createFromJson. */
    public String getLastMsg() {
        return lastMsg;
    }

    public RecentContact toRecentContact() {
        return contact;
    }
}
