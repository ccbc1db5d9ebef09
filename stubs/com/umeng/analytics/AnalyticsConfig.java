// Stand-in for the analytics SDK's configuration class: takes the channel name and ignores it.
package com.umeng.analytics;

public final class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    public static void setChannel(String channel) {
    }
}
