package com.ralrarix.assistant.fragment;

import com.android.volley.VolleyError;

public interface ListStateHandler {

    void showLoading();

    void setRefreshing(boolean refreshing);

    void showError(boolean firstPage, VolleyError error);

    void hideLoading();

    void showEmpty();
}
