/*
 * Holds a parsed list of music categories. Gson fills the public fields from the JSON keys named
 * in the annotations, and the ListResponse methods return the list and the error fields without
 * changing them.
 */
package com.ralrarix.assistant.response;

import com.google.gson.annotations.SerializedName;
import com.ralrarix.assistant.http.response.ListResponse;
import com.ralrarix.assistant.model.MusicCategory;

import java.io.Serializable;
import java.util.List;

public class MusicCategoriesResponse implements ListResponse<MusicCategory>, Serializable {
    private static final long serialVersionUID = 5638907680892141883L;

    @SerializedName("channels")
    public List<MusicCategory> mCategories;
    @SerializedName("result")
    public int mErrorCode;
    @SerializedName("error_msg")
    public String mErrorMessage;

    @Override
    public List<MusicCategory> getItems() {
        return mCategories;
    }

    @Override
    public boolean hasMore() {
        // The category list always arrives as one complete set, so there is never a further page
        // to request.
        return false;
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
