/*
 * Shares one ORMLite open helper between callers and delays releasing it until outstanding work
 * ends. init() gets the helper, lets the subclass build its DAOs through setUpDaos() and marks the
 * repository running. Tasks register() before using the database and unregister() when done.
 * close() clears the running flag, then either releases at once when no task is registered or
 * cancels each task, leaving the last unregister() to release.
 */
package com.selneria.datahelpers.db;

import android.content.Context;
import android.database.SQLException;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.selneria.utils.FshdUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDatabaseRepo
{
	/**
	 * Null before init() and again after onFinishDatabaseTasks(); a non-null value means this
	 * repository holds the helper.
	 */
	protected DatabaseHelper db;
    protected boolean mDatabaseRunning;
	protected List<DatabaseTaskImpl> mDatabaseTasks = new ArrayList<DatabaseTaskImpl>();
	
    public void init(Context context)
    {
    	if (db == null)
    	{
    		try 
    		{
    			db = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    			setUpDaos();
    	        mDatabaseRunning = true;
    		} 
    		catch (SQLException e) 
    		{
    			FshdUtil.log(getClass().getSimpleName(), "init() : Failed with error " + e.getMessage());
    			// Released so that a later init() opens the helper and builds the DAOs again.
    			if (db != null) onFinishDatabaseTasks();
			}
    	}
    	else
    	{
	        // The helper is already held, e.g. init() after close() while tasks were still
	        // registered: only the flag is restored, so a later unregister() no longer releases
	        // it.
	        mDatabaseRunning = true;
    	}
	}
    
    public void register(DatabaseTaskImpl task)
    {
    	mDatabaseTasks.add(task);
    }
    
    public abstract void setUpDaos();
   
    
    public boolean isOpen() 
    {
    	if (db != null && db.isOpen())
    	{
    		return true;
    	}
    	
        return false;
    }
    
    public ConnectionSource getConnectionSource() 
    {
        // Dereferences db, so call only after a successful init() and before the helper is
        // released.
        return db.getConnectionSource();
    }
    
    public void close()
    {
    	mDatabaseRunning = false;
    	
    	if (mDatabaseTasks.isEmpty())
    	{
    		onFinishDatabaseTasks();
    	}
    	else
    	{
	    	for (DatabaseTaskImpl task : mDatabaseTasks)
	    	{
	    		task.cancel(true);
	    	}
    	}
    }
    
    public void unregister(DatabaseTaskImpl task)
    {
    	mDatabaseTasks.remove(task);
    	
    	if (!mDatabaseRunning && mDatabaseTasks.isEmpty())
    	{
    		onFinishDatabaseTasks();
    	}
    }
    
    protected void onFinishDatabaseTasks()
    {
        OpenHelperManager.releaseHelper();
        db = null;
    }
}
