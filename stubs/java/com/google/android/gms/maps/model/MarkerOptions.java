/*
 * Stand-in for the Google Maps library, which no registry here serves: a map renderer backed by a
 * device service. It keeps a marker's title and position and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String title;
    LatLng position;

    /**
     * icon, snippet and flat are dropped here; the library's MarkerOptions keeps all three.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
