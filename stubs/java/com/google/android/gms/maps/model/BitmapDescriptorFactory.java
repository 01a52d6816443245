/*
 * Stand-in for the Google Maps library, which no registry here serves: a map renderer backed by a
 * device service. It keeps what the app gives it and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        // resourceId is ignored; the library loads that image as the icon.
        return new BitmapDescriptor();
    }
}
