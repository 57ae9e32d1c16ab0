package com.fenrarel.config;

/**
 * Compile-time switches for the library; DEBUG gates every log call made through BcUtil.
 */
public class BcConfig {

	/**
	 * Flag to determine debug or not.
	 */
	public static final boolean DEBUG = false;
}
