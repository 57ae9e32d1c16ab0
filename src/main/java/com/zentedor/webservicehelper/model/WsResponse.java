/*
 * Holds the outcome of one web-service call: the raw HttpResponse, the command string, a caller
 * tag, the result body as text and a string naming any exception thrown. Setters fill it and
 * getters read it back, while getCookie scans the response's Set-Cookie headers and hasException
 * compares the stored exception string.
 */
package com.zentedor.webservicehelper.model;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class WsResponse {
	private static final String SET_COOKIE = "Set-Cookie";

	private HttpResponse mHttpResponse;

	private String mCommand;

	private Object mTag;

	private String mResults;

	private String mExceptionThrown;

	public HttpResponse getHttpResponse() {
		return mHttpResponse;
	}

	public void setHttpResponse(HttpResponse httpResponse) {
		mHttpResponse = httpResponse;
	}

	/**
	 * Returns the whole first Set-Cookie value that starts with cookieName, for example "sid=abc;
	 * Path=/" for "sid". It returns null when no response is set or nothing matches. Matching is
	 * by prefix only, so "sid" would also match "sidx=1".
	 */
	public String getCookie(String cookieName) {
		if (mHttpResponse != null) {
			final Header[] headers = mHttpResponse.getHeaders(SET_COOKIE);

			for (Header header : headers) {
				String headerVal = header.getValue();

				if (headerVal.startsWith(cookieName)) {
					return headerVal;
				}
			}
		}

		return null;
	}

	public String getCommand() {
		return mCommand;
	}

	public void setCommand(String cmd) {
		mCommand = cmd;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public String getResults() {
		return mResults;
	}

	public void setResults(String results) {
		mResults = results;
	}

	public String getExceptionThrown() {
		return mExceptionThrown;
	}

	public void setExceptionThrown(String exceptionThrown) {
		mExceptionThrown = exceptionThrown;
	}

	/**
	 * Returns false when no exception was recorded; otherwise "timeout" matches a stored
	 * "TIMEOUT".
	 */
	public boolean hasException(final String exception) {
		return mExceptionThrown != null ? mExceptionThrown
				.equalsIgnoreCase(exception) : false;
	}
}
