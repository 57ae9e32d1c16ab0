/*
 * Stores one session token string in a private SharedPreferences file and reads it back. Both
 * methods use the same file and key, so a token written by setSessionToken is what getSessionToken
 * returns, and null comes back if none was stored.
 */
package com.zentedor.webservicehelper.datahelper;

import android.content.Context;
import android.content.SharedPreferences;

public class WsDataHelper {
	private static final String TAG = WsDataHelper.class.getSimpleName();

	private static final String USER_PREFERENCE_KEY = "WS_PREF";

	private static final String KEY_SESSION_TOKEN = "SESSION_TOKEN";

	public static final int NO_VALUE = -1;

	public static void setSessionToken(Context ctx, String newSessionToken) {
		SharedPreferences wsPref = ctx.getSharedPreferences(USER_PREFERENCE_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = wsPref.edit();

		editor.putString(KEY_SESSION_TOKEN, newSessionToken);

		// commit writes synchronously and its boolean result is ignored here.
		editor.commit();
	}

	public static String getSessionToken(Context ctx) {
		SharedPreferences wsPref = ctx.getSharedPreferences(USER_PREFERENCE_KEY,
				Context.MODE_PRIVATE);
		return wsPref.getString(KEY_SESSION_TOKEN, null);
	}
}
