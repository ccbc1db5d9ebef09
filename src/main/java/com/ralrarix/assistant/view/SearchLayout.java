/*
 * Search bar built from an editor, a search icon, a clear button and a cancel button; its behavior
 * comes from small listener classes that call back into this view. Focusing the editor shows the
 * cancel button and fires onSearchShown. Each edit updates query and fires onQueryChanged. The
 * keyboard's search action fires onSearch with the trimmed text. Cancel runs reset, which empties
 * the editor, hides the keyboard and fires onSearchCleared. The cancel button's visibility is the
 * open or closed state, and showCancel and reset act only on a change, so each of those two
 * callbacks fires once per change.
 */
package com.ralrarix.assistant.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralrarix.assistant.R;

/**
 * 搜索框，输入搜索关键字
 */
public class SearchLayout extends RelativeLayout {

    public SearchLayout(Context context) {
        this(context, null, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    View clearButton;
    private View cancelButton;
    private View searchIcon;
    EditText editor;
    /**
     * Trimmed editor text, written by QueryWatcher and EditorActionListener.
     */
    String query;
    /**
     * May be null; every caller checks before use.
     */
    SearchListener listener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        clearButton = findViewById(R.id.clear_button);
        cancelButton = findViewById(R.id.cancel_button);
        searchIcon = findViewById(R.id.search_icon);
        editor = findViewById(R.id.editor);
        // Both buttons start hidden, which also makes the reset below do nothing on first inflate.
        clearButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        editor.addTextChangedListener(new QueryWatcher(this));
        editor.setOnFocusChangeListener(new FocusListener(this));
        editor.setOnEditorActionListener(new EditorActionListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        reset();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setHint(CharSequence hint) {
        // A null hint is shown as an empty hint.
        editor.setHint(null == hint ? "" : hint);
    }

    final void showCancel() {
        // An already visible button means the search is already shown, so repeated focus or empty
        // searches do not fire onSearchShown again.
        if (cancelButton.getVisibility() != VISIBLE) {
            cancelButton.setVisibility(VISIBLE);
            // This can fire FocusListener, which re-enters showCancel, finds the button visible
            // and returns.
            editor.requestFocus();
            if (null != listener) {
                listener.onSearchShown();
            }
        }
    }

    public final void reset() {
        if (cancelButton.getVisibility() != GONE) {
            // setText triggers QueryWatcher, so onQueryChanged with an empty query fires before
            // onSearchCleared.
            editor.setText("");
            cancelButton.setVisibility(GONE);
            searchIcon.requestFocus();
            setKeyboardVisibility(false);
            if (null != listener) {
                listener.onSearchCleared();
            }
        }
    }

    final void setKeyboardVisibility(boolean visible) {
        // Only an Activity context is handled; otherwise the keyboard is left as it is.
        if (getContext() instanceof Activity) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != manager) {
                if (visible) {
                    // SHOW_IMPLICIT is a request the system may decline.
                    manager.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    manager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                }
            }
        }
    }
}
