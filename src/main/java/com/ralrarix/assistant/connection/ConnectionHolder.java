/*
 * Groups a channel closer with its connection parameters as one mutable record.
 */
package com.ralrarix.assistant.connection;

import com.ralrarix.assistant.model.ConnectionParams;

public final class ConnectionHolder {
    public ChannelCloser connection;
    public ConnectionParams params;
}
