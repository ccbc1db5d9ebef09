package com.ralrarix.assistant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One catalogue category; each becomes a tab of the music screen.
 */
public class MusicCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Also used in the tab name "category" + id and in the "category_id" argument.
     */
    @SerializedName("id")
    public long mId;
    @SerializedName("name")
    public String mName;
}
