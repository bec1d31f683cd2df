package com.google.android.gms.maps.model;

/** Stand-in for Play services maps: a marker to put on the map. */
public final class MarkerOptions {

    LatLng position;
    String title = "";
    String snippet = "";

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** The marker as the stand-in map shows it. */
    public String describe() {
        return title + "\n" + snippet + "\n" + position.latitude + ", " + position.longitude;
    }
}
