/*
 * Runs the music search screen. A MusicSearchDataSource, seeded from the intent's "keyword", loads
 * result pages, reports back through PageListener, and feeds CategoryMusicAdapter while
 * ListStateController shows the loading, empty and error states. As the user types, SearchLayout
 * callbacks show a tip with the typed text in bold; tapping the tip or submitting the query calls
 * search(), which hides the keyboard and refreshes the source with the keyword. The floating mini
 * player is hidden while this screen is open and raised again on leaving when the main screen is
 * resumed and music is playing.
 */
package com.ralrarix.assistant.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velbeno.networking.paging.PageListener;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.fragment.ListStateController;
import com.ralrarix.assistant.fragment.ListStateHandler;
import com.ralrarix.assistant.music.search.MusicSearchDataSource;
import com.ralrarix.assistant.view.SearchLayout;
import com.ralrarix.assistant.view.SearchListener;

public final class SearchFragment extends Fragment implements PageListener {

    RecyclerView recyclerView;
    TextView tipsView;
    String keyword;
    private EditText editor;
    private SearchLayout searchLayout;
    private CategoryMusicAdapter adapter;
    private MusicSearchDataSource searcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.music_search, container, false);
        // 提示区域
        recyclerView = root.findViewById(R.id.recycler_view);
        tipsView = root.findViewById(R.id.search_tips);
        // 搜索区域
        searchLayout = root.findViewById(R.id.search_layout);

        // The intent extra may be null; it seeds both the data source and the keyword the tip tap
        // searches for.
        keyword = getActivity().getIntent().getStringExtra("keyword");

        editor = root.findViewById(R.id.editor);
        editor.requestFocus();

        // This listener is removed again in onDestroyView.
        searcher = new MusicSearchDataSource(keyword);
        searcher.addListener(this);

        searchLayout.setListener(searchListener);

        adapter = new CategoryMusicAdapter(getActivity());
        // Lets the list ask for the next page of results when its end comes into view.
        adapter.loadMoreHelper = searcher;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The controller drives the refreshing, empty and error states used by the page callbacks
        // below.
        resultController = new ListStateController(recyclerView, this, adapter);

        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches for the latest keyword, which onQueryChanged updates on every non-empty
                // edit.
                search(keyword);
            }
        });

        // The floating player bar stays hidden while the search screen is open.
        App.getMusicPlayer().hide();
        return root;
    }

    private SearchListener searchListener = new SearchListener() {

        @Override
        public void onSearchShown() {
            App.getMusicPlayer().hide();
        }

        @Override
        public void onSearchCleared() {
            // Clearing the search closes the whole screen, but only while the fragment is still
            // attached to its activity.
            if (isAdded())
                getActivity().finish();
        }

        @Override
        public void onSearch(String query) {
            // Submitting swaps the tip for the results list and hides the keyboard before
            // searching.
            recyclerView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            toggleKeyboard(false);
            search(query);
        }

        @Override
        public void onQueryChanged(String text) {
            // Empty text shows the list again and keeps the tip's space with INVISIBLE. keyword is
            // left unchanged, so it still holds the last non-empty text.
            if (TextUtils.isEmpty(text)) {
                recyclerView.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.INVISIBLE);
            } else {
                keyword = text;

                recyclerView.setVisibility(View.INVISIBLE);
                tipsView.setVisibility(View.VISIBLE);

                // The typed text is quoted and located in the formatted tip. For text abc the
                // quoted string has length 5, so if it starts at index 7, both spans cover indexes
                // 7 to 12.
                final String displayText = "\"" + text + "\"";
                final String tipText = getResources().getString(R.string.search_tips, displayText);
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                SpannableStringBuilder builder = new SpannableStringBuilder(tipText);

                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(getResources().getColor(R.color.color_2));

                int s = tipText.indexOf(displayText);
                builder.setSpan(boldSpan,
                        s,
                        displayText.length() + s,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color span is inclusive at its start, so text inserted there also takes the
                // color; the bold span is exclusive at both ends.
                builder.setSpan(colorSpan,
                        s,
                        displayText.length() + s,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tipsView.setText(builder);
            }
        }
    };

    private ListStateHandler resultController;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops page callbacks from reaching this fragment after its views
        // are gone.
        searcher.listeners.remove(this);

        // On the main screen with music playing, the floating bar is shown again on leaving.
        if (App.isMainScreenResumed() && App.getMusicPlayer().isPlaying()) {
            App.getMusicPlayer().show();
            App.getMusicPlayer().slideUp();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A "keyword" argument replaces the source's keyword without refreshing; the next refresh
        // searches with it.
        if (getArguments() != null) {
            if (null != getArguments().getString("keyword")) {
                searcher.setKeyword(getArguments().getString("keyword"));
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public void search(String keyword) {
        // The keyword is set before refresh() so the reload requests the new query.
        toggleKeyboard(false);
        tipsView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        searcher.setKeyword(keyword);
        searcher.refresh();
    }

    @Override
    public void onLoadingStateChanged(boolean loading) {
        // Page callbacks can arrive after the activity has finished, and they are ignored then.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        resultController.setRefreshing(loading);
    }

    @Override
    public void onPageResult(boolean firstPage, boolean hasMore) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        resultController.hideLoading();
        // On every page the adapter's items are replaced with searcher.getModels().
        adapter.setItems(searcher.getModels());

        // A null or empty result list shows the empty tip, which ListStateController puts up in
        // showEmptyTip (hideEmptyTip takes it down).
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            resultController.showEmptyTip();
        }
    }

    @Override
    public void onLoadFailed(boolean firstPage, VolleyError e) {
        // The loading indicator is stopped before the error is shown, with firstPage passed
        // through to showError.
        resultController.hideLoading();
        resultController.showError(firstPage, e);
    }

    private void toggleKeyboard(boolean show) {
        // Acts only when the context is an Activity. true shows the keyboard for editor with
        // SHOW_IMPLICIT, and false hides it using editor's window token.
        if (getContext() instanceof Activity) {
            InputMethodManager im =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                if (show) {
                    im.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    im.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                }
            }
        }
    }
}
