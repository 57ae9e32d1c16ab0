/*
 * Starts GCM registration only when no registration id is stored in preferences and Google Play
 * Services reports SUCCESS. The work runs in a GcmRegistrationTask, whose result reaches the
 * listener's onReceive(); this class never writes the id to preferences. Starting a task cancels
 * the previous one, so at most one task from a helper is live, and close() cancels whatever is
 * still running.
 */
package com.selneria.pushnotification;

import com.zentedor.webservicehelper.utils.BaseAsyncTaskUtil;
import com.selneria.utils.FshdUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GcmHelper
{
	private GcmRegistrationTaskListener mListener;
	private GcmRegistrationTask mGcmRegistrationTask;
	
	public GcmHelper(GcmRegistrationTaskListener listener)
	{
		mListener = listener;
	}
	
	public void init()
	{
		String registrationId = GoogleCloudMsgDataHelper.getRegistrationId(mListener.getContext());
		
		if (registrationId == null)
		{
			boolean isGooglePlayServicesCompatible = checkPlayServices();
			
			if (isGooglePlayServicesCompatible)
			{
				registerGcmInBackground();
			}
		}
	}
	
	private boolean checkPlayServices() 
	{
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mListener.getContext());
	    
	    // Any other result, such as services missing or out of date, skips registration silently.
	    if (resultCode == ConnectionResult.SUCCESS)
	    {
	        return true;
	    } 
	    else 
	    {
	    	return false;
	    }
	}
	
    private void registerGcmInBackground()
    {
    	FshdUtil.log(getClass().getSimpleName(), "registerGcmInBackground() : registering...");
    	
		BaseAsyncTaskUtil.cancelIfExist(mGcmRegistrationTask);
		mGcmRegistrationTask = new GcmRegistrationTask(mListener);
		
		mGcmRegistrationTask.executeConcurrent();
    }
    
   
    public void close()
    {
        BaseAsyncTaskUtil.cancelIfExist(mGcmRegistrationTask);
    }
}
