package com.meltedor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meltedor.data.CragDAO;
import com.meltedor.thearch.R;
import com.meltedor.util.SharedPrefUtils;
import com.meltedor.view.AZCrag;

/**
 * Main UI fragment for displaying the A-Z list of crags.
 */
public class AZCragsFragment extends ListFragment {

	Activity activity;

	LinearLayout outerView;

	private CragDAO dao;

	private Resources res;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = this.getActivity();
		setHasOptionsMenu(true);
		res = getResources();

		dao = new CragDAO(this.getActivity());
		dao.open();

		outerView = (LinearLayout) inflater.inflate(R.layout.activity_crag_grade, container, false);
		setListAdapter(new ArrayAdapter<AZCrag>(activity, android.R.layout.simple_list_item_1, dao.getAZCrags()));

		return outerView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Get the crag at the specified position
		AZCrag crag = (AZCrag) getListView().getItemAtPosition(position);

		// Move to the details. Only the crag id and name travel to the detail page. IS_CIRCUIT and
		// the area name are left out, so the crag opens in its standard form with a null area name.
		Bundle args = new Bundle();
		// The id is sent as a string because CragFragment reads it back with getString.
		args.putString(CragFragment.CRAG_ID, String.valueOf(crag.getCragId()));
		args.putString(CragFragment.CRAG_NAME, crag.getCragName());

		Fragment fragment = new CragFragment();
		fragment.setArguments(args);

		// Now add the fragment to the main layout.
		FragmentManager fragmentManager = getFragmentManager();
		// Added to the back stack so Back returns to this list rather than leaving the screen.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("grade").commit();

	}

	/**
	 * Returns the main chart colour (using the system resource directly) for a given grade band name. Throws an
	 * IllegalStateException if the colour stored for the band is not one of the supported chart colours.
	 * 
	 * @param band
	 * @return
	 */
	private int getChartColour(String band) {

		int colour;

		String requiredColour = SharedPrefUtils.getStringValue(band, getActivity());

		if ("green".equals(requiredColour)) {
			colour = res.getColor(R.color.chart_green);
		}

		else if ("orange".equals(requiredColour)) {
			colour = res.getColor(R.color.chart_orange);
		}

		else if ("red".equals(requiredColour)) {
			colour = res.getColor(R.color.chart_red);
		}

		else if ("blue".equals(requiredColour)) {
			colour = res.getColor(R.color.chart_blue);
		}

		else if ("grey".equals(requiredColour)) {
			colour = res.getColor(R.color.chart_grey);
		}

		else {
			throw new IllegalStateException("Unsupported colour " + requiredColour + " passed into barchart. Unable to create grade band charts.");
		}

		return colour;

	}

	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			((ArrayAdapter<?>) getListAdapter()).getFilter().filter(s);
		}

	};

	EditText search;

	/**
	 * The search item in the menu XML must have an EditText as its action view, or the cast below
	 * fails.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.filter_crag_menu, menu);

		// get the EditText widget that has been created in the XML menu
		EditText searchView = (EditText) menu.findItem(R.id.search).getActionView();

		// attach the TextWatcher to it
		searchView.addTextChangedListener(filterTextWatcher);
		searchView.setFocusable(true);
		searchView.setFocusableInTouchMode(true);
		// Focus is taken here so that typed keys reach the search field once the keyboard appears.
		searchView.requestFocusFromTouch();

	}

	/**
	 * This hack shows the keyboard automatically by grabbing the menu event.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is returned unchanged, so the keyboard toggle does not mark the
		// item as handled. Because the call toggles, selecting search while the keyboard is
		// already up hides it.
		boolean menuSelectionHandeled = super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.search) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		return menuSelectionHandeled;
	}

}
