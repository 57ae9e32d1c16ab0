/*
 * Supplies GCM's Context and receives the registration id, or null on failure.
 */
package com.selneria.pushnotification;

import android.content.Context;

public interface GcmRegistrationTaskListener
{
	public void onReceive(String registrationId);
	public Context getContext();
}
