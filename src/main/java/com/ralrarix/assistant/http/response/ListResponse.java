package com.ralrarix.assistant.http.response;

import java.util.List;

/**
 * A reply that carries one page of items, whether more follow, and the server's result code and
 * message (0 means success).
 */
public interface ListResponse<T> {
    List<T> getItems();

    boolean hasMore();

    /**
     * 0 means success; any other value makes the request fail with a KwaiError.
     */
    int getErrorCode();

    String getErrorMessage();
}
