/*
 * Default ListStateHandler that shows loading, empty and failure tips over a content view through
 * TipsManager. It also keeps a small LoadingView as the adapter's footer, which each constructor
 * adds once and switches off at first. A first-page failure puts up a failure tip whose retry
 * button refreshes the owning BaseListFragment; later failures lead at most to a toast.
 */
package com.ralrarix.assistant.fragment;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.adapter.HeaderFooterAdapter;
import com.ralrarix.assistant.http.KwaiError;
import com.ralrarix.assistant.tips.TipsManager;
import com.ralrarix.assistant.tips.TipsType;
import com.ralrarix.assistant.view.LoadingView;

public class ListStateController implements ListStateHandler {
    protected final LoadingView loadingView;
    public final View contentView;
    protected Fragment fragment;

    /**
     * The fragment's recyclerView and adapter must already be set, since both are read here.
     */
    public ListStateController(BaseListFragment<?> baseListFragment) {
        fragment = baseListFragment;
        contentView = baseListFragment.recyclerView;
        loadingView = new LoadingView(contentView.getContext());
        loadingView.setLoadingSize(LoadingView.LoadingSize.SMALL);
        loadingView.setLoading(false, null);
        baseListFragment.getAdapter().addFooterView(loadingView);
    }

    /**
     * For lists not built by BaseListFragment. In that case the retry button does nothing unless
     * the fragment is a BaseListFragment.
     */
    public ListStateController(View contentView, Fragment fragment, HeaderFooterAdapter adapter) {
        this.fragment = fragment;
        this.contentView = contentView;
        loadingView = new LoadingView(this.contentView.getContext());
        loadingView.setLoadingSize(LoadingView.LoadingSize.SMALL);
        loadingView.setLoading(false, null);
        adapter.addFooterView(loadingView);
    }

    public void showEmptyTip() {
        // The loading tip is hidden first, so it is not shown together with the empty tip.
        TipsManager.hide(contentView, TipsType.LOADING);
        TipsManager.show(contentView, TipsType.EMPTY);
    }

    public void hideEmptyTip() {
        TipsManager.hide(contentView, TipsType.EMPTY);
    }

    public final void setRefreshing(boolean isRefreshing) {
        // Any earlier failure or empty tip is cleared whenever the loading state changes.
        TipsManager.hide(contentView, TipsType.LOADING_FAILED, TipsType.EMPTY);
        if (isRefreshing) {
            if (fragment instanceof BaseListFragment) {
                BaseListFragment baseListFragment = (BaseListFragment) fragment;
                baseListFragment.shouldResetOnRefresh();
            }
            // A refresh shows the full-area loading tip and returns early, leaving the footer as
            // it is.
            TipsManager.show(contentView, TipsType.LOADING);
            return;
        }
        loadingView.setLoading(true, null);
    }

    public final void hideLoading() {
        TipsManager.hide(contentView, TipsType.LOADING);
        loadingView.setLoading(false, null);
    }

    public final void showError(boolean isFirstLoad, VolleyError volleyError) {
        String errorMessage = null;
        // Only a KwaiError carries a server error message. Other errors keep the tip's default
        // description.
        if (volleyError instanceof KwaiError) {
            errorMessage = ((KwaiError) volleyError).mErrorMessage;
        }
        if (isFirstLoad) {
            View tipsView = TipsManager.show(contentView, TipsType.LOADING_FAILED);
            tipsView.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view) {
                    // Click to retry when first load failed
                    if (fragment instanceof BaseListFragment) {
                        ((BaseListFragment) fragment).retry();
                    }
                }
            });
            if (!TextUtils.isEmpty(errorMessage)) {
                ((TextView) tipsView.findViewById(R.id.description)).setText(errorMessage);
            }
        } else {
            // For later pages the list stays visible. A toast appears only for a KwaiError with a
            // non-empty error message, and its text comes from the error's getMessage().
            String message = volleyError.getMessage();
            if ((volleyError instanceof KwaiError) && !TextUtils
                    .isEmpty(((KwaiError) volleyError).mErrorMessage)) {
                Toast.makeText(contentView.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
