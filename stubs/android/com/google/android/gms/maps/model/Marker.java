// Stand-in for the Maps SDK's marker (the SDK lives in Google Play services): a placed point, made
// by the stand-in GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
