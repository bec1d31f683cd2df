package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Play services maps, which need the Play services host app: no tiles are drawn;
 * the map's view names its markers and the camera's place.
 */
public final class GoogleMap {

    private final TextView view;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions marker) {
        view.append(marker.describe() + "\n");
    }

    public void moveCamera(CameraUpdate update) {
        view.append("camera " + update.target.latitude + ", " + update.target.longitude + " zoom " + update.zoom + "\n");
    }
}
