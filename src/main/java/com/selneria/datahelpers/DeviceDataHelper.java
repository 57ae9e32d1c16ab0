/*
 * Caches a few device and app facts as strings in a private SharedPreferences file, each under its
 * own key, and commits every write before returning. Each getter falls back to NONE when its key
 * is unset. The splash screen compares against that fallback to fill each value only once.
 */
package com.selneria.datahelpers;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceDataHelper {

	/* ******************************************	
	 * Static Variables
	 * *****************************************/
	private static final String DEVICE_PREFERENCE_KEY = "DEVICE_PREF";
	
	/**
	 * These key names are what is actually stored; renaming one loses any value already saved
	 * under the old name.
	 */
	private static final String KEY_APP_VERSION = "APP_VERSION";
	/**
	 * The stored key name differs from the constant's name; code reading the file directly must
	 * use the string value.
	 */
	private static final String KEY_SCREEN_DIMENSION = "DEVICE_DIMENSION";
	private static final String KEY_DEVICE_ID = "DEVICE_ID";
	private static final String KEY_MAC_ADDRESS = "MAC_ADDRESS";
	
	/**
	 * Default returned by every getter for an unset key; callers test for it with equals to decide
	 * whether to fill the value.
	 */
	public static final String NONE = "";
	
	/* ******************************************	
	 * Methods
	 * *****************************************/
	public static void setAppVersion(Context context, String appVersion) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_APP_VERSION, appVersion);
		editor.commit();	
	}
	
	public static String getAppVersion(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Returns NONE rather than null when unset, so callers can call equals on the result
		// directly.
		return prefs.getString(KEY_APP_VERSION, NONE);
	}
	
	public static void setScreenDimension(Context context, String dimension) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_SCREEN_DIMENSION, dimension);
		editor.commit();	
	}
	
	public static String getScreenDimension(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return prefs.getString(KEY_SCREEN_DIMENSION, NONE);
	}
	
	public static void setDeviceId(Context context, String deviceId) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		// Storing null acts as removing the key, so a null id leaves the getter returning NONE and
		// the splash screen queries again on the next launch.
		editor.putString(KEY_DEVICE_ID, deviceId);
		editor.commit();	
	}
	
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return prefs.getString(KEY_DEVICE_ID, NONE);
	}
	
	public static void setMACAddress(Context context, String address) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_MAC_ADDRESS, address);
		// The same null rule applies here: a null address leaves the key unset.
		editor.commit();	
	}
	
	public static String getMACAddress(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		return prefs.getString(KEY_MAC_ADDRESS, NONE);
	}
}
