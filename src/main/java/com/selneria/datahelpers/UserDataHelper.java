/*
 * Keeps two user flags and the latest page list JSON in a private SharedPreferences file,
 * committing each write before returning. The page list getter returns null when nothing is
 * stored, and hasPageListChanged compares a candidate list against the stored one.
 */
package com.selneria.datahelpers;

import android.content.Context;
import android.content.SharedPreferences;

public class UserDataHelper {

	/* ******************************************	
	 * Static Variables
	 * *****************************************/
	private static final String USER_PREFERENCE_KEY = "USER_PREF";
	
	private static final String KEY_FIRST_TIME = "FIRST_TIME";
	private static final String KEY_REQUIRE_UPDATE = "REQUIRE_UPDATE";
	private static final String KEY_PAGE_LIST = "PAGE_LIST";
	
	/* ******************************************	
	 * Methods
	 * *****************************************/
	public static void setFirstTime(Context context, boolean firstTime) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_FIRST_TIME, firstTime);
		editor.commit();	
	}
	
	public static boolean isFirstTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reads as first time until setFirstTime(false) is
		// stored.
		return prefs.getBoolean(KEY_FIRST_TIME, true);
	}
	
	public static void setRequireUpdate(Context context, boolean requireUpdate) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_REQUIRE_UPDATE, requireUpdate);
		editor.commit();	
	}
	
	public static boolean requireUpdate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Defaults to false when never set.
		return prefs.getBoolean(KEY_REQUIRE_UPDATE, false);
	}
	
	public static void setPageList(Context context, String pageList) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PAGE_LIST, pageList);
		editor.commit();	
	}
	
	public static String getPageList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Null rather than a default value, so hasPageListChanged can tell a list never stored
		// from a stored one.
		return prefs.getString(KEY_PAGE_LIST, null);
	}
	
	public static boolean hasPageListChanged(Context context, String newPageList) {
		String oldPageList = getPageList(context);
		// A missing stored list always counts as changed. Otherwise any textual difference counts:
		// the same JSON with reordered fields returns true, and so does a null candidate when a
		// list is stored.
		return (oldPageList == null || !oldPageList.equals(newPageList));
	}
}
