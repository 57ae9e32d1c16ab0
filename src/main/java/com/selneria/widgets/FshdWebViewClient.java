/*
 * Routes every navigation in a WebView between three URL families: the remote base site, the app's
 * local file directory and an asset web prefix. Anything else goes to an outside browser through
 * FshdWebViewListener. Network and asset URLs are rewritten to files under the local directory
 * when those files exist, and fall back to the home page otherwise. Donation pages are the
 * exception: they are fetched over HTTP with an HttpGetTask and shown as HTML whose base URL
 * points into the local directory, so links on them come back through the file-directory branch.
 */
package com.selneria.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentedor.webservicehelper.utils.BaseAsyncTaskUtil;
import com.fenrarel.util.ConnectionUtil;
import com.fenrarel.util.FileUtil;
import com.selneria.FshdAPI;
import com.selneria.taskhelpers.HttpGetTask;
import com.selneria.taskhelpers.HttpGetTaskListener;
import com.selneria.utils.FshdUtil;
import com.selneria.utils.PathUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class FshdWebViewClient extends WebViewClient {
	private Context mContext;
	private FshdWebViewListener mCallback;
	private String mHomeUrl;
	private HttpGetTask mHttpGetTask;
	
	private String mBaseUrl = FshdAPI.BASE_URL;
	
	public FshdWebViewClient(Context context, FshdWebViewListener callback) {
		mContext = context;
		mCallback = callback;
		// Fallback page that is loaded whenever a requested local file is missing.
		mHomeUrl = PathUtil.getFileDir(mContext) + FshdAPI.HOME_PAGE;
		
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		FshdUtil.log(getClass().getSimpleName(), "shouldInterceptRequest() : intercepting request url " + url);
		// Only logs the URL; the default behaviour then loads the resource normally.
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean processed = true;
		
		FshdUtil.log(getClass().getSimpleName(), "shouldOverrideUrlLoading() : url - " + url);
		
		// The prefixes are tested in this order, so a URL that matches more than one is handled as
		// a network URL.
		boolean loadBaseNetwork = url.startsWith(mBaseUrl);
		boolean loadFileDir = url.startsWith(PathUtil.getFileDir(mContext));
		boolean loadAssetDir = url.startsWith(FshdAPI.ASSET_WEB_URL);
		boolean loadFromLocal = loadBaseNetwork || loadFileDir || loadAssetDir;
		
		if (loadFromLocal) {
			FshdUtil.log(getClass().getSimpleName(), "shouldOverrideUrlLoading() : load from local. " +
					"Network is " + loadBaseNetwork + ", " + 
					"FileDir is " + loadFileDir + ", " +
					"loadFromAsset " + loadAssetDir);
			
			if (loadBaseNetwork) {
				processed = handleNetworkUrl(webView, url);
			} else if (loadFileDir) {
				processed = handleFileDirUrl(webView, url);
			} else if (loadAssetDir) {
				processed = handleAssetDirUrl(webView, url);
			}
		} else {
			FshdUtil.log(getClass().getSimpleName(), "shouldOverrideUrlLoading() : load from web browser");
			// Any other URL is passed to the listener while processed stays true, so this WebView
			// does not load it.
			mCallback.loadWebBrowser(url);
		}
		
		return processed;
	}
	
	private boolean handleNetworkUrl(WebView webView, String url) {
		boolean processed = true;
		Uri uri = Uri.parse(url);
		String uriPath = uri.getPath();
		
		boolean isDonationPage = uriPath != null && uriPath.startsWith(FshdAPI.DONATION_PAGE);
		if (isDonationPage) {			
			processed = handleDonationPage(webView, uriPath);
		} else {
			String localPath = convertNetworkPathToLocalPath(uriPath);
			
			if (isDonationPage && localPath.endsWith(FshdAPI.DONATION_PAGE)) {
				localPath = localPath + "index.php";
			}
			webView.loadUrl(localPath);
		}
		
		return processed;
	}
	
	private boolean handleFileDirUrl(WebView webView, String url) {
		// Starts false so that an existing local file is left for the WebView to load itself; it
		// becomes true only when this code redirects or fetches instead.
		boolean processed = false;
		String fileDir = PathUtil.getFileDir(mContext);
		String uriPath = removeBaseUrlLength(fileDir, url);
		boolean isDonationPage = uriPath != null && uriPath.startsWith(FshdAPI.DONATION_PAGE);
		
		FshdUtil.log(getClass().getSimpleName(), "handleFileDirUrl() : uriPath is " + uriPath);
		
		if (isDonationPage) {
			processed = handleDonationPage(webView, uriPath);
		} else {
			if (!hasLocalFile(uriPath)) {
				processed = true;
				webView.loadUrl(mHomeUrl);
			}
		}
		
		return processed;
	}
	
	private boolean handleAssetDirUrl(WebView webView, String url) {
		// For example, with a 20-character prefix and a 31-character URL, the last 11 characters
		// become the relative path that is looked up locally.
		String uriPath = removeBaseUrlLength(FshdAPI.ASSET_WEB_URL, url);
		if (hasLocalFile(uriPath)) {
			webView.loadUrl(PathUtil.getFileDir(mContext) + uriPath);
		} else {
			webView.loadUrl(mHomeUrl);
		}
		
		return true;
	}
	
	/**
	 * Always returns true: the page arrives later through loadDataWithBaseURL, or not at all when
	 * offline or on a non-200 reply, which is only logged.
	 */
	private boolean handleDonationPage(final WebView webView, final String uriPath) {
		if (ConnectionUtil.isInternetEnabled(mContext)) {
			String networkUrl = mBaseUrl + uriPath;
			runHttpGetTask(new HttpGetTaskListener() {
				
				@Override
				public Context getContext() {
					return mContext;
				}
				
				@Override
				public void onContent(HttpGetTask task, int statusCode, String url, String htmlContent, Header[] headers) {
					if (statusCode == HttpStatus.SC_OK && htmlContent != null) {
						Uri uri = Uri.parse(url);
						String uriPath = uri.getPath();
						String baseUrl = PathUtil.getFileDir(mContext) + uriPath;
						
						FshdUtil.log(getClass().getSimpleName(), "handleDonationPage() : donation page result is " + url + ", baseUrl is " + baseUrl);
						
						// Using the local directory as the base makes relative links in the
						// fetched HTML resolve to local paths, which shouldOverrideUrlLoading then
						// treats as file-directory URLs.
						webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", baseUrl);
					} else {
						FshdUtil.log(getClass().getSimpleName(), "handleDonationPage() : url is " + url + ", statusCode is " + statusCode);
					}
				}
			}, networkUrl);
			
		} else {
			mCallback.showNoConnectionDialog();
		}
		
		return true;
	}
	
	private void runHttpGetTask(HttpGetTaskListener listener, String url) {
		// The task held so far is passed to cancelIfExist before the field is replaced, so
		// mHttpGetTask always refers to the newest fetch.
		BaseAsyncTaskUtil.cancelIfExist(mHttpGetTask);
		mHttpGetTask = new HttpGetTask(listener, url);
		mHttpGetTask.executeConcurrent();
	}
	
	private String removeBaseUrlLength(String baseUrl, String url) {
		int baseLength = baseUrl.length();
		int urlLength = url.length();
		
		// Returns an empty path when the URL is no longer than the prefix, for example a URL equal
		// to the prefix itself.
		return baseLength < urlLength ? url.substring(baseLength) : "";
	}
	
	private String convertNetworkPathToLocalPath(String uriPath) {
		String fileDir = PathUtil.getFileDir(mContext);
		String localUrl = fileDir + uriPath;
		
		// When the file is missing, the page is replaced by the home page rather than loaded from
		// the network.
		if (!hasLocalFile(uriPath)) {
			localUrl = mHomeUrl;
		}
		
		return localUrl;
	}
	
	private boolean hasLocalFile(String uriPath) {
		uriPath = getUriPathWithoutParams(uriPath);
		
		FshdUtil.log(getClass().getSimpleName(), "hasLocalFile() : uriPath is " + uriPath);
		
		// The query and fragment are removed first, so file.html?x=1 is checked as file.html.
		return FileUtil.hasFile(mContext, FshdAPI.FILE_FSHD_DIR + uriPath);
	}
	
	// Strips the query string and fragment from the path.
	private String getUriPathWithoutParams(String uriPath) {
		int questionIndex = uriPath.indexOf("?");
		int hashIndex = uriPath.indexOf("#");
		
		int paramIndex;
		// When both markers are present, the earlier one cuts the string: a.html?x=1#top has ? at
		// 6 and # at 12, giving a.html. With only one present, max picks its index over the
		// other's -1.
		if (questionIndex > 0 && hashIndex > 0) {
			paramIndex = Math.min(hashIndex, questionIndex);
		} else {
			paramIndex = Math.max(hashIndex, questionIndex);
		}
		
		return paramIndex != -1 ? uriPath.substring(0, paramIndex) : uriPath;
	}
}
