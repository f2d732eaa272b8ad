// Stand-in for the Maps SDK's bounding box (the SDK lives in Google Play services). The app only
// calls Builder.include and never builds the box, so the builder keeps nothing.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder include(LatLng point) {
            return this;
        }
    }
}
