/*
 * Holds one shared HttpContext whose cookie store lasts between requests. Every execute call given
 * this context sends and keeps the same cookies.
 */
package com.selneria.taskhelpers;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpCookieHelper {

	private static HttpCookieHelper mHttpCookieHelper = new HttpCookieHelper();

	private CookieStore mCookieStore;
	private HttpContext mHttpContext;

	private HttpCookieHelper() {
		mCookieStore = new BasicCookieStore();
		mHttpContext = new BasicHttpContext();
		// Binding the store under COOKIE_STORE is what makes the client read and write cookies
		// through it.
		mHttpContext.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);
	}

	public static HttpCookieHelper getInstance() {
		if (mHttpCookieHelper == null) {
			mHttpCookieHelper = new HttpCookieHelper();
		}

		return mHttpCookieHelper;
	}
	
	public HttpContext getHttpContext() {
		return mHttpContext;
	}
}
