// Stand-in for Play services' location-request constants (play-services-location is left out: its
// fused provider lives in Google Play services). Only the constant the app reads.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private LocationRequest() {
    }
}
