/*
 * Broadcast receiver that, on each connectivity-change broadcast, queries NetWorkUtils for the
 * connection state, logs it to standard output, records it in a static field shared by all
 * instances and tells this instance's listener whether the network is up.
 */
package com.ralbeno.lover.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetReceiverUtils extends BroadcastReceiver {

    /**
     * Last known state: 1 when connected, 2 when not; it stays 0 until the first connectivity
     * broadcast arrives.
     */
    public static int netWorkInt;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isNetAvailable = NetWorkUtils.isNetworkConnected(context);
            System.out.println("网络状态：" + isNetAvailable);

            boolean wifi = NetWorkUtils.isWifiConnected(context);
            System.out.println("wifi状态：" + wifi);

            boolean mobile = NetWorkUtils.isMobileConnected(context);
            System.out.println("移动网络状态：" + mobile);

            String netType = NetWorkUtils.getConnectedType(context);
            System.out.println("网络连接类型：" + netType);

            // Only overall availability decides the outcome; the listener's codes differ from the
            // field's, with 0 for connected and 1 for disconnected.
            if (isNetAvailable) {
                netWorkInt = 1;

                if (null != listener) {
                    listener.onChangeListener(0);
                }

            } else {
                netWorkInt = 2;

                if (null != listener) {
                    listener.onChangeListener(1);
                }

            }
        }
    }

    private NetworkChangeListener listener;
    
    public void setListener(NetworkChangeListener listenerA) {
        this.listener = listenerA;
    }

    public interface NetworkChangeListener {

        /**
         * @param status 0 网络连通  ，1 网络断开
         */
        void onChangeListener(int status);
    }
}
