/*
 * True only for external storage mounted read-write; read-only, removed or unmounted states give
 * false.
 */
package com.selneria.model;

import android.os.Environment;

public class CacheDirManager 
{
	public boolean isExternalStorageWritable() 
	{
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) 
	    {
	        return true;
	    }
	    return false;
	}
}
