// Stand-in for Baidu Location SDK LocationClient (not served; no location device here): start() reports one fix
// from the system properties lover.location.lat / .lng / .province / .city / .district (default: a fixed test
// location in Beijing) to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        double lat = Double.parseDouble(System.getProperty("lover.location.lat", "39.9042"));
        double lng = Double.parseDouble(System.getProperty("lover.location.lng", "116.4074"));
        Address address = option.needAddress ? new Address(System.getProperty("lover.location.province", "北京市"),
                System.getProperty("lover.location.city", "北京市"), System.getProperty("lover.location.district", "东城区")) : null;
        BDLocation location = new BDLocation(lat, lng, address);
        // One fix per start(), whatever the scan span; the SDK repeats fixes when span is at least
        // 1000 ms.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        });
    }
}
