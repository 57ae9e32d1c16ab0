/*
 * Creates HttpRetrieverTask instances for GET, POST and PUT, plus a header list carrying a session
 * cookie. The three task methods differ only in the method constant they pass. Note that the task
 * constructor receives url before object, the reverse of these methods' parameter order.
 */
package com.zentedor.webservicehelper;

import com.zentedor.webservicehelper.tasks.HttpRetrieverTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

public class HttpRetrieverFactory {

	/**
	 * The token is sent verbatim as the Cookie value, with no name or attribute parsing, in a
	 * fresh one-element list.
	 */
	public static List<BasicHeader> getCookieHeader(String sessionToken) {
		List<BasicHeader> headers = new ArrayList<BasicHeader>();
		headers.add(new BasicHeader("Cookie",
				sessionToken));
		return headers;
	}

	public static <T> HttpRetrieverTask<T> httpGetTask(
			HttpRetrieverListener listener, T object, String url, String command) {
		return new HttpRetrieverTask<T>(listener, url, object, command,
				HttpRetrieverTask.GET);
	}

	public static <T> HttpRetrieverTask<T> httpPostTask(
			HttpRetrieverListener listener, T object, String url, String command) {
		return new HttpRetrieverTask<T>(listener, url, object, command,
				HttpRetrieverTask.POST);
	}
	
	public static <T> HttpRetrieverTask<T> httpPutTask(
			HttpRetrieverListener listener, T object, String url, String command) {
		return new HttpRetrieverTask<T>(listener, url, object, command,
				HttpRetrieverTask.PUT);
	}
}
