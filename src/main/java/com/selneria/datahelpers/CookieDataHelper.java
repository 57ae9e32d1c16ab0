/*
 * Stores cookie strings by name in a private SharedPreferences file, one entry per cookie, and
 * commits each change before returning.
 */
package com.selneria.datahelpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class CookieDataHelper {

	/* ******************************************	
	 * Static Variables
	 * *****************************************/
	private static final String COOKIE_PREFERENCE_KEY = "COOKIE_PREF";
	/**
	 * Public marker value for an expired cookie, for callers to compare stored values against.
	 */
	public static final String EXPIRED_VALUE = "deleted";
	
	/* ******************************************	
	 * Methods
	 * *****************************************/
	public static void setUrlCookie(Context context, String cookieName, String cookie) {
		SharedPreferences prefs = context.getSharedPreferences(COOKIE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(cookieName, cookie);
		// commit blocks until the change is written and returns a success flag, which is ignored
		// here.
		editor.commit();	
	}
	
	public static String getUrlCookie(Context context, String cookieName) {
		SharedPreferences prefs = context.getSharedPreferences(COOKIE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Returns null for a name never stored, so callers must check before using the value.
		return prefs.getString(cookieName, null);
	}
	
	public static void removeUrlCookie(Context context, String cookieName) {
		SharedPreferences prefs = context.getSharedPreferences(COOKIE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(cookieName);
		editor.commit();	
	}
	
	public static Map<String, ?> getAllCookie(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(COOKIE_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Returns every stored entry keyed by cookie name, with values as put by setUrlCookie.
		return prefs.getAll();
	}
}
