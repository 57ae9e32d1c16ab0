/*
 * Callback told when asset copying finishes; also supplies the Context used.
 */
package com.selneria.taskhelpers;

import android.content.Context;

public interface WebsiteLoaderListener {
	void onComplete();

	Context getContext();
}
