// Stand-in for the NetEase IM SDK (not served): observers are called on the main thread for the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(ImCloud.get().receiveObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        toggle(ImCloud.get().notificationObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(ImCloud.get().recentObservers, observer, register);
    }

    static <T> void toggle(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }
}
