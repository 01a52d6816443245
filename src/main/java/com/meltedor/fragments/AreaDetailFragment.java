package com.meltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.view.SeparatedListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * UI fragment for displaying the detail of a single area.
 */
public class AreaDetailFragment extends ListFragment {

	// Used in the fragment tagging system
	public static final String AREA_ID = "area_id";
	public static final String AREA_NAME = "area_name";

	private static final int SCROLL_TAG = 0x40;

	// Logger tag
	private static final String LOG_TAG = AreaDetailFragment.class.getSimpleName();
	private FragmentActivity activity;

	private static final String BUILDING_ONE_URL = "http://venue.example/building-1/";

	
	// Locally stored for later use by intents
	private String cragName;
	private String cragId;
	private String lastAreaID;
	private String currentAreaID;
	private String currentAreaName;
	private String sketchMap;
	private CragDAO datasource;
	private String infoURL;
	
	private static final String BISCUIT_URL = "http://venue.example/biscuit/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = this.getActivity();
		
		// Setup and inflate the full page from the XML Layout
		FrameLayout outerView = (FrameLayout) inflater.inflate(R.layout.activity_area, container, false);
		datasource = new CragDAO(activity);
		datasource.open();
		
		// Get the parameters for this fragment passed in as args
		// and unwrap them
		Bundle arg = this.getArguments();
		// Arguments must be set before this view is created. AREA_ID picks the crags listed and
		// AREA_NAME is shown in the first row.
		currentAreaID = arg.getString(AreaDetailFragment.AREA_ID);
		currentAreaName = arg.getString(AreaDetailFragment.AREA_NAME);

		if (lastAreaID != currentAreaID) {
			lastAreaID = currentAreaID;
		}

		// Create the separated list adaptor
		SeparatedListAdapter adapter = new SeparatedListAdapter(activity, null);

		// This is where we add the branches of the tree
		String[] listGroups = { "General info" , "The climbing"};

		// Sections are filled by their index, so the first title always gets the info rows and
		// every later title gets the crag list. Reordering the titles moves the content, not just
		// the headings.
		addGroupsToAdapter(adapter, listGroups);

		// Set up the list
		ListView list = (ListView) outerView.findViewById(android.R.id.list);

		list.setAdapter(adapter);

		// Only an exact, case-sensitive match on this area name selects the second info page.
		// Every other area, including a null name, gets the building page.
		if ("Biscuit Factory".equals(currentAreaName)){
			
			infoURL = BISCUIT_URL; 
			
		} else {
			infoURL = BUILDING_ONE_URL ;
		}
		
		return outerView;
	}

	/**
	 * Fills one section's rows and returns whether they carry icon_id, which decides the row
	 * layout. Group 0 gets two fixed rows with item ids "0" and "1". Any other index gets this
	 * area's crags.
	 */
	public boolean setupGroupListInfo(int groupID, List<Map<String, ?>> myMap) {

		boolean containsIcon = false;

		switch (groupID) {

			// Top level page information
			case (0): {

				myMap.add(SeparatedListAdapter.createListItemWithIcon("0", currentAreaName, getStringFromResource(R.string.about_text),R.drawable.info_normalised_white));
				myMap.add(SeparatedListAdapter.createListItemWithIcon("1", getStringFromResource(R.string.crag_maps), getStringFromResource(R.string.requires_data),R.drawable.map_marker_normalised_white));
				containsIcon = true;
				
				break;
			}

			default: {

				// Generate the crag list 
				myMap.addAll(datasource.getCragData(currentAreaID));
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

			// Keys and view ids pair up by position, so every row needs item_name and
			// item_caption, and also icon_id for the icon layout.
			listAdapter.addSection(sectionName, new SimpleAdapter(this.activity, myMap, R.layout.list_complex_icon, new String[] { "item_name", "item_caption", "icon_id" }, new int[] { R.id.list_complex_title, R.id.list_complex_caption, R.id.list_complex_icon }));

		} else {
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
		// Positions are fixed list indexes. Adding a row to the info group or changing the section
		// titles shifts every case below.
		super.onListItemClick(l, v, position, id);

		// If this is not the junction name, then do the expand logic first, then continue onwards

		if (position > 0) {


			// Get the entry item at the specified position in the hashmap and load it up
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) getListView().getItemAtPosition(position);

			// Init all the stuff needed for the next fragment
			Bundle args = new Bundle();
			Fragment fragment = null; 
			// Move to an appropriate detail page.
			switch (position) {

			// About the area page
			case (1):
				
				fragment = new InfoFragment();
				// Opens whichever info page onCreateView chose for this area.
				args.putString(InfoFragment.URL, infoURL);
				fragment.setArguments(args);
				
				break;

			// Sketch maps
			case (2):


				fragment = new GoogleMapFragment();
				args.putString(GoogleMapFragment.AREA_ID, currentAreaID);
				// The "area" type makes the map load this area's locations at the middle zoom, and
				// its markers open crag pages.
				args.putString(GoogleMapFragment.AREA_TYPE, "area");
				fragment.setArguments(args);

				break;

			case (3):

				break;

			// Create the circuit list-overview
			case (4):

				// Position 4 is always opened as a circuit. Every position from 5 up is opened as
				// a standard crag.
				args.putString(CragFragment.CRAG_ID, map.get("item_id"));
				args.putString(CragFragment.CRAG_NAME, map.get("item_name"));
				// The area name is passed on because CragFragment hands it to the activity it
				// starts.
				args.putString(AreaDetailFragment.AREA_NAME, currentAreaName);
				args.putBoolean(CragFragment.IS_CIRCUIT,true);

				fragment = new CragFragment();
				fragment.setArguments(args);

				break;

			// Create the standard overview
			default:

				// Add in a default crag section
				args.putString(CragFragment.CRAG_ID, map.get("item_id"));
				args.putString(CragFragment.CRAG_NAME, map.get("item_name"));
				args.putString(AreaDetailFragment.AREA_NAME, currentAreaName);
				args.putBoolean(CragFragment.IS_CIRCUIT,false);

				fragment = new CragFragment();
				fragment.setArguments(args);
				
				
			}

			// Now add the fragment to the main layout.
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("detail").commit();

		}
	}

}
