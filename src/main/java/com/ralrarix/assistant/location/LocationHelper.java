package com.ralrarix.assistant.location;

import com.baidu.location.LocationClient;

/**
 * Holds the location client and the callback its fixes go to; stop() ends locating.
 */
public final class LocationHelper {

    public LocationClient client;
    public LocationCallback callback;

    /**
     * Does nothing when no client is set; the callback is left as it is.
     */
    public void stop() {
        if (client != null) {
            client.stop();
        }
    }
}
