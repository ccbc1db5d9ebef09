package com.ralrarix.assistant.location;

/**
 * Receives each location fix of a LocationHelper.
 */
public interface LocationCallback {
    /**
     * Called only for non-null fixes while the helper's callback is set.
     */
    void onLocationReceived(MapLocation location);
}
