// Stand-in for the Maps SDK's map-controls settings (the renderer lives in Google Play services):
// no controls are drawn, so the settings keep nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
