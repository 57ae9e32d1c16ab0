/*
 * Callbacks the WebView client uses for the offline case and the outside-browser case.
 */
package com.selneria.widgets;

public interface FshdWebViewListener {
	public void showNoConnectionDialog();
	
	public void loadWebBrowser(String url);
	
}
