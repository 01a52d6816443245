/*
 * Base activity for screens that build sectioned lists: it checks network state, wraps map-based
 * row data in SimpleAdapter sections added to a SeparatedListAdapter, and records which row was
 * tapped. Rows are maps keyed by the ITEM_* strings, and addSectionToListAdapter binds title and
 * caption, plus an icon when asked, to the list_complex layouts. TheSendListClickListener turns a
 * flat list position back into a row of one section and stores that row's id and title in
 * listSectionId and listSectionTitle. The getters return null until a click has been handled.
 */
package com.meltedor.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.meltedor.thearch.R;
import com.meltedor.view.SeparatedListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragmentActivity extends FragmentActivity {
	
	/**
	 * Keys that every row map is read with; ITEM_ID is read on click but is not bound to any view.
	 */
	private static final String ITEM_ID = "item_id";
	private static final String ITEM_TITLE = "item_name";
	private static final String ITEM_CAPTION = "item_caption";
	private static final String ITEM_ICON = "icon_id";

	private String listSectionTitle;
	private String listSectionId;


	/**
	 * Check we are connected to the network with the option to display popup
	 * @param showNoConnectionMessage
	 * @return
	 */
	public boolean isNetworkConnectivityAvailable(boolean showNoConnectionMessage) {
		ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		boolean result = false;

		// A null active network and any state other than CONNECTED, such as CONNECTING, both count
		// as unavailable; the toast is shown only on that path and only when the caller asks for
		// it.
		if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
			result = true;
		} else if (showNoConnectionMessage) {
			Toast.makeText(this, "Sorry no network connection is currently available", Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	public String getStringFromResource(int resourceId) {
		return getResources().getString(resourceId);
	}


	/**
	 * Each call appends one section; hasIcons picks the layout with an icon view, and then each
	 * row map should hold a drawable resource under ITEM_ICON.
	 */
	public void addSectionToListAdapter(String sectionTitle, List<Map<String, ?>> listData, SeparatedListAdapter adapter, boolean hasIcons) {

		if (hasIcons) {
			adapter.addSection(sectionTitle, new SimpleAdapter(this, listData, R.layout.list_complex_icon,
					new String[] {ITEM_TITLE, ITEM_CAPTION, ITEM_ICON }, new int[] { R.id.list_complex_title,
							R.id.list_complex_caption, R.id.list_complex_icon }));
		} else {
			adapter.addSection(sectionTitle, new SimpleAdapter(this, listData, R.layout.list_complex,
					new String[] {ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
							R.id.list_complex_caption }));
		}
	}
	
	public void addGroupsToAdapter(SeparatedListAdapter adapter, String[] groups) {
		for (int i=0;i<groups.length;i++) {
			List<Map<String, ?>> listData = new LinkedList<Map<String, ?>>();
		}
	}
	
	
	public String getListSectionTitle() {
		return listSectionTitle;
	}


	public String getListSectionId() {
		return listSectionId;
	}
	
	/**
	 * Must be attached to a list whose adapter is a SeparatedListAdapter, or the cast below fails.
	 */
	public class TheSendListClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SeparatedListAdapter separatedAdapter = (SeparatedListAdapter) parent.getAdapter();
			int index = 0;          /* cumulative row count including section headers */
			int indexPathSection = 0;
			int indexPathRow = 0;
			boolean found = false;

			// Both fields are cleared on every click, so a click that matches no HashMap row
			// leaves them empty rather than holding the previous row.
			listSectionTitle = "";
			listSectionId = "";

			// Sections are walked in the order of the adapter's sections key set; each one adds
			// its item count plus one header row, and the position goes to the first section whose
			// running total it does not exceed.
			for(Object sectionName : separatedAdapter.sections.keySet()){
				Adapter subAdapter = separatedAdapter.sections.get(sectionName);
				int size = subAdapter.getCount() + 1;
				index += size;

				/* check if position inside this section */
				if(!found) {
					if ( position <= index) {
						found = true;      
						// index-size is the section's header position. With a first section of 3
						// items, index becomes 4 and position 2 gives row 2-(4-4)-1 = 1; a negative
						// row is replaced by the section's last row.
						indexPathRow = position-(index-size)-1;
						// Rows greater than the item count are clamped to the last row in the same
						// way.
						if ((indexPathRow<0)||(indexPathRow>subAdapter.getCount())) {
							indexPathRow = subAdapter.getCount() - 1;
						}

						// Only HashMap items give an id and title; any other item type leaves both
						// fields empty.
						if (HashMap.class.isInstance(subAdapter.getItem(indexPathRow))) {
							@SuppressWarnings("unchecked")
							Map<String, String> map =(HashMap<String, String>) subAdapter.getItem(indexPathRow);
							listSectionId = map.get(ITEM_ID);
							listSectionTitle = map.get(ITEM_TITLE);
						}
					} else {
						// Counts the sections passed before the match.
						indexPathSection++;
					}
				}
			}
		}
	}
}
