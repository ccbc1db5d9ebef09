/*
 * Keeps the search query in step with typing. After each edit it stores the trimmed text on the
 * owner, shows the clear button only when the field is non-empty, and reports the query to the
 * listener.
 */
package com.ralrarix.assistant.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class QueryWatcher implements TextWatcher {
    final SearchLayout owner;

    QueryWatcher(SearchLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        owner.query = editable != null ? editable.toString().trim() : "";
        // Visibility follows the untrimmed length, so "  " shows the clear button while the stored
        // query is empty.
        if (null == editable || editable.length() == 0) {
            owner.clearButton.setVisibility(View.GONE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
        if (null != owner.listener) {
            owner.listener.onQueryChanged(owner.query);
        }
    }
}
