package com.selneria.utils;

import android.content.Context;

public class PathUtil {
	public final static String DEVICE_HOME = "file://";
	public final static String DIR_FSHD = "/fshd";
	public final static String ASSET_DIR = "file:///android_asset/fshd";
	public final static String HTTP_HOME = "http://webapp.example";

	public static String getFileDir(Context context) {
		return DEVICE_HOME + context.getFilesDir() + DIR_FSHD;
	}

	/**
	 * Get file url for a local web path, e.g. /images//Default/image_25.png
	 * 
	 * @param context
	 * @param localPath
	 * @return the local path appended to the files directory url
	 */
	public static String getFileUrl(Context context, String localPath) {
		// A localPath that already starts with "/" yields a double slash, as in the example above.
		return getFileDir(context) + "/" + localPath;
	}

	/**
	 * 
	 * @param context
	 * @param pathUrl
	 *            , a url inside the files directory
	 * @return the files directory url followed by the trailing part of the url, or an empty string
	 *         if the url is not inside the files directory
	 */
	public final static String extractFilePath(Context context, String pathUrl) {
		String filesUrl = getFileDir(context);
		int filesUrlLength = filesUrl.length();
		int pathUrlLength = pathUrl.length();

		String url = "";
		if (pathUrl.startsWith(filesUrl) && pathUrlLength > filesUrlLength) {
			url = filesUrl + pathUrl.substring(filesUrlLength);
		}

		return url;
	}

	/**
	 * Replaces the prefix only when the url starts with it. For example, ASSET_DIR + "/a.html"
	 * becomes HTTP_HOME + "/a.html", and an exact match becomes replaceString alone.
	 */
	private static String replaceFirst(String toReplaceString, String replaceString, String url) {
		int assetDirLength = toReplaceString.length();
		int urlLength = url.length();

		String newUrl;
		if (url.startsWith(toReplaceString)) {
			if (urlLength > assetDirLength) {
				newUrl = replaceString + url.substring(assetDirLength);
			} else {
				newUrl = replaceString;
			}
		} else {
			newUrl = url;
		}

		return newUrl;
	}

	/**
	 * Replaces the scheme and path of a device url to http for backend
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String convertFileToHttpUrl(Context context, String url) {
		String deviceDir = getFileDir(context);
		String httpUrl;

		// Only urls under the asset or files dir are rewritten; any other url, including other
		// file urls, is returned as is.
		if (url.startsWith(ASSET_DIR)) {
			httpUrl = replaceFirst(ASSET_DIR, HTTP_HOME, url);
		} else if (url.startsWith(deviceDir)) {
			httpUrl = replaceFirst(deviceDir, HTTP_HOME, url);
		} else {
			httpUrl = url;
		}		

		return httpUrl;
	}

	/**
	 * Extracts url for assets from a url. Example:
	 * file:///android_asset/fshd/event/Pages/website_responsive_home.html
	 * 
	 * @param pathUrl
	 *            , "file:///android_asset/fshd/event/Pages/website_responsive_home.html"
	 * @return /event/Pages/website_responsive_home.html
	 */
	public static String extractAssetPath(String pathUrl) {
		int pathUrlLength = pathUrl.length();
		int assetDirLength = ASSET_DIR.length();

		String url = "";
		// Cuts ASSET_DIR's length without checking the prefix, so the argument must start with
		// ASSET_DIR. A url no longer than it yields "".
		if (pathUrlLength > assetDirLength) {
			url = pathUrl.substring(assetDirLength);
		}

		return url;
	}
}
