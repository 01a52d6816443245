/*
 * Shows one sector's climbing problems in a grid under a header image chosen from the sector and
 * area names in the launching intent. A CragDAO opened in onCreate supplies the problems; tapping
 * a cell flips that problem's done flag in the database, reloads the list and tells the adapter to
 * redraw. onPause closes the DAO, and only onCreate opens it. getSelectedRouteInfo returns the
 * selected-route fields, which nothing in this class reassigns.
 */
package com.meltedor.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.data.CircuitProblem;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.util.SharedPrefUtils;
import com.meltedor.view.CircuitListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircuitActivity extends FragmentActivity {

	private static final String LOG_KEY = CircuitActivity.class.getSimpleName()+" ";

	private static final String PREF_NAME = "TheSendPrefs";

	private static final String RENDER_ROUTE_NUMBER = "renderRouteNo";
	/**
	 * The selected-route fields hold their initial values here: id -1, name and description
	 * UNDEFINED, offsets 0.
	 */
	private String selectedRouteID = "-1";
	private String currentSectorID;
	private String lastSectorID;
	/**
	 * Shown in the header; an intent without a sectorName extra sets it to null.
	 */
	private String currentSectorName = "UNDEFINED";
	private String currentAreaName;
	private String selectedRouteName = "UNDEFINED";
	private String selectedRouteDescription = "UNDEFINED";
	private String selectedRouteXOffset = "0";
    private String selectedRouteYOffset = "0";
	
	private static final String ITEM_ID = "route_id";
	private static final String ITEM_TITLE = "item_name";
	private static final String ITEM_CAPTION = "item_caption";

	private CircuitListAdapter adapter;
	private Activity parentActivity;
	private GridView circuit;
	/**
	 * The click handler indexes this list by grid position, so its order must match what the
	 * adapter shows.
	 */
	private List<CircuitProblem> problems;
	private CragDAO datasource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.circuits);
		datasource = new CragDAO(this);
		datasource.open();
		problems = new ArrayList<CircuitProblem>();
		parentActivity = this;

		// Without extras currentSectorID stays null and that null is what the DAO query receives.
		Bundle inBundle = getIntent().getExtras();

		if (inBundle != null) {
			currentSectorID = inBundle.getString("sectorID");
			currentAreaName = inBundle.getString("areaName");
			currentSectorName = inBundle.getString("sectorName");
		}

		TextView txt  = (TextView) findViewById(R.id.circuitText);
		txt.setText(currentSectorName);

		Drawable myRepeatingImage = getResources().getDrawable(R.drawable.bg_tile);

		ImageView image = (ImageView) findViewById(R.id.circuitImage);
		
		image.setImageDrawable(getImageForCircuit(currentSectorName, currentAreaName));
		image.setBackgroundDrawable(myRepeatingImage);

		circuit = (GridView) findViewById(R.id.circuits);
		circuit.setClickable(true);
		circuit.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id){
						// The toggle writes the opposite of the current done flag, then the list
						// is reloaded from the database so the grid shows the stored state.
						CircuitProblem problem = problems.get(position);

						if (problem.isDone()) {
							datasource.sendRoute(problem.getId(), false);
						} else {
							datasource.sendRoute(problem.getId(), true);
						}

						updateRoutesInAdapter(currentSectorID);
						adapter.notifyDataSetChanged();
					}
				}
				);


		addRoutesToAdapter(currentSectorID);
	}

	/**
	 * Populate list with routes for a sector ID
	 * @param sectorId
	 */
	private void addRoutesToAdapter(String sectorId) {
		// The cleared list is handed to the DAO and its return value is kept; the route-number
		// preference is read with true as the fallback.
		if (problems != null) {
			problems.clear();
		}

		problems = datasource.getRouteDataBySectorId(sectorId, SharedPrefUtils.getBooleanValue(RENDER_ROUTE_NUMBER, parentActivity, true), problems);
		
		// A new adapter is built on each call, with the circuit_problem cell layout and true as
		// the last argument.
		adapter = new CircuitListAdapter(this, R.layout.circuit_problem, problems, true);
		circuit.setAdapter(adapter);


	}
	
	/**
	 * Only the areas Biscuit Factory and Building One have per-sector images, matched by the
	 * sector name's prefix in the order tested; any other area, a null sector or an unmatched
	 * prefix keeps the biscuit black default. For example, area Building One with sector Tiger
	 * Stripe gives circuitheader_b1_tiger.
	 */
	private Drawable getImageForCircuit(String currentSector, String currentCrag) {
		String imageName = "circuitheader_biscuit_black";
		
		if (currentSector != null) {
			if ("Biscuit Factory".equals(currentCrag)) {
				if (currentSector.startsWith("Spotty")) {
					imageName = "circuitheader_biscuit_greenspots";
				} else if (currentSector.startsWith("Black")) {
					imageName = "circuitheader_biscuit_black";
				} else if (currentSector.startsWith("Tiger")) {
					imageName = "circuitheader_biscuit_tiger";
				} else if (currentSector.startsWith("Blue")) {
					imageName = "circuitheader_biscuit_blue";
				} else if (currentSector.startsWith("Salmon")) {
					imageName = "circuitheader_biscuit_salmon";
				} else if (currentSector.startsWith("Yellow")) {
					imageName = "circuitheader_biscuit_yellow";
				} else if (currentSector.startsWith("Purple/Yellow")) {
					imageName = "circuitheader_biscuit_purpleyellow";
				} else if (currentSector.startsWith("Red")) {
					imageName = "circuitheader_biscuit_red";
				} else if (currentSector.startsWith("Hendrix")) {
					imageName = "circuitheader_biscuit_hendrix";
				} else if (currentSector.startsWith("White")) {
					imageName = "circuitheader_biscuit_white";
				} else if (currentSector.startsWith("Green")) {
					imageName = "circuitheader_biscuit_green";
				}
			} else if ("Building One".equals(currentCrag)) {
				if (currentSector.startsWith("Spotty")) {
					imageName = "circuitheader_b1_greenspots";
				} else if (currentSector.startsWith("Black")) {
					imageName = "circuitheader_b1_black";
				} else if (currentSector.startsWith("Tiger")) {
					imageName = "circuitheader_b1_tiger";
				} else if (currentSector.startsWith("Blue")) {
					imageName = "circuitheader_b1_blue";
				} else if (currentSector.startsWith("Salmon")) {
					imageName = "circuitheader_b1_salmon";
				} else if (currentSector.startsWith("Yellow")) {
					imageName = "circuitheader_b1_yellow";
				} else if (currentSector.startsWith("Purple/Yellow")) {
					imageName = "circuitheader_b1_purpleyellow";
				} else if (currentSector.startsWith("Red")) {
					imageName = "circuitheader_b1_red";
				} else if (currentSector.startsWith("Hendrix")) {
					imageName = "circuitheader_b1_hendrix";
				} else if (currentSector.startsWith("White")) {
					imageName = "circuitheader_b1_white";
				} else if (currentSector.startsWith("Green")) {
					imageName = "circuitheader_b1_green";
				}

			}
			
			
		}
		
		String imgURI = "drawable/"+imageName;
		Log.d("Circuit Activity ", "Image URI "+imgURI);
		
		// getIdentifier resolves the name against this app's package at run time and returns 0
		// when no drawable has that name.
		int imageResource = getResources().getIdentifier(imgURI, null, getPackageName());
		
		return getResources().getDrawable(imageResource);
	}
	
	/**
	 * Update the route list with routes for a sector ID
	 * @param sectorId
	 */
	private void updateRoutesInAdapter(String sectorId) {
		if (problems != null) {
			problems.clear();
		}

		problems = datasource.getRouteDataBySectorId(sectorId, SharedPrefUtils.getBooleanValue(RENDER_ROUTE_NUMBER, parentActivity, true), problems);
	}

	

	/**
	 * Provides information about the currently selected route
	 * @return id, name, description of route
	 */
	public String[] getSelectedRouteInfo() {
		// Callers read the array by position: id, name, description, x offset, y offset.
		return new String [] {selectedRouteID, selectedRouteName, selectedRouteDescription, selectedRouteXOffset, selectedRouteYOffset };
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the database that onCreate opened.
		datasource.close();
	}

}
