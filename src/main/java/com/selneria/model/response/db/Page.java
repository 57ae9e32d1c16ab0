/*
 * Maps one cached page to a row of the ORMLite Page table created by DatabaseHelper, linking to
 * its previous and next pages by URL.
 */
package com.selneria.model.response.db;

import com.j256.ormlite.field.DatabaseField;

public class Page
{
	public static final String ID = "id";
	public static final String PREV_URL = "previousUrl";
	public static final String PAGE_URL = "pageUrl";
	public static final String NEXT_URL = "nextUrl";
	public static final String TIMESTAMP = "timeStamp";

	/**
	 * The page URL is the non-null primary key in column id, so DatabaseRepo's queryForId(),
	 * idExists() and createOrUpdate() all match on it. The other fields use their field names as
	 * columns.
	 */
	@DatabaseField(canBeNull = false, columnName = ID, id = true)
	private String pageURL;

	@DatabaseField
	private String timeStamp;
	@DatabaseField
	private String nextURL;
	@DatabaseField
	private String previousURL;

	public String getPageURL()
	{
		return pageURL;
	}

	public String getTimeStamp()
	{
		return timeStamp;
	}

	public String getNextURL()
	{
		return nextURL;
	}

	public String getPreviousURL()
	{
		return previousURL;
	}
	
	public void setPageURL(String pageURL)
	{
		this.pageURL = pageURL;
	}
	
	public void setTimeStamp(String timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	public void setNextURL(String nextURL)
	{
		this.nextURL = nextURL;
	}
	
	public void setPreviousURL(String previousURL)
	{
		this.previousURL = previousURL;
	}
}
