package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's MarkerOptions (Google's map renderer doesn't run here).
 */
public final class MarkerOptions {
    String title;
    String snippet;

    /** The stand-in map is a list, so a marker's place is not kept. */
    public MarkerOptions position(LatLng position) {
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
}
