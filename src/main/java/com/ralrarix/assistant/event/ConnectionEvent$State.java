package com.ralrarix.assistant.event;

/**
 * Connection outcomes carried by ConnectionEvent: succeeded, failed or closed.
 */
public enum ConnectionEvent$State {
        SUCCEED, FAILED, CLOSED
    }
