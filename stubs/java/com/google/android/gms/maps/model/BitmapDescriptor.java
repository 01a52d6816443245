/*
 * Stand-in for the Google Maps library, which no registry here serves: a map renderer backed by a
 * device service. A marker's icon is only drawn, so nothing here keeps it.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
