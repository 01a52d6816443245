package com.meltedor.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.meltedor.data.CragDAO;
import com.meltedor.data.beans.TickList;
import com.meltedor.thearch.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins several adapters into one list, with a header row before each section. Section names must
 * be unique: a repeated name replaces the adapter in place but still adds another header, so
 * header indices no longer follow section order.
 */
public class SeparatedListAdapter extends BaseAdapter {
	
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;
	public final static int TYPE_SECTION_HEADER = 0;

	public static final String ITEM_TITLE = "item_name";
	public static final String ITEM_CAPTION = "item_caption";
	public static final String ICON_ID = "icon_id";
	public static final String ITEM_ID = "route_id";
	public static final String ITEM_GRADE = "item_grade";
	public static final String SECTOR_ID = "sector_id";

	protected ListView mListView;

	/** ID of the selected route. **/
	private String selectedRouteID = "-1";		
	private String currentSectorName = "UNDEFINED";
	private String selectedRouteName = "UNDEFINED";
	private String selectedRouteGrade = "UNDEFINED";
	private String selectedRouteDescription = "UNDEFINED";
	private String selectedRouteXOffset = "0";
	private String selectedRouteYOffset = "0";

	private FragmentActivity mContext;

	private List<TickList> tickList;
	private CragDAO dao;
	
	private static Date dateSent;

	private static final String ITEM_X_OFFSET = "route_x_offset";
	private static final String ITEM_Y_OFFSET = "route_y_offset";

	public SeparatedListAdapter(FragmentActivity context, CragDAO dao) {
		headers = new ArrayAdapter<String>(context, R.layout.list_header);
		mContext = context;
		this.dao = dao;


	}

	public void addSection(String section, Adapter adapter) {
		this.headers.add(section.toUpperCase());
		this.sections.put(section, adapter);
	}

	/**
	 * Position 0 of each section returns the section key itself, not the uppercased header text;
	 * positions past the end return null.
	 */
	public Object getItem(int position) {
		Object sectionData = null;
	
		for (Object o : this.sections.keySet()) {
			Adapter a = sections.get(o);
			int size = a.getCount() + 1;

			if (position == 0) {
				return o;
			}
			if (position < size) {
				return a.getItem(position - 1);
			}

			// otherwise jump into next section
			position -= size;

		}
		return sectionData;

	}

	/**
	 * Two sections with 3 and 2 items give 3 + 1 + 2 + 1 = 7 rows.
	 */
	public int getCount() {
		// total together all sections, plus one for each section header
		
		int total = 0;
		for (Adapter a : this.sections.values()) {
			total += a.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		for (Adapter a : this.sections.values()) {
			total += a.getViewTypeCount();
		}
		return total;
	}

	@Override
	
	public int getItemViewType(int position) {
		// Child view types are offset past the header type and every earlier section's types. For
		// sections with 1 and 2 types, the header is 0, the first section uses 1 and the second
		// uses 2 and 3, matching getViewTypeCount of 4.
		int type = 1;
		for (Object o : this.sections.keySet()) {
			Adapter a = sections.get(o);
			int size = a.getCount() + 1;

			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				return type + a.getItemViewType(position - 1);
			}

			// otherwise jump into next section
			position -= size;
			type += a.getViewTypeCount();
		}
		// Past the last row this is -1, which isEnabled treats as enabled.
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		int itemsBefore = 0;
		
		for (Object o : this.sections.keySet()) {
			Adapter a = sections.get(o);
			int size = a.getCount() + 1;
			
			if (position == 0) {
				// Header index sectionnum matches section order because addSection appends to both
				// collections together.
				return headers.getView(sectionnum, convertView, parent);
			}
			if (position < size) {
				
				// This is the route / sector data section.
				View v = a.getView(position - 1, convertView, parent);
				ViewGroup vg = (ViewGroup) v.findViewById(R.id.listGroup);
				if(vg != null){
					// The tag holds the item's number over all sections, header rows left out,
					// counted from 1, as getRouteFromSection reads it.
					vg.setTag(itemsBefore + position);
					vg.setOnClickListener(new SectorItemClickListener());
				}
				
				// -----------------------------------------------------------------------------------------------------
				// The following lines rely on the fact that the list item adapter returns data of type HashMap.
				// -----------------------------------------------------------------------------------------------------
				ImageButton addToListButton = (ImageButton)v.findViewById(R.id.tickList);
				Object sent = null;
				if(HashMap.class.isInstance(a.getItem(position - 1))){
					HashMap<String, String> hm = (HashMap<String, String>)a.getItem(position - 1);
					sent = hm.get("sent");
					Object todo = hm.get("todo");
					if(sent != null){
						// Show the sent icon and make the button unclickable
						addToListButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_sent));
						addToListButton.setClickable(false);
					} else {
						if(todo != null){
							// Show the added icon
							addToListButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_added));
						} else {
							// Show the to-do icon
							if(addToListButton != null){
								addToListButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_todo));
							}
						}
					}
				}
				
				// Rows marked sent get no click listener, so their button stays inert.
				if(addToListButton != null && sent == null){
					addToListButton.setTag(position);
					addToListButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContext.getSupportFragmentManager();
						}
					});
				}

				return v;

			}

			// otherwise jump into next section
			position -= size;
			itemsBefore += size - 1;
			sectionnum++;
			
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Factory method to generate a simple item (ID, TITLE, CAPTION). */
	public static final Map<String, String> createListItem(String id, String title, String caption) {
		final Map<String, String> listItem = new HashMap<String, String>();
		listItem.put(ITEM_TITLE, title);
		listItem.put(ITEM_CAPTION, caption);
		listItem.put(ITEM_ID, id);

		return listItem;
	}

	public static final Map<String, ?> createListItemWithIcon(String id, String title, String caption, int iconId) {
		final Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put(ITEM_TITLE, title);
		listItem.put(ITEM_CAPTION, caption);
		listItem.put(ITEM_ID, id);
		listItem.put(ICON_ID, iconId);

		return listItem;
	}

	private void getRouteFromSection(View v) {
		final int position = (Integer) v.getTag();
	
		int indexPathIndex = 0;
		// cumulativeRows counts items only, without header rows. In a single section of 3 items,
		// position 2 gives index (3 - 1) - (3 - 2) = 1.
		int cumulativeRows = 0;
		boolean findingSection = false;
		// Determine which index of the sections array the position corresponds to.
		for (String o : this.sections.keySet()) {
			Adapter a = sections.get(o);
			int size = a.getCount();
			
			cumulativeRows += size;
			// Only the first section the position falls into is used; later sections are skipped.
			if(findingSection == false){
				
				// We still need to find the sector data section.
				if(position <= cumulativeRows){
					findingSection = true;
					
					// Now determine the indexPathIndex for this section...
					indexPathIndex = (size-1)-(cumulativeRows-position);
					
					HashMap<String, String> hm = null;
					Object listDataItem = a.getItem(indexPathIndex);
					if(HashMap.class.isInstance(listDataItem)){
						hm = (HashMap<String, String>)a.getItem(indexPathIndex);
						
						// Store the selected problem details.
						selectedRouteID = hm.get("route_id").toString();
						selectedRouteName = hm.get("item_name").toString();
						selectedRouteGrade = hm.get("item_grade").toString();
						selectedRouteDescription = hm.get("item_caption").toString();

						// Store offset values, defaulting to "0".
						selectedRouteXOffset = hm.get(ITEM_X_OFFSET) != null ? hm.get(ITEM_X_OFFSET) : "0";
						selectedRouteYOffset = hm.get(ITEM_Y_OFFSET) != null ? hm.get(ITEM_Y_OFFSET) : "0";
						
					}
				}
			}
		}
		
		
	}
	
	/** Records the route of the clicked list row. */
	private class SectorItemClickListener implements View.OnClickListener{
		
		public void onClick(View v) {
			getRouteFromSection(v);
		}
	}

	private Fragment invokingFrag;
	public void setInvokingFrag(Fragment invokingFrag){
		this.invokingFrag = invokingFrag;
	}



}
