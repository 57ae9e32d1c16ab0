/*
 * Single shared repository for Page rows, built on BaseDatabaseRepo's helper lifecycle. After
 * init(context) has called setUpDaos(), every accessor goes through mPageDao, keyed by the page
 * URL string; before that, mPageDao is null and any accessor throws a NullPointerException. Each
 * accessor catches SQLException, logs it and returns null or false, so callers cannot tell a
 * failure from a missing or empty result.
 */
package com.selneria.datahelpers.db;

import com.selneria.model.response.db.Page;
import com.selneria.utils.FshdUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DatabaseRepo extends BaseDatabaseRepo
{
	private static DatabaseRepo mDatabaseRepo = new DatabaseRepo();
	
	private Dao<Page, String> mPageDao = null;
	
	
	private DatabaseRepo()
	{
	}
	
	public static DatabaseRepo getInstance()
	{
		if (mDatabaseRepo == null)
		{
			mDatabaseRepo = new DatabaseRepo();
		}
		
		return mDatabaseRepo;
	}
	
	@Override
	public void setUpDaos()
	{
		try 
    	{
			mPageDao = db.getDao(Page.class);
		} 
		catch (SQLException e) 
		{
			// Handed to init(), which releases the helper so that a later init() tries again.
			throw new android.database.SQLException("setUpDaos() : Failed with error " + e.getMessage(), e);
		}
	}
	
	public void createOrUpdatePage(Page page)
	{
		try 
		{
			// Inserts when no row has this page URL, otherwise overwrites the existing row with
			// the same URL.
			mPageDao.createOrUpdate(page);
		}
		catch (SQLException e)
		{
			FshdUtil.log(getClass().getSimpleName(), "createOrUpdatePage() : Failed with error "+e.getMessage());
		}
	}
	
	public Page getPageById(String urlPath)
	{
		Page temp = null;
		try 
		{
			 temp = mPageDao.queryForId(urlPath);
		}
		catch (SQLException e)
		{
			FshdUtil.log(getClass().getSimpleName(), "getPageById() : Failed with error "+e.getMessage()+", path is "+urlPath);
		}
		
		return temp;
	}
	
	public boolean hasPages()
	{
		boolean isOK = false;
		try 
		{
			long length = mPageDao.countOf();
			
			// A failing countOf() also yields false, the same answer as an empty table.
			if (length > 0)
			{
				isOK = true;
			}
		}
		catch (SQLException e)
		{
			FshdUtil.log(getClass().getSimpleName(), "hasPages() : Failed with error "+e.getMessage());
		}
		
		return isOK;
	}
	
	public Page getPage(String pageUrl)
	{
		Page temp = null;
		try 
		{
			// Same primary-key lookup as getPageById(); returns null when no row matches.
			temp = mPageDao.queryForId(pageUrl);
		}
		catch (SQLException e)
		{
			FshdUtil.log(getClass().getSimpleName(), "hasPage() : Failed with error "+e.getMessage());
		}
		
		return temp;
	}
	
	public boolean hasPageId(String pageId)
	{
		boolean isOK = false;
		try 
		{
			isOK = mPageDao.idExists(pageId);
		}
		catch (SQLException e)
		{
			FshdUtil.log(getClass().getSimpleName(), "hasPageId() : Failed with error "+e.getMessage());
		}
		
		return isOK;
	}
}
