/*
 * Builds and sends one HTTP request off the main thread and hands the result to a listener on the
 * main thread. The URL joins the api, command and page identifier, plus query params that
 * WebServiceHelper makes from the request object. The request type picks PUT, GET or otherwise
 * POST through HttpMethodFactory. WebServiceHelper then sends it with any optional headers, the
 * listener's context and the save-cookie flag, and the command is copied into the returned
 * WsResponse. Setters must run before the task starts, since doInBackground reads the fields.
 */
package com.zentedor.webservicehelper.tasks;

import com.zentedor.webservicehelper.HttpMethodFactory;
import com.zentedor.webservicehelper.HttpRetrieverListener;
import com.zentedor.webservicehelper.WebServiceHelper;
import com.zentedor.webservicehelper.model.WsResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

public class HttpRetrieverTask<RequestObject> extends
		BaseAsyncTask<Void, Void, WsResponse> {

	public static final int PARAM_URL = 0;
	public static final int PARAM_FORM = 1;

	/**
	 * Any request type other than GET or PUT, POST included, builds a POST.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;

	private final HttpRetrieverListener mListener;

	private String mCommand;

	private int mParamType;

	private RequestObject mRequestObj;

	private int mRequestType;

	private HttpEntity mHttpEntity;

	private String mAPI;

	private String mPageIdentifier;

	private List<BasicHeader> mHeaders;

	private boolean mSaveCookie;

	public HttpRetrieverTask(HttpRetrieverListener listener) {
		mListener = listener;
		mRequestType = GET;
		mSaveCookie = false;
		mHeaders = null;
		mPageIdentifier = "";
		mCommand = "";
		mAPI = "";
		mParamType = PARAM_URL;
	}

	public HttpRetrieverTask(HttpRetrieverListener listener, String api,
			RequestObject requestObj, String command, int requestType) {
		this(listener);

		mRequestObj = requestObj;
		mCommand = command;
		mRequestType = requestType;
		mHttpEntity = null;
		mAPI = api;
	}

	public HttpRetrieverTask(HttpRetrieverListener listener, String api,
			RequestObject requestObj, String command, int requestType,
			HttpEntity httpEntity) {
		this(listener, api, requestObj, command, requestType);

		mHttpEntity = httpEntity;
	}

	public void setAPI(String api) {
		mAPI = api;
	}

	public void setPageIdentifier(String pathSegment) {
		mPageIdentifier = pathSegment;
	}

	public void addOptionalHeader(BasicHeader header) {
		if (mHeaders == null) {
			mHeaders = new ArrayList<BasicHeader>();
		}

		mHeaders.add(header);
	}

	/**
	 * When no headers exist yet the caller's list itself is kept, so later addOptionalHeader calls
	 * add to that same list.
	 */
	public void addOptionalHeaders(List<BasicHeader> headers) {
		if (mHeaders == null) {
			mHeaders = headers;
		} else {
			mHeaders.addAll(headers);
		}
	}

	public void setOptionalHeaders(List<BasicHeader> headers) {
		mHeaders = headers;
	}

	public void setSaveCookie(final boolean saveCookie) {
		mSaveCookie = saveCookie;
	}

	public void setHttpEntity(HttpEntity httpEntity) {
		mHttpEntity = httpEntity;
	}

	@Override
	protected WsResponse doInBackground(Void... arg0) {
		WsResponse wsResponse = null;
		if (!isCancelled()) {
			HttpRequestBase httpRequest;
			// For example api "base/", command "users" and page "/7" give "base/users/7".
			String constructedAPI = mAPI + mCommand + mPageIdentifier;

			if (this.mRequestObj != null) {
				// The params string is appended directly, with no separator added here.
				constructedAPI += WebServiceHelper.getInstance()
						.convertObjToHttpParams(mRequestObj);
			}

			switch (mRequestType) {
			case PUT:
				httpRequest = HttpMethodFactory.createHttpPut(constructedAPI,
						mHttpEntity);
				break;
			case GET:
				httpRequest = HttpMethodFactory.createHttpGet(constructedAPI);
				break;
			// POST and any unknown request type land here; mHttpEntity may be null.
			default:
				httpRequest = HttpMethodFactory.createHttpPost(constructedAPI,
						mHttpEntity);
				break;
			}

			wsResponse = WebServiceHelper
					.getInstance()
					.handleHttpResponse(httpRequest, mHeaders,
							mListener.getContext(), mSaveCookie);
		}

		// wsResponse stays null when the task was already cancelled.
		if (wsResponse != null) {
			wsResponse.setCommand(mCommand);
		}

		return wsResponse;
	}

	@Override
	protected void onPostExecute(WsResponse wsResponse) {
		String results = wsResponse.getResults();
		mListener.onResult(results, wsResponse);
	}

	public void setRequestType(int requestType) {
		mRequestType = requestType;
	}
}
