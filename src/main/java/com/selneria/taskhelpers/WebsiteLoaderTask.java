/*
 * Copies the bundled asset directory named by FshdAPI.ASSET_FSHD_DIR into app storage, using the
 * listener's Context. onPostExecute then signals completion through the listener's onComplete.
 */
package com.selneria.taskhelpers;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;
import com.fenrarel.util.FileUtil;
import com.selneria.FshdAPI;

public class WebsiteLoaderTask extends BaseAsyncTask<Void, Void, Void> {

	private WebsiteLoaderListener mListener;

	public WebsiteLoaderTask(WebsiteLoaderListener listener) {
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!isCancelled()) {
			// Skipped when already cancelled.
			FileUtil.copyAssetDirToFileDir(mListener.getContext(), FshdAPI.ASSET_FSHD_DIR);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void results) {
		mListener.onComplete();
	}

}
