/*
 * Carries a base URL and a list of Page entries. The list is stored and returned by reference, and
 * both values stay null until set.
 */
package com.selneria.model.response;

import com.selneria.model.response.db.Page;

import java.util.List;

public class FileListResponse
{
	private String baseURL;
	private List<Page> pages;

	public String getBaseURL()
	{
		return baseURL;
	}

	public List<Page> getPages()
	{
		return pages;
	}
	
	public void setBaseURL(String baseURL)
	{
		this.baseURL = baseURL;
	}
	
	public void setPages(List<Page> pages)
	{
		this.pages = pages;
	}
}
