// Stand-in for the Maps SDK's ready callback (the renderer lives in Google Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
