// Stand-in for Play services' fused location client (its fused provider lives in Google Play
// services): answers from android.location.LocationManager's last known fix, GPS first, then the
// network and fused providers, through a real play-services-tasks Task (null when there is none).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> known = locationManager.getAllProviders();
            Location found = null;
            for (String provider : PROVIDERS) {
                if (known.contains(provider)) {
                    found = locationManager.getLastKnownLocation(provider);
                }
                if (found != null) {
                    break;
                }
            }
            source.trySetResult(found);
        } catch (SecurityException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
