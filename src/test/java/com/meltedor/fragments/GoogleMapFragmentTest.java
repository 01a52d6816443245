/*
 * Robolectric test of GoogleMapFragment. For one area, the parking marker and crag markers are
 * shown, with the camera on the area. Tapping the parking info window without a known location
 * shows a toast; with a GPS fix it starts a directions intent. Crag and area markers instead
 * replace the content with their detail fragment.
 */
package com.meltedor.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.meltedor.TestSupport;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentTest {

    /**
     * Shows a new GoogleMapFragment with the given type and id and returns its map; a null id is
     * passed for the "main" map.
     */
    private static GoogleMap map(TheArchActivity activity, String type, String id) throws Exception {
        Bundle args = new Bundle();
        args.putString(GoogleMapFragment.AREA_TYPE, type);
        args.putString(GoogleMapFragment.AREA_ID, id);
        return TestSupport.show(activity, new GoogleMapFragment(), args).getMap();
    }

    @Test
    public void markersOpenTheNextScreenOrDirections() throws Exception {
        TheArchActivity activity = TestSupport.launchWithData();
        GoogleMap area = map(activity, "area", "1");
        List<Marker> markers = area.getMarkers();
        // Area 1 has four markers, with parking first, then the crags.
        assertEquals(4, markers.size());
        assertEquals("Parking", markers.get(0).getTitle());
        assertEquals("Biscuit Circuits", markers.get(1).getTitle());
        assertEquals("The Board Room", markers.get(3).getTitle());
        assertEquals(55.9718, area.getCamera().target.latitude, 1e-9);
        assertEquals(10f, area.getCamera().zoom, 0f);

        // With no last known location, the parking marker only shows a toast.
        area.clickInfoWindow(markers.get(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry your current location is unknown"));
        area.clickInfoWindow(markers.get(3));
        TestSupport.idleUntil(() -> true);
        Fragment crag = TestSupport.shown(activity);
        assertEquals(CragFragment.class, crag.getClass());
        assertEquals("266", crag.getArguments().getString(CragFragment.CRAG_ID));
        assertEquals("The Board Room", crag.getArguments().getString(CragFragment.CRAG_NAME));

        // The fix is set on the shadow LocationManager before a new map fragment is made, so the
        // new fragment can read it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.95);
        here.setLongitude(-3.19);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        area = map(activity, "area", "1");
        area.clickInfoWindow(area.getMarkers().get(0));
        Intent directions = shadowOf(activity).getNextStartedActivity();
        // The start point is the fix set above; the end point is the parking marker's position.
        assertEquals("http://maps.google.com/maps?saddr=55.95,-3.19&daddr=55.9712,-3.173", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());

        // The "main" map has one marker per area; marker 1 opens AreaDetailFragment for area "2",
        // "Building One".
        GoogleMap main = map(activity, "main", null);
        assertEquals(2, main.getMarkers().size());
        main.clickInfoWindow(main.getMarkers().get(1));
        TestSupport.idleUntil(() -> true);
        Fragment areaDetail = TestSupport.shown(activity);
        assertEquals(AreaDetailFragment.class, areaDetail.getClass());
        assertEquals("2", areaDetail.getArguments().getString(AreaDetailFragment.AREA_ID));
        assertEquals("Building One", areaDetail.getArguments().getString(AreaDetailFragment.AREA_NAME));
    }
}
