/*
 * Background task that refreshes the local SQLite data. It reads an index from the address given
 * to execute, mapping each update type to a path. For every entry, updateItem fetches that path,
 * parses it by type into areas, crags, sectors or routes, and runs the SQL built from it through
 * CragDAO. The first bad status or IOException stops the remaining items and reports failure, but
 * statements already run stay applied. On success, onPostExecute stores the update date. In both
 * cases it shows a toast and refreshes the hosting TheArchActivity's navigation.
 */
package com.meltedor.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.meltedor.data.CragDAO;
import com.meltedor.data.JSONParser;
import com.meltedor.data.SQLInsertBuilder;
import com.meltedor.data.beans.Areas;
import com.meltedor.data.beans.Crags;
import com.meltedor.data.beans.Route;
import com.meltedor.data.beans.Routes;
import com.meltedor.data.beans.Sectors;
import com.meltedor.fragments.UpdateAppFragment;
import com.meltedor.thearch.TheArchActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class will update the local sqlite database to reflect any changes in
 * the download information since last being updated.
 */
public class UpdateApplication extends
		AsyncTask<String, String, Boolean> {

	/**
	 * Context of the application.
	 */
	private Activity context;

	/**
	 * A helper class used for building the SQL insert statements to run
	 * against the database tables.
	 */
	private SQLInsertBuilder insertStatementBuilder = new SQLInsertBuilder();

	/**
	 * A simple json parsing library with a couple of adaptor methods to read
	 * Json directly from the result of a json recieved from a get stream.
	 */
	private JSONParser parser = new JSONParser();

	/**
	 * The Crag data access object the provides a wrapper around sqlite for this
	 * application
	 */
	private CragDAO dao;

	/**
	 * This dialog will show the continue to download updates and cancel option.
	 */
	private ProgressDialog progressBar;

	private static String BASE_URL = "http://downloads.example/appsupport/";

	private static String TOPO_URL = "http://downloads.example/images/topos/retinaTopoDownload.ashx?token={0}&sectorid={1}&q=95";

	/**
	 * A single-element array reused as the varargs for publishProgress; onProgressUpdate shows its
	 * first element as the dialog text.
	 */
	private String[] message = new String[1];

	String userId = null;
	String sessionId = null;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the application context.
	 * @param dao
	 *            the CragDAO (create sqlite db)
	 */
	public UpdateApplication(final Activity context, final CragDAO dao) {

		this.context = context;
		this.dao = dao;
	}

	/**
	 * Start the progress dialog to but the user continue to interact with the
	 * application and provide the option of cancelling.
	 */
	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		progressBar = new ProgressDialog(context);
		progressBar.setMessage("Retreiving updates");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setCancelable(true);
		message[0] = "Downloading arch data ...";
		// Delivered through onProgressUpdate after this method returns, so it replaces the
		// "Retreiving updates" text.
		publishProgress(message);
		progressBar.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {

						// After cancel, onCancelled runs instead of onPostExecute, so no toast,
						// preference update or menu reload happens.
						UpdateApplication.this.cancel(true);
					}
				});
		progressBar.show();

	}

	/**
	 * Read the URL get call to pull down the updates and install them to the
	 * phones sqlite db.
	 */
	@Override
	protected Boolean doInBackground(final String... params) {

		HttpURLConnection c = null;
		Boolean success = true;

		try {

			// params[0] is the index address, so execute must be given at least one string.
			c = createConn(params[0]);

			int status = c.getResponseCode();

			switch (status) {

			// Falls through, so both 200 and 201 parse the index.
			case HttpURLConnection.HTTP_OK:

			case HttpURLConnection.HTTP_CREATED:

				// Keys are update types and values are paths relative to BASE_URL, which is why
				// updateItem takes the value first.
				Map<String, String> urls = parser.parseUpdateURLs(c
						.getInputStream());

				// Follows the map's own order, and an exception from one item skips every later
				// one.
				for (Map.Entry<String, String> url : urls.entrySet()) {

					updateItem(url.getValue(), url.getKey());

				}

				break;

			default:

				// Any other status, for example 404, fails without reading the body.
				success = false;

			}

		} catch (MalformedURLException e) {

			e.printStackTrace();
			success = false;

		} catch (IOException e) {

			e.printStackTrace();
			success = false;

		} finally {

			if (c != null) {

				c.disconnect();

			}

			// In finally so the spinner closes on both success and failure.
			progressBar.dismiss();

		}

		return success;

	}

	/**
	 * Report the outcome to the user and refresh the navigation menu.
	 */
	@Override
	protected void onPostExecute(final Boolean result) {

		super.onPostExecute(result);

		// success is never null, so unboxing here cannot throw.
		if (result) {

			updateSharedPrefs();

			Toast.makeText(context, "Updates applied", Toast.LENGTH_SHORT)
					.show();

		} else {

			Toast.makeText(context,
					"Sorry an error occured updating. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}

		// The task must be started from a TheArchActivity; any other Activity makes this cast
		// throw ClassCastException.
		TheArchActivity theArchActivity = (TheArchActivity) context;
		theArchActivity.reloadNavMenu();

		// The fragment is looked up by the "navFrag" tag and is only updated when it is present.
		UpdateAppFragment resultFrag = (UpdateAppFragment) theArchActivity
				.getSupportFragmentManager().findFragmentByTag("navFrag");

		if (null != resultFrag) {

			resultFrag.updateViewPostRun();

		}

	}

	/**
	 * Update data from a particluar update call.
	 * 
	 * @param path
	 *            the url where the data is located.
	 * @param type
	 *            the type of update this is
	 * @throws IOException
	 *             any exception
	 */
	private void updateItem(final String path, final String type)
			throws IOException {

		// path is appended directly to BASE_URL, so index entries must be relative paths.
		HttpURLConnection c = createConn(BASE_URL + path);
		int status = c.getResponseCode();

		switch (status) {

		case HttpURLConnection.HTTP_OK:

		case HttpURLConnection.HTTP_CREATED:

			// Types are matched exactly; an unknown type reads nothing and its connection is
			// simply closed.
			if (type.equals("area_update")) {

				message[0] = "Downloading climbing wall data";
				publishProgress(message);
				Areas areas = parser.readArea(c.getInputStream());

				// A null parse result skips the inserts for this item without raising an error.
				if (null != areas) {

					List<String> stmt = insertStatementBuilder
							.buildAreaInsertString(areas);

					for (String rawStmt : stmt) {

						// Statements run one at a time in the order the builder returned them.
						dao.executeStatement(rawStmt);

					}

				}

			} else if (type.equals("crag_update")) {

				message[0] = "Downloading training area updates";
				publishProgress(message);
				Crags crags = parser.readCrag(c.getInputStream());

				if (null != crags) {

					List<String> stmt = insertStatementBuilder
							.buildCragInsertString(crags);

					for (String rawStmt : stmt) {

						dao.executeStatement(rawStmt);

					}

				}

			} else if (type.equals("sector_update")) {

				message[0] = "Downloading circuits";
				publishProgress(message);
				Sectors sectors = parser.readSectors(c.getInputStream());

				if (null != sectors) {

					List<String> stmt = insertStatementBuilder
							.buildSectorInsertString(sectors);

					for (String rawStmt : stmt) {

						dao.executeStatement(rawStmt);

					}

				}

			} else if (type.equals("route_update")) {

				message[0] = "Downloading boulder problems";
				publishProgress(message);

				Routes routes = parser.readRoutes(c.getInputStream());

				if (null != routes) {

					List<String> stmt = insertStatementBuilder
							.buildRouteInsertString(routes);

					for (String rawStmt : stmt) {

						dao.executeStatement(rawStmt);

					}

				}
			}

			break;

		default:

			// Disconnected here because the finally in doInBackground only closes the index
			// connection.
			c.disconnect();
			throw new IOException("Update " + type + " failed with status " + status);

		}
		c.disconnect();
	}

	/**
	 * Create an http conenction for a particular URL.
	 * 
	 * @param address
	 *            the address where the request will be sent
	 * @return the connection to read the data from.
	 * @throws IOException
	 *             IO exception
	 */
	private HttpURLConnection createConn(final String address)
			throws IOException {

		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();

		c.setRequestMethod("GET");
		c.setRequestProperty("Content-length", "0");
		c.setUseCaches(false);
		c.setAllowUserInteraction(false);
		// Connect and read each wait up to 60000 ms, which is 60 seconds.
		c.setConnectTimeout(60000);
		c.setReadTimeout(60000);
		// Connects eagerly; callers then read getResponseCode before touching the body.
		c.connect();

		return c;

	}

	/**
	 * Store the last update date and clear the pending update notification.
	 */
	private void updateSharedPrefs() {

		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"TheSendPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// The date is formatted as yyyy-MM-dd in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date());
		// Written to the same preferences file that TopoImageDownloader uses; updateNotification
		// is set to an empty string rather than removed.
		editor.putString("lastUpdated", date);
		editor.putString("updateNotification", "");
		editor.commit();

	}

	/**
	 * Provide the users with some sort of feed back regarding the process that
	 * is occurring as this activity does not handle any form of progression of
	 * success.
	 */
	@Override
	protected void onProgressUpdate(final String... values) {

		progressBar.setMessage(values[0]);

	}

	/**
	 * Create the file that the topo will be downloaded to.
	 * 
	 * @param sectorId
	 *            the sector of the topo
	 * @param topoPath
	 *            the topo directory
	 * @return the file to be downloaded.
	 */
	File fileToDownloadTo(Integer sectorId, String topoPath) {

		File file;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			file = new File(Environment.getExternalStorageDirectory()
					+ topoPath + "topo" + sectorId + ".png");
		} else {
			file = new File(context.getFilesDir() + topoPath + "topo"
					+ sectorId + ".png");

		}

		return file;

	}

	private Set<Integer> createUpdatedSectorId(Routes routes) {

		Set<Integer> sectors = new HashSet<Integer>();
		for (Route route : routes.getRoutes()) {
			sectors.add(route.getSectorId());
		}

		return sectors;

	}

}
