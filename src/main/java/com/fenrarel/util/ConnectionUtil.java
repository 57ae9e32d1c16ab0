/*
 * Answers whether the device has a connected network by asking the system ConnectivityManager for
 * its active network.
 */
package com.fenrarel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {
	/**
	 * True when the active network is connected. Needs the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean isInternetEnabled(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network yields null, which reads as offline instead of throwing.
		return networkInfo != null && networkInfo.isConnected();
	}
}
