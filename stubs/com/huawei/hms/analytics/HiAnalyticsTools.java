// Stand-in for HMS Analytics Kit's HiAnalyticsTools (com.huawei.hms:hianalytics, not served here):
// enableLog switches on the log of events.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    static volatile boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
