/*
 * Lists one sector's problems in a ListView, using the sector id and name from the launching
 * intent. A CragDAO opened in onCreate loads the problems; tapping a row toggles that problem's
 * done flag in the database, reloads the list and asks the adapter to redraw. onPause closes the
 * DAO, and only onCreate opens it. The list view, the row layout and the adapter's final flag set
 * it apart from the circuit grid screen.
 */
package com.meltedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltedor.data.CircuitProblem;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.util.SharedPrefUtils;
import com.meltedor.view.CircuitListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProblemsActivity extends FragmentActivity {

	private static final String LOG_KEY = ProblemsActivity.class.getSimpleName()+" ";

	private static final String PREF_NAME = "TheSendPrefs";

	private static final String RENDER_ROUTE_NUMBER = "renderRouteNo";
	private String selectedRouteID = "-1";
	private String currentSectorID;
	private String lastSectorID;
	/**
	 * Shown in the header; stays null when the intent has no extras.
	 */
	private String currentSectorName;
	private String currentAreaName = "UNDEFINED";
	private String selectedRouteName = "UNDEFINED";
	private String selectedRouteDescription = "UNDEFINED";
	private String selectedRouteXOffset = "0";
    private String selectedRouteYOffset = "0";
	
	private static final String ITEM_ID = "route_id";
	private static final String ITEM_TITLE = "item_name";
	private static final String ITEM_CAPTION = "item_caption";

	private CircuitListAdapter adapter;
	private Activity parentActivity;
	private ListView circuit;
	private List<CircuitProblem> problems;
	private CragDAO datasource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.problems);
		datasource = new CragDAO(this);
		datasource.open();
		problems = new ArrayList<CircuitProblem>();
		parentActivity = this;

		Bundle inBundle = getIntent().getExtras();

		if (inBundle != null) {
			currentSectorID = inBundle.getString("sectorID");
			currentSectorName = inBundle.getString("sectorName");
			currentAreaName = inBundle.getString("areaName");
		}

		TextView txt  = (TextView) findViewById(R.id.circuitText);
		txt.setText(currentSectorName);

		ImageView image = (ImageView) findViewById(R.id.circuitImage);

		circuit = (ListView) findViewById(R.id.wall_problems);
		circuit.setClickable(true);
		circuit.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id){
						// The list position indexes problems directly; the toggle writes the
						// opposite of isDone before reloading.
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
		
		// Uses the problem row layout and passes false as the last adapter argument.
		adapter = new CircuitListAdapter(this, R.layout.problem, problems, false);
		circuit.setAdapter(adapter);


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

	

	

	@Override
	public void onPause() {
		super.onPause();
		// Closes the database that onCreate opened.
		datasource.close();
	}
}
