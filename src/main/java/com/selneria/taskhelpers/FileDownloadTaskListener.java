/*
 * Callback given a download's status, URL, raw bytes and headers, plus a Context.
 */
package com.selneria.taskhelpers;

import android.content.Context;

import org.apache.http.Header;

public interface FileDownloadTaskListener {
	void onContent(FileDownloadTask task, int statusCode, String url, byte[] htmlContent, Header[] headers);
	Context getContext();
}
