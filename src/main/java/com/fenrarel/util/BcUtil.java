/*
 * Writes verbose log lines only when BcConfig.DEBUG is true.
 */
package com.fenrarel.util;

import android.util.Log;

import com.fenrarel.config.BcConfig;

public class BcUtil {
	public static void log(String tag, String msg) {
		if (BcConfig.DEBUG) {
			Log.v(tag, msg);
		}
	}
}
