package com.google.android.gms.maps;

/**
 * Stand-in for the maps library's OnMapReadyCallback (Google's map renderer doesn't run here).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
