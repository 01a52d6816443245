package com.meltedor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meltedor.activity.CircuitActivity;
import com.meltedor.activity.ProblemsActivity;
import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.view.SeparatedListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * UI fragment for displaying the Crag details (route list) for a given crag.
 */
public class CragFragment extends ListFragment {

	// Used in the fragment tagging system
	public static final String CRAG_ID = "crag_id";
	public static final String CRAG_NAME = "crag_name";
	public static final String IS_CIRCUIT = "isCircuit";

	//Local activity used in some views
	private FragmentActivity activity;

	// Locally stored for later use by intents
	private String lastCragID;
	private String currentCragID;
	private String currentCragName;
	private String currentAreaName;
	private String sketchMap;
	private boolean isCircuit;
	private CragDAO datasource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = this.getActivity();
		
		datasource = new CragDAO(activity);
		datasource.open();

		FrameLayout outerView = (FrameLayout) inflater.inflate(R.layout.activity_crag, container, false);

		// Get the parameters for this fragment passed in as args
		// and unwrap them
		Bundle arg = this.getArguments();
		// A missing IS_CIRCUIT key reads as false and a missing area name reads as null. The A-Z
		// list and the map markers send neither, so their crags open problem lists with no area
		// name.
		currentCragID = arg.getString(CragFragment.CRAG_ID);
		currentCragName = arg.getString(CragFragment.CRAG_NAME);
		currentAreaName  = arg.getString(AreaDetailFragment.AREA_NAME);
		isCircuit = arg.getBoolean(CragFragment.IS_CIRCUIT);
		

		if (lastCragID != currentCragID) {
			lastCragID = currentCragID;
		}

		// Create the separated list adaptor
		SeparatedListAdapter adapter = new SeparatedListAdapter(activity, null);

		// Create the list view
		ListView list = (ListView) outerView.findViewById(android.R.id.list);

		// This is where we add the branches of the tree
		String[] listGroups = { getStringFromResource(R.string.crag_list_header),getStringFromResource(R.string.crag_list_sector_header)};

		// Section order matters: index 0 gets the info row and every later index gets the sectors.
		addGroupsToAdapter(adapter, listGroups);
		list.setAdapter(adapter);

		return outerView;
	}

	/**
	 * Group 0 holds one info row whose caption is this crag's area info. Other groups list its
	 * sectors. Returns true when the rows carry icon_id, so the icon layout is used.
	 */
	public boolean setupGroupListInfo(int groupID, List<Map<String, ?>> myMap) {

		boolean containsIcon = false; 
		
		switch (groupID) {

		// Top level page information
		case (0): {

			myMap.add(SeparatedListAdapter.createListItemWithIcon("0", currentCragName, datasource.getAreaInfoData(currentCragID),R.drawable.info_normalised_white));
			containsIcon = true;
			
			break;
		}

		default: {
			
			// These two crags list their sectors with icons
			if ("265".equals(currentCragID) || "452".equals(currentCragID)){
				
				// For these two crag ids the sector query runs with its last flag set and rows use
				// the icon layout. All other crags get the plain layout.
				myMap.addAll(datasource.getSectorData(currentCragID,false,true));
				containsIcon=true;
				
			} else {

				// Generate the crag list 
				myMap.addAll(datasource.getSectorData(currentCragID,false,false));
			}
			
		}

		}

		return containsIcon;

	}

	/**
	 * Returns a string from a particular resource. This is currently only here to save space in method calls.
	 * 
	 * @param id
	 * @return
	 */
	public String getStringFromResource(int id) {
		return (getResources().getString(id));
	}

	/**
	 * Loads all the data required into the listadapter and passes it back to the list to display
	 * 
	 * @param listAdapter
	 *            The list adapter to update
	 * @param listGroups
	 *            A list of the groups we want to add to the list view.
	 */
	public void addGroupsToAdapter(SeparatedListAdapter listAdapter, String[] listGroups) {

		for (int i = 0; i < listGroups.length; i++) {

			final List<Map<String, ?>> singleGroup = new LinkedList<Map<String, ?>>();

			boolean containsIcon = setupGroupListInfo(i, singleGroup);

			addSectionToListAdapter(listGroups[i], singleGroup, listAdapter, containsIcon);

		}
	}

	/**
	 * Adds a single section to the list adapter component.
	 * 
	 * @param myMap
	 * @param listAdapter
	 */
	public void addSectionToListAdapter(String sectionName, List<Map<String, ?>> myMap, SeparatedListAdapter listAdapter, boolean containsIcon) {

		if (containsIcon) {
			// Keys map to view ids by position, so rows need item_name and item_caption, plus
			// icon_id here.
			listAdapter.addSection(sectionName, new SimpleAdapter(this.activity, myMap, R.layout.list_complex_icon, new String[] { "item_name", "item_caption","icon_id" }, new int[] { R.id.list_complex_title, R.id.list_complex_caption, R.id.list_complex_icon }));
		}  else {
			listAdapter.addSection(sectionName, new SimpleAdapter(this.activity, myMap, R.layout.list_complex, new String[] { "item_name", "item_caption" }, new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		}
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 1 is the single info row and opens nothing. Every other positive position opens
		// a sector.
		super.onListItemClick(l, v, position, id);

		// If this is not the junction name, then do the expand logic first, then continue onwards
		if (position > 0) {

			// Get the entry item at the specified position in the hashmap and load it up
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) getListView().getItemAtPosition(position);

			// Init all the stuff needed for the next fragment
			Bundle args = new Bundle();

			FragmentManager fragmentManager = getFragmentManager();

			// Move to an appropriate detail page.
			switch (position) {

			// The crag info item opens nothing
			case (1):

				break;

			default: {

				Intent intent = new Intent();

				// The target follows the flag given by the caller, so the same row opens either a
				// circuit or a problem list.
				if (isCircuit) {
					intent.setClass(activity, CircuitActivity.class);
				} else {
					intent.setClass(activity, ProblemsActivity.class);
				}

				intent.removeExtra("sectorID");
				// Sector id and name come from the tapped row's item_id and item_name. These extra
				// names are what the started activity receives.
				intent.putExtra("sectorID",  map.get("item_id"));
				intent.removeExtra("cragID");
				intent.putExtra("areaName",  currentAreaName);
				intent.removeExtra("sectorName");
				intent.putExtra("sectorName",  map.get("item_name"));
				startActivity(intent);
				
			}

			}

		}
	}

}
