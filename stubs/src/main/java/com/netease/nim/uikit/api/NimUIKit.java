// Stand-in for the NetEase NIM UIKit (not served): UIKit set-up (session customization, location
// provider, message view holders, push content provider) and the contact / user-info / online-state
// observables.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NimUIKit {
    private static SessionCustomization commonP2PSessionCustomization;
    private static LocationProvider locationProvider;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();
    private static final ContactProvider contactProvider = new ContactProvider();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final Observable<ContactChangedObserver> contactChangedObservable = new Observable<>();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    /** Nothing to set up here: caches live in the IM cloud, and the cache dir is not used. */
    public static void init(Context context, UIKitOptions options) {
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /** The IM cloud asks it for the push content and payload of each message it stores. */
    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        ImCloud.get().setPushContentProvider(provider);
    }

    /** Custom messages whose attachment is an instance of attachment are shown by viewHolder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    /** null when no holder is registered for this attachment. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> e : viewHolders.entrySet()) {
            if (e.getKey().isInstance(attachment)) return e.getValue();
        }
        return null;
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static Observable<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /** The app keeps no IM friend list: nobody is a friend. */
    public static class ContactProvider {
        public List<NimUserInfo> getUserInfoOfMyFriends() {
            return new ArrayList<>();
        }

        public boolean isMyFriend(String account) {
            return false;
        }
    }

    public static class Observable<T> {
        protected final List<T> observers = new CopyOnWriteArrayList<>();

        public void registerObserver(T observer, boolean register) {
            observers.remove(observer);
            if (register) observers.add(observer);
        }
    }

    public static class OnlineStateChangeObservable extends Observable<OnlineStateChangeObserver> {
        public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
            registerObserver(observer, register);
        }
    }

    /** Passes the IM cloud's user-info changes on as account lists. */
    public static class UserInfoObservable extends Observable<UserInfoObserver> {
        private final Observer<List<NimUserInfo>> bridge = infos -> {
            List<String> accounts = new ArrayList<>();
            for (NimUserInfo u : infos) accounts.add(u.getAccount());
            for (UserInfoObserver o : observers) o.onUserInfoChanged(accounts);
        };

        @Override
        public void registerObserver(UserInfoObserver observer, boolean register) {
            super.registerObserver(observer, register);
            List<Observer<List<NimUserInfo>>> sdk = ImCloud.get().userInfoObservers;
            sdk.remove(bridge);
            if (!observers.isEmpty()) sdk.add(bridge);
        }
    }
}
