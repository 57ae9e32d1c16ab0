/*
 * Holds the server base URL, the shared web directory name used for asset and file paths, and the
 * path fragments other code appends to those bases.
 */
package com.selneria;

public class FshdAPI {
	public static final String BASE_URL = "http://webapp.example";
	
	public static final String WEB_DIR = "fshd";
	
	public static final String ASSET_FSHD_DIR = WEB_DIR;
	public static final String ASSET_WEB_URL = "file:///android_asset/" + ASSET_FSHD_DIR;

	/**
	 * Location of swipe file that defines page position on a swipe sequence.
	 */
	public static final String SWIPE_LIST = "swipe_list.txt";
	
	private static final String FILE_PROTOCOL = "file:///";
	public static final String FILE_FSHD_DIR = WEB_DIR;
	
	public static String GET_FILE_LIST = "/list/";
	
	/**
	 * MainActivity appends this to PathUtil.getFileDir to load the home page, and compares it with
	 * the current path when handling back presses.
	 */
	public static String HOME_PAGE = "/home/index.html";
	public static String DONATION_PAGE = "/donation2/";
}
