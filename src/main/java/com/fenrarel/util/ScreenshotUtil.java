/*
 * Saves a bitmap as a PNG in the external storage root and returns a file Uri for it, logging and
 * returning null when writing fails.
 */
package com.fenrarel.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {

	private static final String TAG = "ScreenshotUtil";

	/**
	 * Writes the image as a PNG named fileName in external storage, replacing any file there.
	 * Needs the WRITE_EXTERNAL_STORAGE permission.
	 *
	 * @return the file's Uri, or null when it could not be written.
	 */
	public static Uri getFileUri(Bitmap image, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so quality 100 has no effect; compress returns false when the
			// bitmap cannot be encoded, and that becomes a null result.
			boolean written = image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return written ? Uri.fromFile(file) : null;
		} catch (IOException e) {
			BcUtil.log(TAG, "getFileUri() : with error as " + e.getMessage());
			return null;
		}
	}
}
