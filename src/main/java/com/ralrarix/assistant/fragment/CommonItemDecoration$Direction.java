package com.ralrarix.assistant.fragment;

public enum CommonItemDecoration$Direction {
        TOP, BOTTOM
    }
