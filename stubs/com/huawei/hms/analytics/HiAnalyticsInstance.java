// Stand-in for HMS Analytics Kit's HiAnalyticsInstance (com.huawei.hms:hianalytics, not served
// here): while collection is enabled, each event is written to the log (tag "HiAnalytics") once
// HiAnalyticsTools.enableLog() was called, instead of being sent.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {
    private boolean enabled;

    public void setAnalyticsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onEvent(String eventId, Bundle params) {
        if (enabled && HiAnalyticsTools.logEnabled) Log.i("HiAnalytics", eventId + " " + params);
    }
}
