/*
 * Keeps the GCM registration id under one key in the private SharedPreferences file
 * GOOGLE_CLOUD_MSG. Reads return null when nothing is stored. The overload substitutes a caller
 * default, and hasRegistrationId() is a non-null check on the same read.
 */
package com.selneria.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;

public class GoogleCloudMsgDataHelper
{
	private static final String KEY_REGISTRATION_ID = "REGISTRATION_ID;";
	private static final String GOOGLE_CLOUD_MSG_KEY = "GOOGLE_CLOUD_MSG";
	
	public static void setRegistration(Context context, String tokenId)
	{
		SharedPreferences pref = context.getSharedPreferences(GOOGLE_CLOUD_MSG_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Passing null removes the key, so setRegistration(context, null) makes
		// hasRegistrationId() false; commit() writes synchronously and its result is ignored.
		editor.putString(KEY_REGISTRATION_ID, tokenId);
		
		editor.commit();
	}
	
	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences(GOOGLE_CLOUD_MSG_KEY, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, null);
	}
	
	public static String getRegistrationId(Context context, String defaultValue)
	{
		String registrationId = getRegistrationId(context);
		
		if (registrationId != null)
		{
			return registrationId;
		}
		
		return defaultValue;
	}
	
	public static boolean hasRegistrationId(Context context)
	{
		boolean isPresent = false;
		
		if (getRegistrationId(context) != null)
		{
			isPresent = true;
		}
		
		return isPresent;
	}
}
