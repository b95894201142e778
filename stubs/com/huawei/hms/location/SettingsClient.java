// Stand-in for HMS Core's SettingsClient (HMS location is not served here): checks through
// Android's LocationManager that the providers the requests need are on.
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.huawei.hms.common.ResolvableApiException;

import tasks.Task;
import tasks.TaskCompletionSource;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** Succeeds when every request's provider is enabled; else fails with a resolution that opens the location settings. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest locationRequest : request.requests) {
            if (!manager.isProviderEnabled(locationRequest.provider())) {
                // The resolution here opens the system location settings screen, whereas the HMS
                // resolution shows its own dialog for turning location on.
                PendingIntent settings = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                source.task.setException(new ResolvableApiException("Location is off", settings));
                return source.task;
            }
        }
        source.task.setResult(new LocationSettingsResponse());
        return source.task;
    }
}
