/*
 * Callbacks that PagedLoader sends for load start, bound page and failure, each flagged for the
 * first page.
 */
package com.velbeno.networking.paging;

import com.android.volley.VolleyError;

public interface PageListener {
    void onLoadingStateChanged(boolean firstPage);

    void onPageResult(boolean firstPage, boolean fromCache);

    void onLoadFailed(boolean firstPage, VolleyError error);
}
