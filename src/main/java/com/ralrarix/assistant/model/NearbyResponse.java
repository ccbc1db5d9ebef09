package com.ralrarix.assistant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Match service reply: the other phones on the same Wi-Fi.
 */
public class NearbyResponse {
    /**
     * Null when the reply has no "matches" field.
     */
    @SerializedName("matches")
    public List<ConnectionParams> matches;
}
