package com.selneria;

/**
 * Configurations for this app.
 */
public class FshdConfig {
	public static final String CLOUD_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Separate from the generated BuildConfig.DEBUG, which is true here.
	 */
	public static final boolean DEBUG = false;
}
