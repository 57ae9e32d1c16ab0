package com.zentedor.webservicehelper;

import android.content.Context;

import com.zentedor.webservicehelper.model.WsResponse;

public interface HttpRetrieverListener {
	
	public Context getContext();
	/**
	 * results is the response body, null when the request failed. wsResponse.getCommand() lets one
	 * listener tell apart the results of several requests.
	 */
	public void onResult(String results, WsResponse wsResponse);
}
