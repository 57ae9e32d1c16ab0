package com.zentedor.webservicehelper;

import com.zentedor.webservicehelper.tasks.HttpRetrieverTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

public class HttpRetrieverFactory {

	/**
	 * The token becomes the Cookie value unchanged, so it must already be in cookie form. The
	 * result is a list because handleHttpResponse takes a list of headers.
	 */
	public static List<BasicHeader> getCookieHeader(String sessionToken) {
		List<BasicHeader> headers = new ArrayList<BasicHeader>();
		headers.add(new BasicHeader("Cookie",
				sessionToken));
		return headers;
	}

	// Request types passed to HttpRetrieverTask: 0 = GET, 1 = POST, 2 = PUT
	public static <T> HttpRetrieverTask<T> httpGetTask(
			HttpRetrieverListener listener, T object, String url, String intent) {
		return new HttpRetrieverTask<T>(listener, url, object, intent,
				0);
	}

	public static <T> HttpRetrieverTask<T> httpPostTask(
			HttpRetrieverListener listener, T object, String url, String intent) {
		return new HttpRetrieverTask<T>(listener, url, object, intent,
				1);
	}
	
	public static <T> HttpRetrieverTask<T> httpPutTask(
			HttpRetrieverListener listener, T object, String url, String intent) {
		return new HttpRetrieverTask<T>(listener, url, object, intent,
				2);
	}
}
