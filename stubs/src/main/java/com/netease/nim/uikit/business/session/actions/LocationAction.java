// Stand-in for the NetEase NIM UIKit (not served): asks the app's LocationProvider and sends a location message.
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nimlib.sdk.msg.MessageBuilder;

public class LocationAction extends BaseAction {
    public LocationAction() {
        super(0, "位置");
    }

    @Override
    public void onClick() {
        LocationProvider provider = NimUIKit.getLocationProvider();
        if (provider != null) {
            provider.requestLocation(getActivity(), (longitude, latitude, address) ->
                    sendMessage(MessageBuilder.createLocationMessage(getAccount(), getSessionType(), latitude, longitude, address)));
        }
    }
}
