// Stand-in for HMS Core's com.huawei.hms.common.ResolvableApiException (HMS is not served here):
// a failure that the user can resolve through the activity its PendingIntent starts.
package com.huawei.hms.common;

import android.app.PendingIntent;

/**
 * This extends Exception directly, unlike the HMS class, which extends ApiException.
 */
public class ResolvableApiException extends Exception {
    private final PendingIntent resolution;

    public ResolvableApiException(String message, PendingIntent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
