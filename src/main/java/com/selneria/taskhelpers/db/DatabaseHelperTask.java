/*
 * Base for tasks that write to the shared database inside one ORMLite transaction and can abort it
 * when cancelled. Subclasses pass a callable to runTransaction(Callable) and call the no-argument
 * runTransaction() before each write. That check throws once the task is cancelled, which rolls
 * the transaction back and leads to onTransactionExit running on the Activity's UI thread. The
 * Activity is held weakly, so UI callbacks and repo unregistering are skipped once it has been
 * collected.
 */
package com.selneria.taskhelpers.db;

import android.app.Activity;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;
import com.selneria.datahelpers.db.DatabaseRepo;
import com.selneria.datahelpers.db.DatabaseTaskImpl;
import com.selneria.utils.FshdUtil;
import com.j256.ormlite.misc.TransactionManager;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.concurrent.Callable;

public abstract class DatabaseHelperTask<Param, Result> extends BaseAsyncTask<Void, Void, Result> implements
		DatabaseTaskImpl {

	public static final String TRANSACTION_EXIT_MESSAGE = "Throwing exception to exit transaction.";

	private Param mDbParam;
	private WeakReference<Activity> mActivity;
	private boolean mTransactionSuccess;

	public DatabaseHelperTask(Activity activity, Param dbParam) {
		mActivity = new WeakReference<Activity>(activity);
		mDbParam = dbParam;
		mTransactionSuccess = true;

		// Cancels before execution when the repo reports the database closed, so
		// runTransaction(Callable) then does nothing.
		if (!DatabaseRepo.getInstance().isOpen()) {
			FshdUtil.log(getClass().getSimpleName(), "Database is closed, stopping the task early.");
			cancel(true);
		}
	}

	public Param getDbParam() {
		return mDbParam;
	}

	public void setDbParam(Param dbParam) {
		mDbParam = dbParam;
	}

	protected void onPreExecute() {
		// Do implementation here
	}

	protected <T> Result runTransaction(Callable<T> callable) {
		if (!isCancelled()) {
			try {
				// If the callable throws, ORMLite rolls back and rethrows as SQLException, which
				// lands in the catch below.
				TransactionManager.callInTransaction(DatabaseRepo.getInstance().getConnectionSource(), callable);
				
				// Check if transaction was successful
				if (!mTransactionSuccess) {
					onTransactionFailed();
				}
			} catch (SQLException e) {
				FshdUtil.log(getClass().getSimpleName(), "Exiting thread... with exception " + e.getMessage());
				onTransactionFailed();
			}
		}

		// No result is produced here; subclasses return their own from doInBackground.
		return null;
	}

	private void onTransactionFailed() {
		Activity activity = mActivity.get();
		// If the Activity has been collected, the failure goes unreported.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onTransactionExit();
				}
			});
		}
	}

	protected void onTransactionExit() {
		// Do implementation here
	}

	protected void onPostExecute(Result results) {
		// Do implementation here
	}

	protected void registerToRepo() {
		DatabaseRepo.getInstance().register(this);
	}

	protected void unregisterFromRepo() {
		Activity activity = mActivity.get();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DatabaseRepo.getInstance().unregister(DatabaseHelperTask.this);
				}
			});
		}
	}

	protected boolean runTransaction() throws Exception {
		// Exit the transaction if the task was cancelled
		if (isCancelled()) {
			mTransactionSuccess = false;
			throw new Exception(TRANSACTION_EXIT_MESSAGE);
		}

		return true;
	}
}
