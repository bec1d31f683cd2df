package com.google.android.gms.maps;

/** Stand-in for Play services maps: hears the map ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
