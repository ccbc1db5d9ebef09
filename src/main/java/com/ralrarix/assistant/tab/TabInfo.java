/*
 * Pairs a tab's lookup tag, which BaseTabFragment resolves to a page index, with its title; the
 * views and position are package-private state.
 */
package com.ralrarix.assistant.tab;

import android.view.View;

/**
 * 标签信息
 * 
 */
public final class TabInfo {
    String tag; // 标签标识，用于查找对应的页
    CharSequence title;

    View iconView;
    View labelView;
    int position;

    private TabInfo(String tag) {
        this.tag = tag;
    }

    public TabInfo(String tag, CharSequence title) {
        this(tag);
        this.title = title;
    }
}
