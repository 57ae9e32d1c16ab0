/*
 * Runs the startup sequence before the main screen opens. If the site folder is missing from app
 * storage, it first copies the bundled site out of assets. It then fills the page database from
 * the bundled page list if the database is empty, and, when online, fetches the remote page list
 * and downloads each page whose stored timestamp is older. Every step is asynchronous and passes
 * control to the next through a listener callback; the chain ends in startMainActivity. Device
 * details are cached in preferences once at creation, and onPause cancels every task and closes
 * the database, so each onResume starts the whole chain again.
 */
package com.selneria.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.zentedor.webservicehelper.HttpRetrieverListener;
import com.zentedor.webservicehelper.model.WsResponse;
import com.zentedor.webservicehelper.tasks.HttpRetrieverTask;
import com.zentedor.webservicehelper.utils.BaseAsyncTaskUtil;
import com.fenrarel.util.ConnectionUtil;
import com.fenrarel.util.FileUtil;
import com.selneria.FshdAPI;
import com.selneria.R;
import com.selneria.datahelpers.DeviceDataHelper;
import com.selneria.datahelpers.UserDataHelper;
import com.selneria.datahelpers.db.DatabaseRepo;
import com.selneria.model.requests.FileListRequest;
import com.selneria.model.response.db.Page;
import com.selneria.taskhelpers.FileDownloadTask;
import com.selneria.taskhelpers.FileDownloadTaskListener;
import com.selneria.taskhelpers.WebsiteLoaderListener;
import com.selneria.taskhelpers.WebsiteLoaderTask;
import com.selneria.taskhelpers.db.PagesCacheTask;
import com.selneria.utils.FshdUtil;
import com.selneria.utils.PathUtil;
import com.selneria.utils.WebsiteUpdateUtil;
import com.selneria.utils.httpfactories.HttpTaskFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import roboguice.activity.RoboActivity;

public class SplashActivity extends RoboActivity {

	/* ******************************************	
	 * Instance Variables
	 * *****************************************/
	private WebsiteLoaderTask mWebsiteLoaderTask;
	/**
	 * Held so onPause and a rerun of runPageCacheTask can cancel it; replaced each time the cache
	 * step runs.
	 */
	private PagesCacheTask mPagesCacheTask;
	/**
	 * Held so onPause and a repeat request can cancel the page list download before another
	 * starts.
	 */
	private HttpRetrieverTask<FileListRequest> mFileListTask;
	
	/**
	 * Page downloads still waiting for a result; each finished task is removed, and the list
	 * becoming empty is what triggers startMainActivity.
	 */
	private List<FileDownloadTask> mHttpGetTasks;
	/**
	 * Created on first show and reused on later resumes.
	 */
	private ProgressDialog mProgressDialog;
	
	/* ******************************************	
	 * Activity Events
	 * *****************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		FshdUtil.log(getClass().getSimpleName(), "onCreate");
		// Created before any resume, so checkWebPageUpdate and cancelAllHttpGetTasks always have a
		// list to work on.
		mHttpGetTasks = new ArrayList<FileDownloadTask>();
		
		// Each store method queries the system only while its preference still reads
		// DeviceDataHelper.NONE, so normally the query happens once per install.
		storeAppVersion();
		storeScreenSize();
		storeDeviceId();
		storeMACAddress();
		
		DatabaseRepo.getInstance().init(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FshdUtil.log(getClass().getSimpleName(), "onResume");
		
		showLoadingDialog();
		// onPause closes the repository, so it is opened again on every resume before any step
		// reads it.
		DatabaseRepo.getInstance().init(this);
		// Whether the site folder exists in app files decides if the asset copy step must run
		// first.
		if(FileUtil.hasFile(this, FshdAPI.FILE_FSHD_DIR)) checkWebsiteUpdates();
		else {
			FshdUtil.log(getClass().getSimpleName(), "getSplashThread() : we don't have file so loading asset dir into file dir");
			runWebsiteLoaderTask(new WebsiteLoaderListener() {
				
				@Override
				public void onComplete() {
					checkWebsiteUpdates();
				}
				
				@Override
				public Context getContext() {
					return SplashActivity.this;
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		FshdUtil.log(getClass().getSimpleName(), "onPause");
		
		closeLoadingDialog();
		// Cancelling every task here keeps a callback chain from continuing after the screen is
		// left; the next onResume starts over.
		BaseAsyncTaskUtil.cancelIfExist(mWebsiteLoaderTask);
		BaseAsyncTaskUtil.cancelIfExist(mFileListTask);
		BaseAsyncTaskUtil.cancelIfExist(mPagesCacheTask);
		cancelAllHttpGetTasks();
		DatabaseRepo.getInstance().close();
	}
	
	/* ******************************************	
	 * Private Methods
	 * *****************************************/
	private void runWebsiteLoaderTask(final WebsiteLoaderListener listener) {
		// Any earlier loader is cancelled first, so at most one copy runs at a time; the file list
		// and page cache steps follow the same pattern.
		BaseAsyncTaskUtil.cancelIfExist(mWebsiteLoaderTask);
		mWebsiteLoaderTask = new WebsiteLoaderTask(listener);
		mWebsiteLoaderTask.executeConcurrent();
	}
	
	private void checkWebsiteUpdates() {
		// An empty page table means the database has not been filled yet, so the bundled list is
		// parsed into it before the network check.
		if(!DatabaseRepo.getInstance().hasPages()) {
			FshdUtil.log(getClass().getSimpleName(), "checkWebsiteUpdates() : database don't have page, attempting to create database object for it.");
			final String content = FileUtil.readAssetFile(this, FshdAPI.SWIPE_LIST);
			// The bundled list is also stored as the current page list; a downloaded list
			// overwrites it later.
			UserDataHelper.setPageList(this, content);
			// Both outcomes continue to updateWebsite, so startup still proceeds when filling the
			// database fails.
			loadLocalFileListToDb(content, new PageCacheCallback() {
				
				@Override
				public void onSuccess() {
					updateWebsite();
				}
				
				@Override
				public void onFailure() {
					updateWebsite();
				}
			});
		}
		else updateWebsite();
	}
	
	private void updateWebsite() {
		// Offline, the copy already in storage is used as it is and the app goes straight to the
		// main screen.
		if(ConnectionUtil.isInternetEnabled(this)) {
			FshdUtil.log(getClass().getSimpleName(), "updateWebsite() : internet is available, updating db file list using network.");
			downloadFileList(new HttpRetrieverListener() {

				@Override
				public void onResult(String results, WsResponse wsResponse) {
					// A null result skips all page downloads, and the stored page list keeps its
					// previous value.
					if(results != null) {
						// The raw response is saved before parsing, so it is kept even when
						// parsing returns null.
						UserDataHelper.setPageList(SplashActivity.this, results);
						
						// A null parse result means the list could not be read, so no page is
						// downloaded.
						List<Page> pages = WebsiteUpdateUtil.parsePages(results);
						if(pages == null) {
							FshdUtil.log(getClass().getSimpleName(), "updateWebsite() : pages is null, not updating website.");
							startMainActivity();
						}
						else {
							FshdUtil.log(getClass().getSimpleName(), "updateWebsite() : pages is not null, updating website.");
							checkWebPageUpdate(pages);
						}
					}
					else startMainActivity();
				}

				@Override
				public Context getContext() {
					return SplashActivity.this;
				}
			});
		}
		else startMainActivity();
	}
	
	private void downloadFileList(final HttpRetrieverListener listener) {
		BaseAsyncTaskUtil.cancelIfExist(mFileListTask);
		// The factory starts the request and returns the task, so it can be cancelled later.
		mFileListTask = HttpTaskFactory.runFileListTask(listener);
	}
	
	private void storeAppVersion() {
		// Skipped once a version is stored, so after an app upgrade this still holds the version
		// recorded first.
		if(DeviceDataHelper.getAppVersion(this).equals(DeviceDataHelper.NONE)) {
			PackageManager manager = this.getPackageManager();
			// Kept when the package lookup throws, so some value is always written.
			String version = "<Unable to find Version>";
			try {
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {}
			 
			DeviceDataHelper.setAppVersion(this, version);
		}
	}
	
	private void storeScreenSize() {
		if(DeviceDataHelper.getScreenDimension(this).equals(DeviceDataHelper.NONE)) {
			Display display = getWindowManager().getDefaultDisplay(); 
			// Saved as width x height in pixels, for example 720x1280; because the size follows
			// the current orientation, a landscape start records the two numbers swapped.
			DeviceDataHelper.setScreenDimension(this, display.getWidth() + "x" + display.getHeight());
		}
	}
	
	private void storeDeviceId() {
		if(DeviceDataHelper.getDeviceId(this).equals(DeviceDataHelper.NONE)) {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tManager.getDeviceId();
			
			DeviceDataHelper.setDeviceId(this, deviceId);
		}
	}
	
	private void storeMACAddress() {
		if(DeviceDataHelper.getMACAddress(this).equals(DeviceDataHelper.NONE)) {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wifiManager.getConnectionInfo();

			String macAddress = wInfo.getMacAddress();
			DeviceDataHelper.setMACAddress(this, macAddress);
		}
	}
	
	private void startMainActivity() {
		FshdUtil.log(getClass().getSimpleName(), "startMainActivity()...");
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(MainActivity.INTENT_UPDATE_LIST, false);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
	
	/* ******************************************	
	 * Internal Interfaces
	 * *****************************************/
	private interface PageCacheCallback {
		/**
		 * runPageCacheTask connects these to PagesCacheTask: onSuccess follows onPostExecute, and
		 * onFailure follows onTransactionExit.
		 */
		public void onSuccess();
		public void onFailure();
	}
	
	/* ******************************************	
	 * DB And Website Update
	 * *****************************************/
	private void loadLocalFileListToDb(String json, final PageCacheCallback callback) {
		List<Page> pages = WebsiteUpdateUtil.parsePages(json);
		// Unparsable bundled JSON becomes an empty list, so the cache task still runs and its
		// callback still fires.
		if(pages == null) pages = new ArrayList<Page>();
		runPageCacheTask(pages, callback);
	}
	
	private void runPageCacheTask(List<Page> pages, final PageCacheCallback callback) {
		BaseAsyncTaskUtil.cancelIfExist(mPagesCacheTask);
		// The anonymous subclass passes PagesCacheTask's completion hooks on to the callback.
		mPagesCacheTask = new PagesCacheTask(this, pages) {
			
			@Override
			public void onPostExecute(Void result) {
				callback.onSuccess();
			}
			
			@Override
			public void onTransactionExit() {
				callback.onFailure();
			}
		};
		mPagesCacheTask.executeConcurrent();
	}

	private void checkWebPageUpdate(List<Page> pages) {
		// Cleared so that tasks left from an earlier pass do not count toward completion.
		mHttpGetTasks.clear();
		
		for(Page page : pages) if(requireUpdate(page)) {
			FshdUtil.log(getClass().getSimpleName(), "checkWebPageUpdate() : updating page " + page.getPageURL());
			addPageDownloadTask(page);
		}
		
		// When every page is current, nothing downloads and the app moves on at once. Otherwise
		// all tasks are queued before any starts, so the list is complete before a result can
		// shrink it.
		if(mHttpGetTasks.isEmpty()) startMainActivity();
		else runAllPageDownloadTasks();
	}
	
	private boolean requireUpdate(Page page) {
		boolean needUpdate = true;
		
		String pagePath = page.getPageURL();
		Page lastUpdatedPage = DatabaseRepo.getInstance().getPage(pagePath);
		// A page with no database entry is always downloaded.
		if(lastUpdatedPage == null)
			FshdUtil.log(getClass().getSimpleName(), "requireUpdate() : last updated page is null");
		else {
			String oldTimeStamp = lastUpdatedPage.getTimeStamp();
			String newTimeStamp = page.getTimeStamp();

			FshdUtil.log(getClass().getSimpleName(), "requireUpdate() : oldTimeStamp " + oldTimeStamp + ", newTimeStamp " + newTimeStamp + ", url " + page.getPageURL());
			// Timestamps are compared as strings, so a page downloads only when the new stamp
			// sorts after the old one; for example, old "100" and new "099" compare positive and
			// the page is skipped, and equal stamps also skip it.
			if(oldTimeStamp.compareTo(newTimeStamp) >= 0) needUpdate = false;
		}
		return needUpdate;
	}
	
	private void addPageDownloadTask(final Page page) {
		// The page URL is appended directly to the host string and serves as the request path.
		String url = "https://pages.example" + page.getPageURL();
		FileDownloadTask httpGetTask = new FileDownloadTask(new FileDownloadTaskListener() {
			
			@Override
			public void onContent(FileDownloadTask task, int statusCode, String url, byte[] htmlContent, Header[] headers) {
				// A non-200 or empty response is only logged; the page keeps its old file and
				// database timestamp, so requireUpdate picks it again on the next launch.
				if(statusCode == HttpStatus.SC_OK && htmlContent != null) updatePage(page, htmlContent);
				else FshdUtil.log(getClass().getSimpleName(), "runHttpGetTask() : unable to save html on url " + url + ", with status code as " + statusCode);
				
				// Runs on every outcome, so a failed download still counts toward finishing.
				onFinishHttpGetTask(task);
			}
			
			@Override
			public Context getContext() {
				return SplashActivity.this;
			}
		}, url);
		mHttpGetTasks.add(httpGetTask);
	}
	
	private void updatePage(Page page, byte[] htmlContent) {
		File baseDir = new File(getFilesDir(), FshdAPI.FILE_FSHD_DIR);
		// The path is built as a string under app files and then checked against the canonical
		// base folder before anything is written.
		String filePath = getFilesDir() + PathUtil.DIR_FSHD + page.getPageURL();
		// The && short-circuits, so a path that resolves outside the site folder is never written.
		boolean success = isInsideDir(baseDir, new File(filePath)) && FileUtil.writeToFileWithParentDirs(filePath, htmlContent);
		// The timestamp is recorded only after a successful write, which keeps the database and
		// the files in step.
		if(success) DatabaseRepo.getInstance().createOrUpdatePage(page);
		FshdUtil.log(getClass().getSimpleName(), "runHttpGetTask() : saving html on filePath is " + filePath + ", write success is " + success);
	}
	
	private boolean isInsideDir(File baseDir, File file) {
		try {
			// The trailing separator stops a sibling folder whose name merely starts with the base
			// name from matching; canonical paths resolve .. segments before the prefix test.
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}
	
	private void runAllPageDownloadTasks() {
		for(FileDownloadTask task : mHttpGetTasks) task.executeConcurrent();
	}
	
	private void onFinishHttpGetTask(FileDownloadTask task) {
		// Tasks are removed as they finish, and when the last one reports, the main screen starts.
		mHttpGetTasks.remove(task);
		if(mHttpGetTasks.isEmpty()) {
			startMainActivity();
		}
	}
	
	private void cancelAllHttpGetTasks() {
		// Tasks are cancelled but left in the list; checkWebPageUpdate clears it on the next pass.
		for(FileDownloadTask task : mHttpGetTasks) BaseAsyncTaskUtil.cancelIfExist(task);
	}
	
	/* ******************************************	
	 * Loading Dialog
	 * *****************************************/
	private void showLoadingDialog() {
		if(mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(DeviceDataHelper.NONE);
			mProgressDialog.setMessage("Loading");
			mProgressDialog.setIndeterminate(true);
			// Not cancelable, so Back cannot dismiss it while startup work runs.
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}
	
	private void closeLoadingDialog() {
		if(mProgressDialog != null) mProgressDialog.dismiss();
	}
}
