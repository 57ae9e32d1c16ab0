/*
 * Builds Apache HttpClient GET, POST and PUT requests, each with an Accept header set to
 * application/json. The overloads that take an entity first call the single-argument form, so the
 * header is set in one place. They then attach the body only when the entity is non-null, so
 * passing null gives a request with no body rather than an error.
 */
package com.zentedor.webservicehelper;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

/**
 * Factory class to create the Http Get/Post/Put requests accepting json.
 */
public class HttpMethodFactory {

	private static final String ACCEPT = "Accept";
	private static final String ACCEPT_JSON = "application/json";

	public static HttpPost createHttpPost(String uri) {
		HttpPost httpPost = new HttpPost(uri);
		httpPost.setHeader(ACCEPT, ACCEPT_JSON);
		return httpPost;
	}

	public static HttpPost createHttpPost(String uri, HttpEntity entity) {
		HttpPost httpPost = createHttpPost(uri);
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		return httpPost;
	}

	public static HttpGet createHttpGet(String url) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader(ACCEPT, ACCEPT_JSON);
		return httpGet;
	}

	public static HttpPut createHttpPut(String uri) {
		HttpPut httpPut = new HttpPut(uri);
		httpPut.setHeader(ACCEPT, ACCEPT_JSON);
		return httpPut;
	}

	public static HttpPut createHttpPut(String uri, HttpEntity entity) {
		HttpPut httpPut = createHttpPut(uri);
		if (entity != null) {
			httpPut.setEntity(entity);
		}
		return httpPut;
	}
}
