/*
 * Holds one HTTP response as raw bytes with its status code and headers. The arrays are stored and
 * returned by reference, so a caller's changes show through. The no-argument constructor leaves
 * status 0 and both arrays null.
 */
package com.selneria.model;

import org.apache.http.Header;

public class FileContent 
{
	public FileContent()
	{
		
	}
	
	public FileContent(int statusCode, byte[] htmlContent, Header[] headers)
	{
		mStatusCode = statusCode;
		mHtmlContent = htmlContent;
		mHeaders = headers;
	}

	private int mStatusCode;
	private byte[] mHtmlContent;
	private Header[] mHeaders;

	public int getStatusCode() 
	{
		return mStatusCode;
	}

	public byte[] getHtmlContent() 
	{
		return mHtmlContent;
	}

	public void setStatusCode(int statusCode) 
	{
		this.mStatusCode = statusCode;
	}

	public void setHtmlContent(byte[] htmlContent) 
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
