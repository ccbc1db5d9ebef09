/*
 * Callbacks a list screen uses to show or hide its loading, empty and error states.
 */
package com.ralrarix.assistant.fragment;

import com.android.volley.VolleyError;

public interface ListStateHandler {

    void showEmptyTip();

    void setRefreshing(boolean refreshing);

    void showError(boolean firstPage, VolleyError error);

    void hideLoading();

    void hideEmptyTip();
}
