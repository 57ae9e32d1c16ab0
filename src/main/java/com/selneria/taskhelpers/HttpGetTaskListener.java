/*
 * Callback given a text GET's status, URL, body and headers, plus a Context.
 */
package com.selneria.taskhelpers;

import android.content.Context;

import org.apache.http.Header;

public interface HttpGetTaskListener {
	void onContent(HttpGetTask task, int statusCode, String currentUrl, String html, Header[] headers);

	Context getContext();
}
