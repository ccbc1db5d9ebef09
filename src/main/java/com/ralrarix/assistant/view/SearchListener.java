package com.ralrarix.assistant.view;

/**
 * Listener for receiving search events.
 */
public interface SearchListener {

    /**
     * Called only with a non-empty trimmed query.
     */
    void onSearch(String query);

    void onSearchCleared();

    void onSearchShown();

    void onQueryChanged(String query);
}
