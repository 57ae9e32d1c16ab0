/*
 * Adds executeConcurrent to AsyncTask so subclasses can run on the shared thread pool.
 */
package com.zentedor.webservicehelper.tasks;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void executeConcurrent(Params... params) {
		// executeOnExecutor exists only from Honeycomb on, so older devices fall back to execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
}
