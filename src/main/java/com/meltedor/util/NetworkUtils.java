package com.meltedor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Checks for a usable network before work that needs one.
 */
public class NetworkUtils {

	public static boolean isNetworkConnectivityAvailable(boolean displayMessage, Context context){
		boolean hasResult = false;
		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; when there is
		// none and displayMessage is set, a short toast is shown from this call, so call it on the
		// main thread.
		if(activeNetwork != null && activeNetwork.isConnected()){
			hasResult = true;
		} else {
			hasResult = false;
			if (displayMessage) {
				Toast.makeText(context, "Sorry no network connection is currently available, please ensure you are connected to a WIFI or mobile network.", Toast.LENGTH_SHORT).show();
			}
		}
		return hasResult;
	}
}
