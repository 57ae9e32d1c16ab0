/*
 * Parses a JSON string into an object of a given Type off the main thread through
 * WebServiceHelper's parseRequest, then hands the result to an optional listener on the main
 * thread. Callers build it with with(), chain setListener, then start it, for example with
 * executeConcurrent.
 */
package com.zentedor.webservicehelper.tasks;

import com.zentedor.webservicehelper.WebServiceHelper;

import java.lang.reflect.Type;

public class GsonProcessTask extends BaseAsyncTask<Void, Void, Object> {
	public interface GsonProcessTaskListener {
		public void onComplete(Object results);
	}

	private String mJson;

	private Type mClassOfT;

	private GsonProcessTaskListener mListener;

	public static GsonProcessTask with(String json, Type classOfT) {
		return new GsonProcessTask(json, classOfT);
	}

	private GsonProcessTask(String json, Type classOfT) {
		mJson = json;
		mClassOfT = classOfT;
	}

	public GsonProcessTask setListener(GsonProcessTaskListener listener) {
		mListener = listener;
		return this;
	}

	@Override
	protected Object doInBackground(Void... arg0) {
		Object objectResult = null;
		// Null JSON skips parsing and the listener receives null; a task cancelled before this
		// point also skips parsing.
		if (!isCancelled() && mJson != null) {
			objectResult = WebServiceHelper.getInstance().parseRequest(mJson,
					mClassOfT);
		}

		return objectResult;
	}

	@Override
	protected void onPostExecute(Object results) {
		if (mListener != null) {
			mListener.onComplete(results);
		}
	}
}
