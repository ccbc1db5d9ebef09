package com.ralrarix.assistant.model;

import com.google.gson.annotations.SerializedName;

/**
 * How to reach one phone: its address and ports, name, location and Wi-Fi identity, as sent to and
 * listed by the match service.
 */
public class ConnectionParams {
    /**
     * The JSON names are the service format; a field can be renamed, but a SerializedName change
     * alters what is sent and read.
     */
    @SerializedName("ipAddress")
    public String ip;
    @SerializedName("port")
    public int port;
    @SerializedName("deviceName")
    public String deviceName;
    @SerializedName("filePort")
    public int filePort;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("ssid")
    public String ssid;
    @SerializedName("bssid")
    public String bssid;
}
