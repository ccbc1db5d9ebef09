package com.ralrarix.assistant.event;

/**
 * Sync lifecycle: START, then SUCCEED or FAILED.
 */
public enum SyncEvent$State {
        START, SUCCEED, FAILED
    }
