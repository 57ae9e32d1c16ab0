/*
 * Fetches one URL as text through the process-wide cookie context, so cookies set by earlier
 * requests are sent and new ones are kept. The background step records status, headers and decoded
 * body into an HtmlContent and logs every header. onPostExecute forwards those fields to the
 * listener, substituting ERROR and nulls when the result is null.
 */
package com.selneria.taskhelpers;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;
import com.selneria.model.HtmlContent;
import com.selneria.utils.FshdUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpGetTask extends BaseAsyncTask<Void, Void, HtmlContent> {
	public final static int ERROR = -1;

	private HttpGetTaskListener mListener;
	private String mUrl;

	public HttpGetTask(HttpGetTaskListener listener, String url) {
		mListener = listener;
		mUrl = url;
	}

	@Override
	protected HtmlContent doInBackground(Void... params) {
		// Left at ERROR when execute throws. The task then still returns an HtmlContent with a
		// null body and null headers.
		int statusCode = ERROR;
		String htmlContent = null;
		HttpParams httpParams = new BasicHttpParams();
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(mUrl);
		Header[] httpHeaders = null;

		try {
			// Lets a redirect chain revisit a URL it has already visited instead of failing the
			// request.
			httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
			HttpResponse httpResponse = httpClient.execute(httpGet, HttpCookieHelper.getInstance().getHttpContext());

			if (httpResponse != null) {
				statusCode = httpResponse.getStatusLine().getStatusCode();
				httpHeaders = httpResponse.getAllHeaders();

				HttpEntity responseHttpEntity = httpResponse.getEntity();
				if (responseHttpEntity != null) {
					// Decodes the body to a String, using the entity's declared charset where one
					// is given.
					htmlContent = EntityUtils.toString(responseHttpEntity);
				}

				FshdUtil.log(getClass().getSimpleName(), "loadHtml() : url is " + mUrl + " status code as "
						+ statusCode);
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			FshdUtil.log(getClass().getSimpleName(),
					"loadHtml() : with ClientProtocolException error as " + e.getMessage());
		} catch (IOException e) {
			FshdUtil.log(getClass().getSimpleName(), "loadHtml() : with IOException error as " + e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// Headers are null here only when execute threw, so nothing is logged for failed requests.
		if (httpHeaders != null) {
			for (Header header : httpHeaders) {
				FshdUtil.log(
						getClass().getSimpleName(),
						"httpHeaders.. : url is " + mUrl + ", headerName is " + header.getName()
								+ ", header value is " + header.getValue());
			}
		}

		return new HtmlContent(statusCode, htmlContent, httpHeaders);
	}

	@Override
	protected void onPostExecute(HtmlContent result) {
		if (result != null) {
			mListener.onContent(this, result.getStatusCode(), mUrl, result.getHtmlContent(), result.getHeaders());
		} else {
			// Reached when doInBackground returned null because execute gave no response.
			mListener.onContent(this, ERROR, mUrl, null, null);
		}
	}
}
