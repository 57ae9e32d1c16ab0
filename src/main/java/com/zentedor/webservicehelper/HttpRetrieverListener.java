package com.zentedor.webservicehelper;

import android.content.Context;

import com.zentedor.webservicehelper.model.WsResponse;

public interface HttpRetrieverListener {
	
	public Context getContext();
	/**
	 * The intent string lets one listener tell apart the results of several requests.
	 */
	public void onResult(String intent, WsResponse wsResponse);
}
