package com.meltedor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of crag and parking markers for one level, "main", "area" or "crag", given in AREA_TYPE
 * together with AREA_ID. Tapping a crag marker's info window opens the next level down. Tapping a
 * parking marker starts driving directions.
 */
public class GoogleMapFragment extends SupportMapFragment {

	public static final String AREA_ID = "area_id";
	public static final String AREA_TYPE = "area_type";
	private static final String MAP_URL = "http://maps.google.com/maps?saddr=";
	private GoogleMap map;
	private double currentLat;
	private double currentLong;

	private Location loc;
	private Boolean isUserLocationFixed;

	private Activity activity;
	private Map<String, String> markerMap = new HashMap<String, String>();

	private CragDAO datasource;

	private String areaType;

	private Marker parkingMarker;

	private Marker cragMarker;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created once per activity, then opened again on every resume.
		datasource = new CragDAO(getActivity());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		datasource.open();
		// getMap can return null while the map is not ready. In that case no markers or listener
		// are set up on this resume.
		map = super.getMap();
		isUserLocationFixed = false;

		activity = this.getActivity();

		// Get the current user location (if possible)
		LocationManager lm = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		boolean gpsEnabled = false;
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			gpsEnabled = true;
		}

		if (gpsEnabled) {
			// GPS is used whenever that provider is enabled, even if it has no last fix. loc then
			// stays null and the network provider is not tried.
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else {
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		LatLng defaultLatLong = new LatLng(5.1524468E07, -134477.0);

		// Use the current location if one is known
		if (loc != null){
			currentLat = loc.getLatitude();
			currentLong = loc.getLongitude();

			defaultLatLong = new LatLng(currentLat, currentLong);
		}
		
		// Set up the location markers, as well as current location data
		if (map != null) {

			// The markers of an earlier resume are replaced, not added to.
			map.clear();
			markerMap.clear();

			// Show the current GPS data
			map.setMyLocationEnabled(true);


			// Show buildings
			map.setBuildingsEnabled(true);

			// Extract the area_id and the area type
			Bundle arg = this.getArguments();
			String areaId = arg.getString(GoogleMapFragment.AREA_ID);
			areaType = arg.getString(GoogleMapFragment.AREA_TYPE);

			List<String[]> locations = null;

			// Zoom grows with detail: 7 for main, 10 for an area, 15 for a single crag.
			int zoomAmount = 7;

			// AREA_TYPE must be one of these three values. Any other value leaves locations null
			// for the loop below.
			if (areaType.equals("main")) {
				locations = datasource.getMainLocationInfo();
			}

			// This is the area... so zoom in by a bit. 
			if (areaType.equals("area")) {
				locations = datasource.getAreaLocationInfo(areaId);
				zoomAmount = 10;
			}

			// A single crag... so zoom in a lot
			if (areaType.equals("crag")) {
				locations = datasource.getCragLocationInfo(areaId);
				zoomAmount = 15;
			}

			for (String[] location : locations) {

				// Store the geo information as doubles
				double lat = Double.valueOf(location[0]);
				double longitude = Double.valueOf(location[1]);
				LatLng cragpt = new LatLng(lat, longitude);

				// If there is a parking lat/long then use this data too. 
				if (location.length == 7) {

					// Seven-field rows hold crag lat and lng, then parking lat and lng, with the
					// title at index 5 and the id at 6. Shorter rows hold lat, lng, title and id.
					double parkingLat = Double.valueOf(location[2]);
					double parkingLongitude = Double.valueOf(location[3]);
					LatLng parkingPt = new LatLng(parkingLat, parkingLongitude);

					// Parking markers are never put in markerMap. The click handler relies on this
					// to tell them apart from crag markers.
					parkingMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_blue)).flat(false).title("Parking").snippet("Lat,Lng (" + location[2] + "," + location[3] + ")").position(parkingPt));
					cragMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.climber_steep)).title(location[5]).flat(false).snippet("Lat,Lng (" + location[0] + "," + location[1] + ")").position(cragpt));

					// The camera moves for every row, so the view ends on the last location
					// returned.
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(cragpt, zoomAmount));

					// Store the marker location and attached data
					markerMap.put(cragMarker.getId(), location[6]);

				} else {

					// If only the crag is available then add the information for display in a popup
					cragMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.climber_steep)).title(location[2]).flat(false).snippet("Lat,Lng (" + location[0] + "," + location[1] + ")").position(cragpt));

					map.moveCamera(CameraUpdateFactory.newLatLngZoom(cragpt, zoomAmount));

					// Store the marker location and attached data
					markerMap.put(cragMarker.getId(), location[3]);

				}

			}

			if (isUserLocationFixed == false) {
			}

			// Now set the click handeler for the info marker popup
			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {

					// Move to an appropriate detail page.
					Bundle args = new Bundle();

					FragmentManager fragmentManager;
					Fragment fragment;

					// We're clicking on an area or a crag, so show the next page down 
					if (markerMap.containsKey(marker.getId())) {

						// Its an area marker...
						if (areaType.equals("main")) {

							// Only "main" and "area" maps navigate. A crag marker on a "crag" map
							// does nothing.
							fragment = new AreaDetailFragment();

							args.putString(AreaDetailFragment.AREA_ID, markerMap.get(marker.getId()));
							args.putString(AreaDetailFragment.AREA_NAME, marker.getTitle());
							fragment.setArguments(args);
							fragmentManager = getFragmentManager();
							fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("map").commit();

						}

						// Its a crag...
						if (areaType.equals("area")) {

							fragment = new CragFragment();

							args.putString(CragFragment.CRAG_ID, markerMap.get(marker.getId()));
							args.putString(CragFragment.CRAG_NAME, marker.getTitle());
							fragment.setArguments(args);
							fragmentManager = getFragmentManager();
							fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("map").commit();

						}

						// Otherwise it is a parking marker, so open the mapping application with the map url and start a route
					} else {

						// Directions start from the fix read in onResume, not a fresh one.
						LatLng latlong = marker.getPosition();

						double parkingLat = latlong.latitude;
						double parkingLong = latlong.longitude;

						// Only issue the google maps request if we have a current location AND it isn't 0,0 either.
						if (loc != null && loc.getLatitude() != 0 && loc.getLongitude() != 0) {
							// A latitude or longitude of exactly 0 counts as no fix, so the toast
							// is shown instead.
							double latitude = loc.getLatitude();
							double longitude = loc.getLongitude();

							// Example: a fix at 54.5,-3.2 and parking at 54.6,-3.1 give
							// saddr=54.5,-3.2&daddr=54.6,-3.1.
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(MAP_URL + latitude + "," + longitude + "&daddr=" + parkingLat + "," + parkingLong));

							// Names the maps app's activity directly instead of letting the system
							// pick a handler.
							intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
							activity.startActivity(intent);

						} else {
							Toast.makeText(activity, "Sorry your current location is unknown. Unable to calculate driving directions", Toast.LENGTH_LONG).show();
						}

					}

				}

			});

		}

	}

	public boolean isRouteDisplayed() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

	}

}
