package com.selneria.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zentedor.webservicehelper.HttpRetrieverListener;
import com.zentedor.webservicehelper.model.WsResponse;
import com.zentedor.webservicehelper.tasks.HttpRetrieverTask;
import com.zentedor.webservicehelper.utils.BaseAsyncTaskUtil;
import com.fenrarel.BcConfirmationDialog;
import com.selneria.FshdAPI;
import com.selneria.R;
import com.selneria.datahelpers.UserDataHelper;
import com.selneria.datahelpers.db.DatabaseRepo;
import com.selneria.event.OnSwipeTouchListener;
import com.selneria.model.requests.FileListRequest;
import com.selneria.model.response.db.Page;
import com.selneria.pushnotification.GcmHelper;
import com.selneria.pushnotification.GcmRegistrationTaskListener;
import com.selneria.pushnotification.GoogleCloudMsgDataHelper;
import com.selneria.utils.FshdUtil;
import com.selneria.utils.PathUtil;
import com.selneria.utils.httpfactories.HttpTaskFactory;
import com.selneria.widgets.FshdWebViewClient;
import com.selneria.widgets.FshdWebViewListener;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Main activity that contains the webview for loading content from web and local storage.
 * Also implements downloading file list.
 * Also handles push notification registration.
 */
public class MainActivity extends RoboActivity 
	implements GcmRegistrationTaskListener, HttpRetrieverListener{

	// ----------------------------------
	// Constants
	// ----------------------------------
	
	public static final String INTENT_UPDATE_LIST = "UPDATE_LIST";
	
	// ----------------------------------
	// Views
	// ----------------------------------	
	
	/**
	 * The only web view in this activity.
	 */
	@InjectView(R.id.web_view)
	private WebView mWebView;
	
	// ----------------------------------
	// Variables 
	// ----------------------------------
	
	private GcmHelper mGcmHelper;
	
	/**
	 * HttpRetriever for getting the file list in the server.
	 */
	private HttpRetrieverTask<FileListRequest> mFileListTask;
	
	// ----------------------------------
	// LifeCycles 
	// ----------------------------------	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		// When an update is pending, nothing is set up here. onResume then redirects to the splash
		// screen.
		final boolean isRequireUpdate = UserDataHelper.requireUpdate(this);
		if(!isRequireUpdate){		
			mGcmHelper = new GcmHelper(this);
		
			setupWebView();
		
			loadWebIdentifier(FshdAPI.HOME_PAGE);
		}
	}	

	@Override
	public void onBackPressed() {
		final String currentUrl = mWebView.getUrl();
		final boolean isLoadingFromAppDir 
			= currentUrl != null && currentUrl.startsWith(PathUtil.getFileDir(this));
		
		// Back from any in-app page returns home first. Back from home leaves the activity.
		if(isLoadingFromAppDir){ // Go back to the home page before leaving the activity
			final String path = getUriPathFromFileDir(currentUrl);
			// Exact path match, so a query or fragment on the home URL counts as another page.
			if(path.equals(FshdAPI.HOME_PAGE)){
				super.onBackPressed();
			}else{
				loadWebIdentifier(FshdAPI.HOME_PAGE);
			}
		}else{
			super.onBackPressed(); // default operation
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(UserDataHelper.requireUpdate(this)){
			// Cleared before redirecting so the next resume does not redirect again.
			UserDataHelper.setRequireUpdate(this, false);
			
			final Intent splashPage = new Intent(this, SplashActivity.class);
			startActivity(splashPage);
			finish();
		}else{
			// Opened on every resume and closed in onPause, so each open has a matching close.
			DatabaseRepo.getInstance().init(this);
			
			mGcmHelper.init();
			
			/* Download file list */
			final Intent intent = getIntent();
			final boolean checkUpdateList 
				= intent.getBooleanExtra(INTENT_UPDATE_LIST, true);
			
			if(checkUpdateList){
				FshdUtil.log(getClass().getSimpleName(), "onResume() : checking update list.");
				this.downloadFileList(this);
			}else{
				intent.removeExtra(INTENT_UPDATE_LIST);
				FshdUtil.log(getClass().getSimpleName(), "onResume() : not checking update list.");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelled here and restarted on each resume.
		BaseAsyncTaskUtil.cancelIfExist(mFileListTask);
		if(mGcmHelper != null){ // not created when an update was required on create
			mGcmHelper.close();
		}
		DatabaseRepo.getInstance().close();
	}

	// ----------------------------------
	// Init
	// ----------------------------------	
	
	/**
	 * Setup webview's setting.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupWebView(){
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Swipe right goes to the previous page and swipe left to the next, following the stored
		// Page order.
		mWebView.setOnTouchListener(new OnSwipeTouchListener(this) {
			@Override
			public void onSwipeRight(){
				FshdUtil.log(getClass().getSimpleName(), "swipeRight() " + mWebView.getUrl());
				loadPreviousPage();
			}
			@Override
			public void onSwipeLeft(){
				FshdUtil.log(getClass().getSimpleName(), "swipeLeft()" + mWebView.getUrl());
				loadNextPage();
			}
		});
		
		mWebView.setWebViewClient(new FshdWebViewClient(
			this, 
			new FshdWebViewListener() {
				@Override
				public void loadWebBrowser(final String targetUrl) {
					if(targetUrl != null){
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(targetUrl));
						startActivity(intent);	
					}
				}
				@Override
				public void showNoConnectionDialog() {
					final String msg = "No internet connectivity";
					final String desc = "Check your internet connectivity and try again.";
					final BcConfirmationDialog dialog 
						= new BcConfirmationDialog(MainActivity.this, msg, desc);
					dialog.show();
				}
			}
		));
	}
	
	// ----------------------------------
	// Web view management
	// ----------------------------------		
	
	/**
	 * Load the next page of the swipe sequence into the web view.
	 */
	private void loadNextPage(){
		final Page currentPage = getCurrentPage();
		// Null when the URL is outside the file dir or not in the database. The swipe then does
		// nothing.
		if(currentPage != null){
			// Null at the end of the sequence, which loadWebIdentifier ignores.
			loadWebIdentifier(currentPage.getNextURL());
		}
	}
	
	/**
	 * Load the previous page of the swipe sequence into the web view.
	 */
	private void loadPreviousPage(){
		final Page currentPage = getCurrentPage();
		if(currentPage != null){
			loadWebIdentifier(currentPage.getPreviousURL());
		}
	}
	
	/**
	 * Get current page from the swipe list.
	 * @return current page displayed on the web view.
	 */
	private Page getCurrentPage(){
		final String currentUrl = mWebView.getUrl();
		final boolean isLoadingFromAppDir 
			= currentUrl != null && currentUrl.startsWith(PathUtil.getFileDir(this));

		final Page page;
		if(isLoadingFromAppDir){
			// The page id is the URL path after the file dir, for example "/home/index.html".
			final String uriPath = getUriPathFromFileDir(currentUrl);
			FshdUtil.log(getClass().getSimpleName(), "getCurrentPage() : uriPath is " + uriPath);
			page = DatabaseRepo.getInstance().getPageById(uriPath);
		}else{
			FshdUtil.log(getClass().getSimpleName(), "getCurrentPage() : not loading anything...");
			page = null;
		}	
	
		return page;
	}
	
	/**
	 * Load web page into webview.
	 * @param webLocation identifier from the page id defined in the swipe list.
	 */
	private void loadWebIdentifier(final String webLocation){
		if(webLocation != null){
			// Ids are appended as-is, so they carry their own leading slash, as HOME_PAGE does.
			final String url = PathUtil.getFileDir(this) + webLocation;
			mWebView.loadUrl(url);
		}
	}
	
	// ----------------------------------
	// Interface Implementations 
	// ----------------------------------	
	
	@Override
	public Context getContext() {
		return this;
	}
	
	@Override
	public void onReceive(final String registrationId) {
		// A null id leaves any stored registration unchanged.
		if(registrationId != null){
			GoogleCloudMsgDataHelper.setRegistration(this, registrationId);
		}
	}
	
	// ----------------------------------
	// Utils
	// ----------------------------------	
	
	/**
	 * Get uri path from file dir.
	 * 
	 * @param fileDirUri uri that contains fileDir in the uri. Can be absolute or relative.
	 * @return uri path after fshd dir uri.
	 */
	private String getUriPathFromFileDir(final String fileDirUri){
		final String fileDir = PathUtil.getFileDir(this);
		return removeBaseUrlLength(fileDir, fileDirUri);
	}
	
	/**
	 * Get uri path after the base url.
	 * 
	 * @param baseUrl base url.
	 * @param url that contains baseUrl.
	 * @return uri path after base url.
	 */
	private String removeBaseUrlLength(final String baseUrl, final String url){
		final int baseUrlLength = baseUrl.length();
		final int urlLength = url.length();
		
		final String uriPath;
		if(baseUrlLength < urlLength){
			uriPath = url.substring(baseUrlLength);
		}else{
			uriPath = "";
		}
		return uriPath;
	}

	/**
	 * Download the file list from the server, cancelling any running download first.
	 */
	private void downloadFileList(final HttpRetrieverListener listener){
		// Any earlier download is cancelled first, so only one runs at a time.
		BaseAsyncTaskUtil.cancelIfExist(mFileListTask);
		mFileListTask = HttpTaskFactory.runFileListTask(listener);
	}

	@Override
	public void onResult(final String results, final WsResponse wsResponse) {
		// Null results, for example from a failed request, are ignored.
		if(results != null){
			final String command = wsResponse.getCommand();
			if(command.equals(FshdAPI.GET_FILE_LIST)){
				final boolean hasListChanged = UserDataHelper.hasPageListChanged(this, results);
				if(hasListChanged){
					FshdUtil.log(getClass().getSimpleName(), 
						"onResult() : Page list has changed, requiring update on next load.");
					// Only sets the flag. The next onResume acts on it and opens the splash
					// screen.
					UserDataHelper.setRequireUpdate(this, true);
				}else{
					FshdUtil.log(getClass().getSimpleName(), 
						"onResult() : Page list has not changed, not requiring update on next load.");
				}
			}
		}
	}
}
