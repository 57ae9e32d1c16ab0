/*
 * Holds one HTTP response body as a String with its status code and headers. The header array is
 * kept by reference, not copied. The no-argument constructor leaves status 0 and body and headers
 * null until the setters run.
 */
package com.selneria.model;

import org.apache.http.Header;

public class HtmlContent 
{
	public HtmlContent()
	{
		
	}
	
	public HtmlContent(int statusCode, String htmlContent, Header[] headers)
	{
		mStatusCode = statusCode;
		mHtmlContent = htmlContent;
		mHeaders = headers;
	}

	private int mStatusCode;
	private String mHtmlContent;
	private Header[] mHeaders;

	public int getStatusCode() 
	{
		return mStatusCode;
	}

	public String getHtmlContent() 
	{
		return mHtmlContent;
	}

	public void setStatusCode(int statusCode) 
	{
		this.mStatusCode = statusCode;
	}

	public void setHtmlContent(String htmlContent) 
	{
		this.mHtmlContent = htmlContent;
	}

	public Header[] getHeaders() 
	{
		return mHeaders;
	}

	public void setHeaders(Header[] headers) 
	{
		this.mHeaders = headers;
	}
}
