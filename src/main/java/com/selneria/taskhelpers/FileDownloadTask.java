/*
 * Downloads the body at one URL as raw bytes with a fresh HTTP client, then hands the status code,
 * bytes and headers to a listener. doInBackground packs the response into a FileContent.
 * onPostExecute unpacks it into a single onContent call, and turns a null result into ERROR with
 * null data. No cookie context is attached to the request.
 */
package com.selneria.taskhelpers;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;
import com.selneria.model.FileContent;
import com.selneria.utils.FshdUtil;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FileDownloadTask extends BaseAsyncTask<Void, Void, FileContent> {
	/**
	 * Status code reported when no response status was read, either because the request threw or
	 * because no response came back.
	 */
	public final static int ERROR = -1;

	private FileDownloadTaskListener mListener;
	private String mUrl;

	public FileDownloadTask(FileDownloadTaskListener listener, String url) {
		mListener = listener;
		mUrl = url;
	}

	@Override
	protected FileContent doInBackground(Void... params) {
		// Stays ERROR if execute throws, so the listener still gets a FileContent, with null bytes
		// and headers, for failed requests.
		int statusCode = ERROR;
		byte[] htmlContent = null;
		HttpParams httpParams = new BasicHttpParams();
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(mUrl);
		Header[] httpHeaders = null;

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);

			if (httpResponse != null) {
				statusCode = httpResponse.getStatusLine().getStatusCode();
				httpHeaders = httpResponse.getAllHeaders();

				HttpEntity responseHttpEntity = httpResponse.getEntity();
				if (responseHttpEntity != null) {
					htmlContent = EntityUtils.toByteArray(responseHttpEntity);
				}
			} else {
				// A null result makes onPostExecute report ERROR. The finally block still shuts
				// the client down before this return completes.
				return null;
			}
		} catch (MalformedURLException e) {
			FshdUtil.log(getClass().getSimpleName(),
					"Failed to download file : with MalformedURLException error as " + e.getMessage());
		} catch (ClientProtocolException e) {
			FshdUtil.log(getClass().getSimpleName(),
					"Failed to download file : with ClientProtocolException error as " + e.getMessage());
		} catch (IOException e) {
			FshdUtil.log(getClass().getSimpleName(), "Failed to download file : with IOException error as "
					+ e.getMessage());
		} finally {
			// Each task creates its own client, so shutting its connection manager here releases
			// connections on every exit path, including the early return.
			httpClient.getConnectionManager().shutdown();
		}

		return new FileContent(statusCode, htmlContent, httpHeaders);
	}

	@Override
	protected void onPostExecute(FileContent result) {
		if (result != null) {
			mListener.onContent(this, result.getStatusCode(), mUrl, result.getHtmlContent(), result.getHeaders());
		} else {
			mListener.onContent(this, ERROR, mUrl, null, null);
		}
	}
}
