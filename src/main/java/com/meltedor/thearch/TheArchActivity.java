/*
 * Runs the app's main screen. It opens the crag database and registers a receiver for update-check
 * results. Once area data is present, it shows the first area and builds a navigation drawer whose
 * rows are the areas followed by three fixed entries. selectItem turns drawer positions back into
 * content fragments, so setupNavigationDrawer, reloadNavMenu and selectItem must keep the same row
 * order. The database is opened in onCreate and closed in onPause, the receiver is registered in
 * onCreate and unregistered in onDestroy, and an update-check service starts at display setup and
 * on every restart.
 */
package com.meltedor.thearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.meltedor.activity.navigation.NavDrawerItem;
import com.meltedor.activity.navigation.NavDrawerListAdapter;
import com.meltedor.data.CragDAO;
import com.meltedor.download.TopoImageDownloader;
import com.meltedor.fragments.AreaDetailFragment;
import com.meltedor.fragments.InfoFragment;
import com.meltedor.fragments.UpdateAppFragment;
import com.meltedor.service.CheckForUpdateDataService;
import com.meltedor.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TheArchActivity extends FragmentActivity {
	
	public static final String ITEM_ID = "route_id";
	public static final String SECTOR_ID = "sector_id";
	
	private static final String LOG_TAG = TheArchActivity.class.getSimpleName();
	private static final String PREF_NAME = "TheSendPrefs";
	private static final String PREF_KEY_TOPO_INSTALLED = "topoInstalled";
	private static final String TOPO_PATH = "/thearch/topo/";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1;
	private static final String APP_TOKEN = "YOUR_APP_TOKEN";
	private static final String APP_UPDATER_ID = "YOUR_APP_UPDATER_ID";
	private static final String APP_UPDATER_TOKEN = "YOUR_APP_UPDATER_TOKEN";
	/**
	 * Passed both to openForWriting and, on a first install, stored under dbVersion, so both
	 * places use the same number.
	 */
	private static final int DATABASE_VERSION = 1;
	
	
	//UI vars
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout navigationDrawer;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ProgressDialog progressBar;
	/**
	 * One map per area, read with the keys item_name and item_id; its order fixes the first drawer
	 * rows, and entry 0 is the area shown at start.
	 */
	private List<Map<String, String>> areaInfo;
	/**
	 * Rows shown by listAdapter; the updates row is always added last, which
	 * UpdatesAvailableReceiver depends on when it relabels the final entry.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter listAdapter;


	private SharedPreferences sharedPrefs;
	//Database variables
	private CragDAO datasource;
	private UpdatesAvailableReceiver receiver;
	/**
	 * Sector ids as an array for TopoImageDownloader.execute; filled only when the download prompt
	 * is about to be shown.
	 */
	private Integer[] backgroundImageIds;
	private List<Integer> sectorIds;



	private Handler handler = new Handler();

	/**
	 * Returned by getListItemID; nothing in this class changes it from -1.
	 */
	private String listItemID = "-1";

	/**
	 * Stays true when the database had no area data at creation; it then suppresses the start-up
	 * area fragment and makes updateDisplay store default preferences.
	 */
	private boolean firstInstall = true;
	
	public String getListItemID(){
		return listItemID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);

		//Initialise DB instance
		datasource = new CragDAO(this);
		// Paired with datasource.close() in onPause.
		datasource.openForWriting(DATABASE_VERSION);

		//Listen for update check results
		IntentFilter filter = new IntentFilter(UpdatesAvailableReceiver.HANDLE_UPDATE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		receiver = new UpdatesAvailableReceiver();
		registerReceiver(receiver, filter);


		areaInfo = datasource.getAreaData();

		// Missing or empty area data marks a first install: a modal, non-cancelable progress
		// dialog shows while a worker thread hands control back to the main thread, where the
		// dialog is dismissed and the display built.
		if(areaInfo == null || areaInfo.size() <= 0){
			progressBar = ProgressDialog.show(this,"Loading","Installing application data, please bear with us!");
			progressBar.setCancelable(false);
			Thread t = new Thread()
			{
				public void run() {
					// Dismissing the dialog and building views must happen on the main thread, so
					// both are posted to handler, which was created on that thread together with
					// the activity.
					handler.post(new Runnable() {
						public void run() {
							progressBar.dismiss();
							updateDisplay();
						}
					});
				}
			};
			t.start();
			

		}else {
			firstInstall = false;
			updateDisplay();
		}
	}


	/**
	 * Builds the screen after the data check. On a non-first start it shows the first area, then
	 * it creates the drawer toggle, fills the drawer, stores defaults on a first install, starts
	 * an update check, wires listeners and finally may offer the topo download.
	 */
	private void updateDisplay(){
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		Map<String, String> wall;
		if(!firstInstall){
			Bundle args = new Bundle();
			// Index 0 is the area shown at start, matching drawer position 0 in selectItem.
			wall = areaInfo.get(0);
			args.putString("area_name", wall.get("item_name"));
			args.putString("area_id", wall.get("item_id"));
			Fragment areaFragment = new AreaDetailFragment();
			areaFragment.setArguments(args);

			tx.replace(R.id.content_frame, areaFragment);
			tx.commit();
		}

		
		//set up navigation drawer
		mTitle = mDrawerTitle = getTitle();
		navigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerToggle = new ActionBarDrawerToggle(this, navigationDrawer,
				R.drawable.ic_drawer, //nav menu toggle icon
				R.string.drawer_open, // Description for accessibility
				R.string.drawer_close // Description for accessibility
				){
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};


		// Must follow the findViewById calls above, because it sets the adapter on mDrawerList.
		setupNavigationDrawer();

		sharedPrefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);	
		//first install, store default preference values
		if(firstInstall){
			// Limited to the first install so the defaults are not rewritten on later starts.
			updateSharedPrefs(); //update values 
		}
		
		checkForUpdates();

		//setup navigation event listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		navigationDrawer.setDrawerListener(mDrawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		//Open navigation drawer after short delay
		navigationDrawer.postDelayed(new Runnable() {
			@Override
			public void run() {
				navigationDrawer.openDrawer(Gravity.LEFT);
			}
		}, 500);
		// Aligns the drawer indicator with the drawer's current state now that the toggle is
		// attached as listener.
		mDrawerToggle.syncState();

		// Until the topos are installed, the download prompt comes at every start that has sectors.
		sectorIds = datasource.getSectorIds();
		if (!sectorIds.isEmpty() && !SharedPrefUtils.getBooleanValue(PREF_KEY_TOPO_INSTALLED, this, false)) {
			backgroundImageIds = sectorIds.toArray(new Integer[sectorIds.size()]);
			// onCreateDialog ignores the id, so 0 simply selects the single download prompt.
			showDialog(0);
		}

	}
	
	/**
	 * Sends the updater id, token and the stored lastUpdated value to CheckForUpdateDataService;
	 * UpdatesAvailableReceiver listens for the HANDLE_UPDATE broadcast.
	 */
	private void checkForUpdates(){
		//Check for any updates on load
		Intent serviceIntent = new Intent(this, CheckForUpdateDataService.class);
		serviceIntent.putExtra("guid", APP_UPDATER_ID);
		serviceIntent.putExtra("token", APP_UPDATER_TOKEN);
		serviceIntent.putExtra("date", SharedPrefUtils.getStringValue("lastUpdated", this));
		this.startService(serviceIntent);
	}

	/**
	 * Builds the rows in a fixed order: one per area, all with icon index 4, then the journal
	 * page, the about page and last the updates row. selectItem decodes positions by this same
	 * order.
	 */
	private void setupNavigationDrawer(){
		
		//set up navigation drawer items
		TypedArray navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		for (int i = 0; i < areaInfo.size(); i++) {
			navDrawerItems.add(new NavDrawerItem(areaInfo.get(i).get("item_name"), navMenuIcons.getResourceId(4, -1)));
		}
		navDrawerItems.add(new NavDrawerItem("Route setting journal", navMenuIcons
				.getResourceId(7, -1), "50+"));
		navDrawerItems.add(new NavDrawerItem("More about Boulderline", navMenuIcons.getResourceId(0, -1), "50+"));
				
		String updates = SharedPrefUtils.getStringValue("updateNotification", this);
		// A null, empty or unset ("default") notification means no pending updates.
		if(updates != null && !updates.isEmpty() && !"default".equals(updates)){
			navDrawerItems.add(new NavDrawerItem("Updates available", navMenuIcons.getResourceId(5, -1)));
			Toast.makeText(this, "New problems are available, please update!", Toast.LENGTH_LONG).show();
		}else{
			navDrawerItems.add(new NavDrawerItem("Check for updates", navMenuIcons.getResourceId(5, -1)));
		}
		
		// The TypedArray is recycled only after every icon id above has been read from it.
		navMenuIcons.recycle();
		listAdapter = new NavDrawerListAdapter(this, navDrawerItems);
		 // setting the nav drawer list adapter
        mDrawerList.setAdapter(listAdapter);

	}
	
	/**
	 * Rebuilds the rows from fresh area data in the same order as setupNavigationDrawer, then
	 * notifies the existing adapter. It needs setupNavigationDrawer to have run first, since it
	 * reuses navDrawerItems and listAdapter.
	 */
	public void reloadNavMenu(){
		
		//Grab areas from db
		areaInfo = datasource.getAreaData();
	
		//set up navigation drawer items
		TypedArray navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		navDrawerItems.clear();
		for (int i = 0; i < areaInfo.size(); i++) {
			navDrawerItems.add(new NavDrawerItem(areaInfo.get(i).get("item_name"), navMenuIcons.getResourceId(4, -1)));
		}
		navDrawerItems.add(new NavDrawerItem("Route setting journal", navMenuIcons
				.getResourceId(7, -1), "50+"));
		navDrawerItems.add(new NavDrawerItem("More about Boulderline", navMenuIcons.getResourceId(0, -1), "50+"));
				
		String updates = SharedPrefUtils.getStringValue("updateNotification", this);
		if(updates != null && !updates.isEmpty() && !"default".equals(updates)){
			navDrawerItems.add(new NavDrawerItem("Updates available", navMenuIcons.getResourceId(5, -1)));
			Toast.makeText(this, "New problems are available, please update!", Toast.LENGTH_LONG).show();
		}else{
			navDrawerItems.add(new NavDrawerItem("Check for updates", navMenuIcons.getResourceId(5, -1)));
		}
		navMenuIcons.recycle();
		
		
		listAdapter.notifyDataSetChanged();
		Log.d("Activity", "Reloaded Nav drawer");
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		datasource.close();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Non-cancelable, so the user must answer. Yes starts TopoImageDownloader on the drawer
		// view with the sector count, the app token and every sector id; No only closes the
		// prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you ready to start downloading topo images? Please ensure that you are connected to a WiFi network.")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				new TopoImageDownloader(findViewById(R.id.left_drawer), sectorIds.size(), APP_TOKEN).execute(backgroundImageIds);
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}

	/**
	 * Writes the first-install defaults in one commit: a starting lastUpdated value, the app and
	 * updater credentials, the database version and the topo folder path.
	 */
	private void updateSharedPrefs(){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("lastUpdated", "2000-01-01");
		editor.putString("token", APP_TOKEN);
		editor.putString("uploadToken", APP_UPDATER_TOKEN);
		editor.putString("uploadId", APP_UPDATER_ID);
		editor.putInt("dbVersion", DATABASE_VERSION);
		editor.putString("topoPath", TOPO_PATH);
		editor.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)  {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		if(mDrawerToggle != null){
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Maps a drawer position to a fragment. With three areas, positions 0 to 2 open
	 * AreaDetailFragment for that area, 3 opens the journal page, 4 the about page, and 5 or
	 * higher UpdateAppFragment.
	 */
	private void selectItem(int position) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		Map<String, String> wall;
		boolean wallNotSelected = true;
		int areaSize = 0;

		// areaSize stays 0 for an empty list, so position 0 then opens the journal page.
		if(areaInfo.size() > 0){
			areaSize = areaInfo.size();
		}

		for (int i = 0; i < areaSize; i++) {

			if (position == i) {
				wall = areaInfo.get(i);
				args.putString("area_name", wall.get("item_name"));
				args.putString("area_id", wall.get("item_id"));
				fragment = new AreaDetailFragment();
				fragment.setArguments(args);
				wallNotSelected = false;
				break;
			}}

		if(wallNotSelected){
			if(position == areaSize){
				fragment = new InfoFragment();
				args.putString("URL", "http://gym-one.example/info/routesetting-calendar/");
				fragment.setArguments(args);

			}else if(position == (areaSize + 1)){
				fragment = new InfoFragment();
				args.putString("URL", "http://www.appmaker.example/appSupport/mobile_about.php");
				fragment.setArguments(args);


			}else{
				fragment = new UpdateAppFragment();
				fragment.setArguments(args);
			}
		}

		//Replace the current content view with the selected fragment
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Adding to the back stack lets Back return to the previous content instead of leaving the
		// activity.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "navFrag").addToBackStack("home").commit();

		// update selected item, then close the drawer
		mDrawerList.setItemChecked(position, true);

		navigationDrawer.closeDrawer(mDrawerList);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the update check each time the activity comes back from being stopped.
		checkForUpdates();
	}
	
	/**
	 * An inner, non-static class, so onReceive can reach the activity's drawer list and adapter.
	 */
	public class UpdatesAvailableReceiver extends BroadcastReceiver{
		public static final String HANDLE_UPDATE = "com.meltedor.activity.HANDLE_UPDATE";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Bundle data = intent.getExtras();
			String callBack = data.getString("RESULT");
			// Only the updatesAvailable result changes anything; any other result leaves the
			// drawer as it is.
			if("updatesAvailable".equals(callBack)){
				
				//mark the last drawer item as having updates available
				navDrawerItems.get(navDrawerItems.size()-1).setTitle("Updates available");
				listAdapter.notifyDataSetChanged();

			}

		}
		
	}




}
