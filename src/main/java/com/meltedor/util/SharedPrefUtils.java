/*
 * Gives static typed reads from the app's single private SharedPreferences file and defines the
 * key strings stored in it. Each getter opens the file by PREF_NAME on every call, so a read needs
 * only a Context and no setup.
 */
package com.meltedor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

	
	/**
	 * Every getter opens only this file, in private mode, so values written under another file
	 * name are not seen here.
	 */
	public final static String PREF_NAME = "TheSendPrefs";
	
	public final static String APP_TOKEN = "token";
	public final static String UPDATE_NOTIFICATION = "updateNotification";
	public final static String LAST_UPDATED = "lastUpdated";
	public final static String COUNTRY_CODE = "countryCode";
	public final static String EIGHTA_USER_ID = "eightaUserId";
	public final static String EIGHTA_SESSION_ID = "eightaSessionId";
	public final static String UPLOAD_APP_TOKEN = "uploadToken";
	public final static String UPLOAD_APP_ID = "uploadId";
	public final static String DB_VERSION = "dbVersion";
	
	// Installation settings
	public final static String PREF_KEY_TOPO_PATH = "topoPath";  
	public final static String PREF_KEY_TOPO_INSTALLED = "topoInstalled";    
	public final static String PREF_KEY_NOMEDIA_INSTALLED = "nomediaInstalled";    
	
	// User Colour Band Preferences
	public final static String EASY_BAND = "easy";
	public final static String MED_BAND = "med";
	public final static String HARD_BAND = "hard";
	public final static String VEASY_BAND = "veasy";
	public final static String EXTREME_BAND = "extreme";
	
	// Location related data
	public final static String EIGHTA_CRAG_NAME = "eightaCrag";
	
	// User Display Preferences
	public static final String RENDER_ROUTE_NUMBER = "renderRouteNo";
	public static final String RENDER_BADGES = "noBadges";
	public static final String DONT_RENDER_BADGES = "noBadges";
	
	
	
	
	/**
	 * Returns the stored string, or the literal "default" when the key is absent, so a missing key
	 * does not come back as null.
	 */
	public static String getStringValue(String key, Context ctx){
		String stringVal = null;
		SharedPreferences prefs  = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			stringVal = prefs.getString(key, "default");	
		}
		return stringVal;
	}
	
	/**
	 * Unlike the other getters, this one returns a value the caller picks when the key is absent.
	 */
	public static boolean getBooleanValue(String key, Context ctx, boolean defaultVal){
		boolean boolVal = false;
		SharedPreferences prefs  = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			boolVal = prefs.getBoolean(key, defaultVal);
		}
		return boolVal;
	}
	
	/**
	 * A missing key reads as 0, so a stored 0 cannot be told apart from no value.
	 */
	public static int getIntValue(String key, Context ctx){
		int intVal = 0;
		SharedPreferences prefs  = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			intVal = prefs.getInt(key, 0);	
		}
		return intVal;
	}
}
