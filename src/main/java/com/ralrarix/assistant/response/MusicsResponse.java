/*
 * Holds one page of music parsed by Gson from the JSON keys in the annotations, along with the
 * cursor that a caller sends back to get the next page. hasMore reads that cursor to decide
 * whether paging should continue.
 */
package com.ralrarix.assistant.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrarix.assistant.http.response.PagedResponse;
import com.ralrarix.assistant.model.Music;

import java.io.Serializable;
import java.util.List;

public class MusicsResponse implements PagedResponse<Music>, Serializable {
    private static final long serialVersionUID = -6364757681996622728L;

    @SerializedName("pcursor")
    public String mCursor;
    @SerializedName("music")
    public List<Music> mMusics;
    @SerializedName("result")
    public int mErrorCode;
    @SerializedName("error_msg")
    public String mErrorMessage;

    public String getCursor() {
        return mCursor;
    }

    @Override
    public List<Music> getItems() {
        return mMusics;
    }

    /**
     * A null or empty cursor also ends paging, so only a non-empty cursor other than "no_more"
     * reports more pages.
     */
    @Override
    public boolean hasMore() {
        // The server marks the last page with the cursor "no_more".
        return !TextUtils.isEmpty(mCursor) && !"no_more".equals(mCursor);
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }

}
