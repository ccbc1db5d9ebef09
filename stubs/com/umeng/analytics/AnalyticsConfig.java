// Stand-in for the analytics SDK's configuration class: only keeps the channel name it is given.
package com.umeng.analytics;

public final class AnalyticsConfig {

    private static volatile String channel;

    private AnalyticsConfig() {
    }

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }
}
