package com.zentedor.webservicehelper.utils;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;

public class BaseAsyncTaskUtil {
	/**
	 * If task is not null, task will be cancelled
	 * 
	 * @param task
	 */
	public static void cancelIfExist(BaseAsyncTask<?, ?, ?> task) {
		if (task != null) {
			// Passing true also interrupts a thread already running doInBackground.
			task.cancel(true);
		}
	}
}
