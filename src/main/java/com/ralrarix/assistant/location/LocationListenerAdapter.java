package com.ralrarix.assistant.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Passes the location client's fixes on to the helper's callback, if one is set.
 */
public final class LocationListenerAdapter implements BDLocationListener {

    final LocationHelper helper;

    public LocationListenerAdapter(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null fixes are dropped. The callback is read on each fix, so clearing it stops delivery
        // at once.
        if (location != null && helper.callback != null) {
            helper.callback.onLocationReceived(new MapLocation(location.getLatitude(), location.getLongitude()));
        }
    }
}
