/*
 * Gets a GCM registration id off the main thread, since GoogleCloudMessaging.register() blocks on
 * the network. doInBackground() returns the id, or null when the task was already cancelled or any
 * exception is thrown. onPostExecute() hands that value, null included, to the listener.
 */
package com.selneria.pushnotification;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;
import com.selneria.utils.FshdUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmRegistrationTask extends BaseAsyncTask<Void, Void, String> 
{
	private static final String SERVICE_PROJECT_ID = "YOUR_GCM_SENDER_ID";

	private GcmRegistrationTaskListener mListener;
	
	public GcmRegistrationTask(GcmRegistrationTaskListener listener)
	{
		mListener = listener;
	}
	
	@Override
	protected String doInBackground(Void... params) 
	{
		if (!isCancelled()) 
		{
			try 
			{
				GoogleCloudMessaging gcmMsg = GoogleCloudMessaging.getInstance(mListener.getContext());
				// The sender id names the project the device registers with; the returned string
				// is what a server uses to address this device.
				String regid = gcmMsg.register(SERVICE_PROJECT_ID);

				FshdUtil.log(getClass().getSimpleName(), "doInBackground() :sent to server,  registration id is "+regid);
				
				return regid;
			}
			catch (IOException e)
			{
				FshdUtil.log(getClass().getSimpleName(), "doInBackground() : error registrating id with IOException error as "+e.getMessage());
			}
			catch (Exception e)
			{
				FshdUtil.log(getClass().getSimpleName(), "doInBackground() : error registrating id with IOException error as "+e.getMessage());
			}
		}
		return null;
	}
	
    @Override
    protected void onPostExecute(String registrationId)
    {
    	mListener.onReceive(registrationId);
    }
}
