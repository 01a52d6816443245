/*
 * Background task that downloads one topo PNG per sector id into the app's external files
 * directory, under a sub-path read from shared preferences. onPreExecute sizes a horizontal
 * progress dialog to countImages. doInBackground first creates a .nomedia file, then calls
 * downloadBitmap for each id and publishes a 1-based count. onPostExecute writes the topoInstalled
 * flag only if no download set downloadFailed. A cancelled task gets onCancelled instead of
 * onPostExecute, so it never writes the flag. The static helpers invalidFileSystem and
 * createNoMediaFile use the same preference path and can run without a task.
 */
package com.meltedor.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.meltedor.util.SharedPrefUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class is to provide a means for asyncronous retrieval of topo data to
 * the client device. Once installed the topos will be installed into the
 * android reserved for the user's application in file system.
 * 
 * <p>
 * A <code>.nomedia</code> file will be added to ensure that these topo images
 * are not added to the client's gallery.
 */
public class TopoImageDownloader extends AsyncTask<Integer, Integer, Void> {

	/**
	 * This is the shared pref key that will be added to indicate that the topo
	 * has been installed.
	 */
	private static final String PREF_KEY_TOPO_INSTALLED = "topoInstalled";
	/**
	 * This is the shared pref key regarding the location of the topos.
	 */
	private static final String PREF_KEY_TOPO_PATH = "topoPath";
	/**
	 * This is a hard coded reference to the location of the retina enabled
	 * .png's. The token, sector id and quality are appended to it.
	 */
	private static final String IMAGE_URL = "http://downloads.example/images/topos/retinaTopoDownload.ashx?token=";

	/**
	 * Shared pref name.
	 */
	private static final String PREF_NAME = "TheSendPrefs";
	/**
	 * The shared pref name to indicate that the no media file exists with the
	 * file system.
	 */
	private static final String PREVENT_TOPO_FROM_DISPLAY_GALLERY = "nomediaInstalled";

	/**
	 * How many images to download.
	 */
	private int countImages;
	/**
	 * This is required for access to the user's phone resources.
	 */
	private View view;
	/**
	 * This dialog will show the continue to download topos and cancel option.
	 */
	private ProgressDialog progressBar;
	/**
	 * The shared prefs object
	 */
	private SharedPreferences sharedPrefs;

	/**
	 * Concatenated as-is into the token query value of every request; no encoding is applied.
	 */
	private String token;

	/**
	 * Set when a topo could not be downloaded, so the topos are not marked as
	 * installed.
	 */
	private boolean downloadFailed;

	/**
	 * Create a new image downloader.
	 * 
	 * @param view
	 *            the current view
	 * @param countImages
	 *            the count of images to download
	 * @param token
	 *            the token sent with each download request
	 */
	public TopoImageDownloader(final View view, final int countImages,
			String token) {

		this.view = view;
		this.countImages = countImages;
		this.token = token;

	}

	/**
	 * Start the progress dialog to show to the user.
	 */
	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// The bar's maximum is countImages, so the published counts only fill it exactly when
		// countImages equals the number of ids passed to execute.
		progressBar = new ProgressDialog(view.getContext());
		progressBar
				.setMessage("Downloading topo maps, you can cancel at anytime and you will be prompted to complete this process next time you start this guide.");
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setProgress(0);
		progressBar.setMax(countImages);
		progressBar.setCancelable(true);
		// Although this is the positive button, it calls cancel(true), which may interrupt the
		// running download. The loop also stops before the next id.
		progressBar.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {

						TopoImageDownloader.this.cancel(true);

					}
				});

		progressBar.show();

	}

	/**
	 * Download the image to the application local file system.
	 * 
	 * @param params
	 *            data for the background task which is downloaded images ids.
	 */
	@Override
	protected Void doInBackground(final Integer... params) {

		try {

			// Failure here is only logged, and the downloads still go ahead.
			createNoMediaFile(view);

		} catch (IOException e) {

			Log.e(this.getClass().getName(),
					"An error occurred creating the noMedia file. Topo's will be viewable in the gallery.");

		}

		// Starts at 1 so the first finished id shows as 1; three ids publish 1, 2, 3.
		int posCount = 1;

		for (Integer sectorId : params) {

			// Checked before each id, so a cancel stops the loop without starting another
			// download.
			if (this.isCancelled()) {

				break;

			}

			// downloadBitmap catches its own errors, so one failed sector only sets downloadFailed
			// and the loop moves on to the next id.
			downloadBitmap(sectorId);
			publishProgress(posCount++);

		}

		progressBar.setProgress(params.length);

		progressBar.dismiss();

		return null;

	}

	/**
	 * Update the progress bar.
	 * 
	 * @param values
	 *            the value to update.
	 */
	@Override
	protected void onProgressUpdate(final Integer... values) {

		progressBar.setProgress(values[0]);

	}

	/**
	 * Notify that the topo's are installed, when every one of them downloaded.
	 */
	@Override
	protected void onPostExecute(final Void result) {

		super.onPostExecute(result);

		// Loaded lazily from the same preferences file that createNoMediaFile writes to.
		if (null == sharedPrefs) {

			sharedPrefs = view.getContext().getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);

		}

		// A single failed sector leaves topoInstalled untouched, even though the other topos were
		// saved.
		if (null != sharedPrefs && !downloadFailed) {

			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean(PREF_KEY_TOPO_INSTALLED, true);
			editor.commit();

		}

	}

	/**
	 * Download the bitmap. Download the bitmap using the sector id and store it
	 * on the user's phone unless it is already there.
	 * 
	 * @param sectorId
	 *            the sector whose topo is downloaded.
	 */
	private void downloadBitmap(final Integer sectorId) {

		BufferedOutputStream buff = null;
		// topoPath is joined straight onto the file name, so it needs a trailing separator to act
		// as a folder. For example, "topos/" gives topos/topo12.png, while "topos" gives
		// topostopo12.png.
		String topoPath = SharedPrefUtils.getStringValue(PREF_KEY_TOPO_PATH,
				view.getContext());

		File file = fileToDownloadTo(sectorId, topoPath);

		try {

			// Existing files are skipped without a request, so a rerun only fetches topos that are
			// still missing.
			if (!file.exists()) {

				// The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
				// below throws FileNotFoundException.
				file.getParentFile().mkdirs();
				HttpClient client = new DefaultHttpClient();
				// Each request carries the token, the sector id and a fixed q=95; sector 12 adds
				// "&sectorid=12&q=95".
				HttpGet get = new HttpGet(IMAGE_URL + token + "&sectorid="
						+ sectorId + "&q=95");
				HttpResponse response = client.execute(get);
				// An error page is no topo.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException("Topo download failed: " + response.getStatusLine());
				}
				BufferedInputStream inStream = new BufferedInputStream(
						response.getEntity().getContent());
				buff = new BufferedOutputStream(new FileOutputStream(file));

				// Copies in 1 KB chunks until read returns -1; a zero-length read writes nothing
				// and the loop continues.
				byte[] data = new byte[1024];
				int read = 0;

				while ((read = inStream.read(data, 0, data.length)) >= 0) {

					buff.write(data, 0, read);

				}
				inStream.close();
				client.getConnectionManager().shutdown();

			}

		} catch (MalformedURLException e) {
			// Marks the run as failed, so onPostExecute will not set the installed flag.
			downloadFailed = true;
		} catch (FileNotFoundException e) {
			// Caught ahead of IOException, of which it is a subclass, so this branch skips the
			// delete below.
			downloadFailed = true;
		} catch (IOException e) {
			// A part-written topo would count as downloaded at the next start.
			file.delete();
			downloadFailed = true;
		} finally {

			// buff stays null when the file already existed or the failure came before the output
			// stream was opened.
			if (buff != null) {

				try {

					buff.close();

				} catch (IOException e1) {

					// cannot do anything clever at this point.
					e1.printStackTrace();

				}

			}

		}

	}

	/**
	 * Check to see if the file system is not valid.
	 * 
	 * @param view
	 *            the current view
	 * @return true if no topo files are installed
	 */
	public static boolean invalidFileSystem(final View view) {

		// The result is true unless the topo folder exists and lists at least one entry of any
		// kind. A missing folder or an empty one both return true.
		boolean fileFound = true;
		String topoPath = SharedPrefUtils.getStringValue(PREF_KEY_TOPO_PATH,
				view.getContext());

		File topoDirectory = new File(
				view.getContext().getExternalFilesDir(null), topoPath);

		if (topoDirectory.exists() && topoDirectory.isDirectory()) {

			String[] files = topoDirectory.list();

			if (files.length > 0) {

				fileFound = false;
			}
		}

		return fileFound;

	}

	/**
	 * Create a no media file to prevent the topo images from being shown in
	 * the gallery.
	 * 
	 * @param view
	 *            the view that references the user's phone
	 * @throws IOException
	 *             any io exception on creating the file
	 */
	public static void createNoMediaFile(final View view) throws IOException {

		SharedPreferences preferences = view.getContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		String topoPath = SharedPrefUtils.getStringValue(PREF_KEY_TOPO_PATH,
				view.getContext());

		File noMedia;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// With external storage mounted, the marker goes in the external files directory;
			// otherwise it goes under internal storage.
			noMedia = new File(view.getContext().getExternalFilesDir(null),
					topoPath + ".nomedia");

		} else {
			// Built by string joining rather than with the two-argument File constructor.
			noMedia = new File(view.getContext().getFilesDir() + topoPath
					+ ".nomedia");
		}

		// createNewFile returns false without error if the marker already exists, so repeated runs
		// do no harm.
		noMedia.getParentFile().mkdirs();
		noMedia.createNewFile();

		// Only reached once creation succeeded; an IOException above skips the flag.
		if (null != preferences) {

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(PREVENT_TOPO_FROM_DISPLAY_GALLERY, true);
			editor.commit();

		}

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

		// Always uses the external files directory, unlike createNoMediaFile, which falls back to
		// internal storage. Sector 7 with topoPath "topos/" resolves to topos/topo7.png there.
		return new File(view.getContext().getExternalFilesDir(null),
				topoPath + "topo" + sectorId + ".png");

	}

}
