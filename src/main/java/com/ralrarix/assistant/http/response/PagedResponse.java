package com.ralrarix.assistant.http.response;

/**
 * A list reply paged by a cursor that the next request sends back.
 */
public interface PagedResponse<T> extends ListResponse<T> {
    /**
     * Sent back as the pcursor parameter to fetch the following page.
     */
    String getCursor();
}
