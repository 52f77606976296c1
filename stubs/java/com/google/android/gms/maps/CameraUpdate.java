package com.google.android.gms.maps;

/**
 * Stand-in for the maps library's CameraUpdate (Google's map renderer doesn't run here): the
 * stand-in map is a list, so a camera move has nothing to carry.
 */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
