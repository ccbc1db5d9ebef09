package com.ralrarix.assistant.tips;

import android.content.Context;

import com.ralrarix.assistant.R;

/**
 * The tips a list can show over its content; the ordinal is the tips view id.
 */
public enum TipsType {
    /**
     * The ordinal is the tips view id, so reordering or inserting constants changes those ids.
     */
    LOADING(R.layout.tips_loading),
    EMPTY(R.layout.tips_empty),
    LOADING_FAILED(R.layout.tips_loading_failed),
    NO_CUSTOM(R.layout.tips_no_custom);

    private final int layoutId;

    TipsType(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Each call builds a new holder; nothing is cached per type.
     */
    public TipsHolder createTips(Context context) {
        return new TipsHolder(context, layoutId);
    }
}
