package com.ralrarix.assistant.location;

/**
 * One location fix in degrees, as the location service reported it.
 */
public final class MapLocation {

    private final double latitude;
    private final double longitude;

    public MapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Rounded to six decimals (about 10 cm), for display and logs.
     */
    public String getLatitude() {
        // Locale.US keeps '.' as the decimal mark whatever the device locale; for example, 39.9
        // gives "39.900000".
        return String.format(java.util.Locale.US, "%.6f", latitude);
    }

    public String getLongitude() {
        return String.format(java.util.Locale.US, "%.6f", longitude);
    }

    /**
     * Unrounded value, for computation rather than display.
     */
    public double getRawLatitude() {
        return latitude;
    }

    public double getRawLongitude() {
        return longitude;
    }
}
