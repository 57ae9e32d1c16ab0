package com.fenrarel.datahelpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.fenrarel.util.BcUtil;

/**
 * Caches device and app facts in one private SharedPreferences file. Each store...IfEmpty method
 * queries the platform only while its key holds the empty string, so a stored value is not
 * refreshed later.
 */
public class DeviceDataHelper {

	private static final String TAG = "DeviceDataHelper";
	
	/**
	 * Name of the preferences file that holds every key below; renaming it leaves values already
	 * stored behind in the old file.
	 */
	private static final String DEVICE_PREFERENCE_KEY = "DEVICE_PREF";
	// This key will refer to a screen dimension of the form "WIDTHxHEIGHT".
	private static final String KEY_SCREEN_DIMENSION = "DEVICE_DIMENSION";
	private static final String KEY_APP_VERSION = "APP_VERSION";
	private static final String KEY_DEVICE_ID = "DEVICE_ID";
	private static final String KEY_MAC_ADDRESS = "MAC_ADDRESS";
	
	
	/**
	 * The empty string is both the read default and the "not stored yet" marker checked by the
	 * store...IfEmpty methods.
	 */
	public static final String NONE = "";
	
	/**
	 * Sets the application version in shared preference given a context
	 * 
	 * @param appVersion
	 */
	public static void setAppVersion(Context context, String appVersion) {
		// commit() writes synchronously, so a read straight after this call sees the new value.
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = deviceDataPreference.edit();						
		editor.putString(KEY_APP_VERSION, appVersion);
		editor.commit();
	}	
	
	/**
	 * Gets the application version stored in shared preferences.
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context, String defaultVal) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		String version = deviceDataPreference.getString(KEY_APP_VERSION, defaultVal);
		return version;
	}	
	
	/**
	 * Gets the application version stored in shared preferences.
	 * @param context
	 * @return The application version as "" by default.
	 */
	public static String getAppVersion(Context context) {
		return getAppVersion(context, NONE);
	}
	
	/**
	 * Sets the screen dimension in shared preference given a context.
	 * 
	 * @param screenDimension
	 */
	public static void setScreenDimension(Context context, String screenDimension) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = deviceDataPreference.edit();						
		editor.putString(KEY_SCREEN_DIMENSION, screenDimension);
		editor.commit();
	}	
	
	/**
	 * Gets the screen dimension stored in shared preferences.
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenDimension(Context context) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		String screenDimension = deviceDataPreference.getString(KEY_SCREEN_DIMENSION, NONE);
		return screenDimension;
	}	
	
	/**
	 * Sets the device id in shared preference given a context.
	 * 
	 * @param context
	 */
	public static void setDeviceId(Context context, String deviceId) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = deviceDataPreference.edit();						
		editor.putString(KEY_DEVICE_ID, deviceId);
		editor.commit();
	}	
	
	/**
	 * Gets the device id stored in shared preferences.
	 * 
	 * @param context
	 * @return The device id as "" by default
	 */
	public static String getDeviceId(Context context) {
		return getDeviceId(context, NONE);
	}
	
	/**
	 * Gets the device id stored in shared preferences.
	 * 
	 * @param context
	 * @return The device id, or the given default value.
	 */
	public static String getDeviceId(Context context, String defaultVal) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		String deviceId = deviceDataPreference.getString(KEY_DEVICE_ID, defaultVal);
		return deviceId;
	}	
	
	/**
	 * Sets the MAC address in shared preference given a context.
	 * 
	 * @param context
	 */
	public static void setMACAddress(Context context, String macAddress) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = deviceDataPreference.edit();						
		editor.putString(KEY_MAC_ADDRESS, macAddress);
		editor.commit();
	}	
	
	/**
	 * Gets the MAC address stored in shared preferences.
	 * 
	 * @param context
	 * @return
	 */
	public static String getMACAddress(Context context) {
		SharedPreferences deviceDataPreference = context.getSharedPreferences(DEVICE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		String macAddress = deviceDataPreference.getString(KEY_MAC_ADDRESS, NONE);
		return macAddress;
	}	
	
	/**
	 * Stores the app version into shared preferences if it has not been stored already.
	 * Requires a context to query for app version in package manager.
	 * 
	 * @param context
	 */
	public static void storeAppVersionIfEmpty(Context context) {
		// Only a missing or empty version triggers the lookup. The placeholder stored when the
		// lookup fails is not empty, so it is never replaced on later calls.
		if (getAppVersion(context).equals(NONE)) {
			final PackageManager packageManager = context.getPackageManager();						
			String packageVersion = "<Unable to find Version>";
			try {
				// Flag 0 asks for no extra package details, since only versionName is read.
				PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);				
				packageVersion = info.versionName;			
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			setAppVersion(context, packageVersion);			
		}
	}
	
	/**
	 * Requires an activity context, queries for screen size and stores it into shared preferences
	 * if it has not been stored already. 
	 * 
	 * @param activity
	 */
	public static void storeScreenSizeIfEmpty(Activity activity) {
		if (getScreenDimension(activity).equals(NONE)) {
			Display display = activity.getWindowManager().getDefaultDisplay();

			// Stored as WIDTHxHEIGHT in pixels, e.g. a 720 by 1280 display gives "720x1280".
			setScreenDimension(activity, display.getWidth() + "x" + display.getHeight());
		}
	}
	
	/**
	 * Store the device id to shared preferences if it has not been stored already.
	 * Requires the context to query for the phone manager service.
	 * 
	 * @param context
	 */
	public static void storeDeviceIdIfEmpty(Context context) {
		if (getDeviceId(context).equals(NONE)) {
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);			
			// getDeviceId needs the READ_PHONE_STATE permission; without it the platform throws
			// SecurityException.
			String deviceId = tManager.getDeviceId();
			// The id is logged only when BcConfig.DEBUG is true.
			BcUtil.log(TAG, "storeDeviceId() : deviceId is " + deviceId);
			setDeviceId(context, deviceId);
			
		}
	}
	
	/**
	 * Stores the device' MAC address into shared preferences if it has not been stored already.
	 * 
	 * @param context
	 */
	public static void storeMacAddressIfEmpty(Context context) {
		if (getMACAddress(context).equals(NONE)) {
			// Reading the connection info needs the ACCESS_WIFI_STATE permission.
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wifiManager.getConnectionInfo();

			String macAddress = wInfo.getMacAddress();
			BcUtil.log(TAG, "storeMACAddress() : macAddress is " + macAddress);
			setMACAddress(context, macAddress);
			
		}
	}
	
	
	
}
