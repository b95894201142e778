// Stand-in for HMS Core's FusedLocationProviderClient (HMS location is not served here): the last
// known location comes from Android's LocationManager.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import tasks.Task;
import tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known location of the enabled providers, or null; fails without the location permission. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            // The task completes synchronously before it is returned, whereas the HMS client
            // answers later from the HMS Core location service.
            source.task.setResult(newest);
        } catch (SecurityException e) {
            source.task.setException(e);
        }
        return source.task;
    }
}
