package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's Marker (Google's map renderer doesn't run here): a marker made
 * from its MarkerOptions, with the caller's tag.
 */
public final class Marker {
    private final String title;
    private final String snippet;
    private Object tag;

    public Marker(MarkerOptions options) {
        title = options.title;
        snippet = options.snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
