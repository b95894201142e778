// Stand-in for HMS Core's location request (HMS location is not served here).
package com.huawei.hms.location;

import android.location.LocationManager;

public class LocationRequest {
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private int priority = 102;

    /**
     * The interval is stored but never read here; in HMS it paces location updates.
     */
    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The Android provider that serves this accuracy: GPS for high accuracy, else the network. */
    String provider() {
        return priority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}
