/*
 * Runs Apache HttpClient requests and converts between objects, JSON and request data.
 * handleHttpResponse applies extra headers and executes the request on a new client. When asked,
 * it stores the first Set-Cookie value as the session token through saveCookie, then packs the
 * body into a WsResponse. The conversion methods share one Gson instance: an object becomes JSON,
 * which is flattened into name-value pairs or a query string, and parseRequest maps JSON back to a
 * type. A single instance is shared through getInstance, and it holds no per-request state.
 */
package com.zentedor.webservicehelper;

import android.content.Context;

import com.zentedor.webservicehelper.datahelper.WsDataHelper;
import com.zentedor.webservicehelper.model.WsResponse;
import com.zentedor.webservicehelper.utils.WsUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class to handle Http Get/Post, exceptions and update Tokens
 */
public class WebServiceHelper {

	/**
	 * Compared case-insensitively against response header names in saveCookie.
	 */
	private static final String SET_COOKIE = "Set-Cookie";

	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to obtain it.
	 */
	private static final WebServiceHelper mWebServiceHelper = new WebServiceHelper();
	private final Gson gson = new Gson();

	private WebServiceHelper() {

	}

	public static WebServiceHelper getInstance() {
		return mWebServiceHelper;
	}

	/**
	 * This method handles the request for HttpGet, HttpPost and HttpPut. This
	 * will save the cookie if any returned
	 * 
	 * @param httpUriRequest
	 *            the HttpGet, HttpPost or HttpPut
	 * @param interceptCookie
	 *            whether the returned cookie is to be saved
	 * @return a generic {@link WsResponse} with the json string that needs to
	 *         be parsed for further operation
	 */
	public WsResponse handleHttpResponse(HttpRequestBase httpUriRequest,
			List<BasicHeader> headers, Context context, boolean interceptCookie) {

		// A new client is built on each call and shut down in finally, so no connections or
		// client-side cookies carry over between calls; the session travels only through the
		// headers argument.
		DefaultHttpClient httpClient = new DefaultHttpClient(
				new BasicHttpParams());
		// Returned on every path. When the request fails, setResults and setHttpResponse are never
		// called on it.
		WsResponse wsResponse = new WsResponse();
		HttpResponse httpResponse = null;
		HttpEntity entityResponse = null;
		String results = null;

		try {
			if (headers != null) {
				for (BasicHeader header : headers) {
					WsUtil.log(
							this.getClass().getSimpleName(),
							"handleHttpResponse() : Header added with name as "
									+ header.getName());
					// setHeader replaces any header with the same name, so a supplied header
					// overrides one the factory already set, such as Accept.
					httpUriRequest.setHeader(header.getName(),
							header.getValue());
				}
			}

			httpResponse = httpClient.execute(httpUriRequest);

			// Cookie capture runs before the body is read, and only when interception is requested
			// and a context is available to store the token.
			if (interceptCookie && context != null) {
				WsUtil.log(this.getClass().getSimpleName(),
						"handleHttpResponse() : Saving cookie.");
				saveCookie(context, httpResponse);
			}

			entityResponse = httpResponse.getEntity();
			// Reads the whole body into a string, using the entity's declared charset or
			// ISO-8859-1 when none is declared.
			results = EntityUtils.toString(entityResponse);

			wsResponse.setResults(results);
			wsResponse.setHttpResponse(httpResponse);
		} catch (UnsupportedEncodingException e1) {
			WsUtil.log(this.getClass().getSimpleName(),
					"handleHttpResponse() : with UnsupportedEncodingException error as "
							+ e1.getMessage());
		} catch (ClientProtocolException e) {
			WsUtil.log(
					this.getClass().getSimpleName(),
					"handleHttpResponse() : with ClientProtocolException error as "
							+ e.getMessage());
		} catch (IOException e) {
			WsUtil.log(this.getClass().getSimpleName(),
					"handleHttpResponse() : with IOException error as "
							+ e.getMessage());
			// Only this branch records a failure. UnsupportedEncodingException and
			// ClientProtocolException are IOException subclasses, so they must be caught first;
			// those two branches only log and leave exceptionThrown unset.
			wsResponse.setExceptionThrown(IOException.class.getSimpleName());
		} finally {
			// Runs whether or not the request succeeded; the body has already been copied into a
			// string by this point.
			httpClient.getConnectionManager().shutdown();
		}

		return wsResponse;
	}

	/**
	 * Method to save the returned cookie as the session token
	 * 
	 * @param context
	 *            the context used to store the session token
	 * @param httpResponse
	 *            the {@link HttpResponse} having the cookie in the header
	 */
	public void saveCookie(Context context, HttpResponse httpResponse) {
		String cookie = null;

		Header[] headers = httpResponse.getAllHeaders();
		// Stops at the first Set-Cookie header, so when the server sends several, only the first
		// value is stored.
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(SET_COOKIE)) {
				cookie = header.getValue();
				break;
			}
		}

		// With no Set-Cookie header, the previously stored session token is left untouched.
		if (cookie != null) {
			WsUtil.log(this.getClass().getSimpleName(),
					"saveCookie() : cookie received.");
			WsDataHelper.setSessionToken(context, cookie);
		} else {
			WsUtil.log(this.getClass().getSimpleName(),
					"saveCookie() : no cookie to be saved.");
		}
	}

	/**
	 * Field names become keys via Gson; for example, fields a=1 and b=[2,3] give pairs a=1, b=2,
	 * b=3.
	 */
	public List<NameValuePair> convertObjToNameValuePair(Object obj) {
		String json = gson.toJson(obj);
		return convertJsonToNameValuePair(json);
	}

	/**
	 * A null string or text that is not a JSON object yields an empty list.
	 */
	public List<NameValuePair> convertJsonToNameValuePair(String json) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (json != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
				parseJsonObjectAsNameValuePair(null, jsonObject, nameValuePairs);
			} catch (JSONException e) {
				WsUtil.log(this.getClass().getSimpleName(),
						"convertJsonToNameValuePair() : json to jsonObject error is "
								+ e.getMessage());
			}
		}
		return nameValuePairs;
	}

	/**
	 * Flattens recursively. A nested object's keys replace the parent key with no prefix, so
	 * {"u":{"id":5}} gives id=5. Array elements reuse the array's key, and only leaf values become
	 * pairs. A parse error stops only the current level, and pairs already added are kept.
	 */
	private void parseJsonObjectAsNameValuePair(String key, Object obj,
			List<NameValuePair> nameValuePairs) {
		try {
			if (obj instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) obj;
				Iterator<?> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String subKey = (String) iter.next();
					parseJsonObjectAsNameValuePair(subKey, jsonObject.get(subKey), nameValuePairs);
				}
			} else if (obj instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) obj;
				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					parseJsonObjectAsNameValuePair(key, jsonArray.get(i), nameValuePairs);
				}
			} else {
				// The key is null only when the top-level value is a leaf, which the JSONObject
				// passed by convertJsonToNameValuePair never is. A JSON null arrives as
				// JSONObject.NULL and becomes the text "null".
				String pairKey = key != null ? key : "";
				String keyVal = obj.toString();
				nameValuePairs.add(new BasicNameValuePair(pairKey, keyVal));
			}
		} catch (JSONException e) {
			WsUtil.log(this.getClass().getSimpleName(),
					"convertJsonToNameValuePair() : json to jsonObject error is "
							+ e.getMessage());
		}
	}
	
	public String convertObjToHttpParams(Object obj) {
		String json = gson.toJson(obj);
		return convertJsonToHttpParams(json);
	}
	
	/**
	 * Builds a query string. For example, {"q":"a b","ids":[1,2]} gives ?q=a+b&ids[]=1&ids[]=2,
	 * with key order as the JSONObject iterates it. Null JSON, malformed JSON or an empty object
	 * gives an empty string, so the result can be appended to a URL unconditionally.
	 */
	public String convertJsonToHttpParams(String json) {
		String params = "";
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				Iterator<?> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					params += parseJsonObject(key, jsonObject.get(key));
				}
			} catch (JSONException e) {
				WsUtil.log(this.getClass().getSimpleName(),
						"convertJsonToHttpParams() : json to jsonObject error is "
								+ e.getMessage());
			}
			// Replace the leading '&' with '?'
			if (params.length() > 0) {
				params = "?" + params.substring(1);
			}
		}
		return params;
	}
	
	/**
	 * Each leaf becomes a fragment starting with '&', which the caller later turns into '?'. Only
	 * values are URL-encoded as UTF-8; keys go out raw. Array elements get a "[]" suffix per
	 * nesting level, and nested object keys replace the parent key.
	 */
	private String parseJsonObject(String key, Object obj) {
		String params = "";
		// A null key or value contributes an empty fragment. JSONObject.NULL is not null, so it is
		// encoded as "null".
		if (key != null && obj != null) {
			try {
				if (obj instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) obj;
					Iterator<?> iter = jsonObject.keys();
					while (iter.hasNext()) {
						String subKey = (String) iter.next();
						params += parseJsonObject(subKey, jsonObject.get(subKey));
					}
				} else if (obj instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) obj;
					int jsonArrayLength = jsonArray.length();
					for (int i = 0; i < jsonArrayLength; i++) {
						params += parseJsonObject(key + "[]", jsonArray.get(i));
					}
				} else {
					params += ("&" + key + "="
							+ URLEncoder.encode(obj.toString(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e1) {
				WsUtil.log(this.getClass().getSimpleName(),
						"Error in convertJsonToHttpParams() : with exception "
								+ e1.getMessage());
			} catch (JSONException e) {
				WsUtil.log(this.getClass().getSimpleName(),
						"Error in convertJsonToHttpParams() : with exception "
								+ e.getMessage());
			}
		}
		return params;
	}

	/**
	 * Method to parse the json result to the desired class
	 * 
	 * @param json
	 *            the json to be parsed
	 * @param classOfT
	 *            the desired class
	 * @return the Object back null, if exception occured
	 */
	public Object parseRequest(String json, Type classOfT) {
		// Stays null for null input and for JSON that Gson rejects with JsonSyntaxException, so
		// callers must null-check the cast result.
		Object obj = null;
		if (json != null) {
			try {
				obj = gson.fromJson(json, classOfT);
			} catch (JsonSyntaxException e) {
				WsUtil.log(this.getClass().getSimpleName(),
						"parseRequest() : with exception " + e.getMessage());
			}
		}
		return obj;
	}

	/**
	 * Uses the same Gson instance as the conversions, so its output matches the JSON that
	 * convertObjToNameValuePair and convertObjToHttpParams flatten.
	 */
	public String convertToJson(Object obj) {
		return gson.toJson(obj);
	}
}
