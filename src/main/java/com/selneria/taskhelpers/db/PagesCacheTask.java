/*
 * Saves a list of pages to the database in one transaction. It registers with the repo before
 * execution and unregisters after.
 */
package com.selneria.taskhelpers.db;

import android.app.Activity;

import com.selneria.datahelpers.db.DatabaseRepo;
import com.selneria.model.response.db.Page;

import java.util.List;
import java.util.concurrent.Callable;

public class PagesCacheTask extends DatabaseHelperTask<List<Page>, Void> {

	public PagesCacheTask(Activity activity, List<Page> dbParam) {
		super(activity, dbParam);
	}
	
	protected void onPreExecute() {
		registerToRepo();
	};

	@Override
	protected Void doInBackground(Void... params) {
		runTransaction(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				List<Page> dbParam = getDbParam();
				
				
				for (Page page : dbParam) {
					// Throws once the task is cancelled, which rolls back the pages already
					// written in this transaction.
					if (runTransaction()) {
						DatabaseRepo.getInstance().createOrUpdatePage(page);
					}
				}
				
				return null;
			}
		});

		// Runs after success or failure, since runTransaction(Callable) catches the SQLException.
		unregisterFromRepo();
		return null;
	}
}
