package com.google.android.gms.maps.model;

/** Stand-in for Play services maps (it needs the Play services host app): a place. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
