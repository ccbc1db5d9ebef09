package com.ralrarix.assistant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One track of the music catalogue; stored as JSON in downloads, records and peer messages, and
 * passed between screens as the "music" extra.
 */
public class Music implements Serializable {
    /**
     * Fixed, so a Music passed as an intent extra keeps deserializing after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson maps these by name; a type string matching no constant becomes null.
     */
    public enum Type {KARA, LIP, BGM}

    @SerializedName("id")
    public long mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("type")
    public Type mType;
    @SerializedName("artist")
    public String mArtist;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("avatar")
    public String mAvatarUrl;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("lyrics")
    public String mLyrics;
}
