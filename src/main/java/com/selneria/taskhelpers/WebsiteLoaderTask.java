package com.selneria.taskhelpers;

import com.zentedor.webservicehelper.tasks.BaseAsyncTask;
import com.fenrarel.util.FileUtil;

public class WebsiteLoaderTask extends BaseAsyncTask<Void, Void, Void> {

	private WebsiteLoaderListener mListener;

	public WebsiteLoaderTask(WebsiteLoaderListener listener) {
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (!isCancelled()) {
			// Skipped when already cancelled. "fshd" matches the directory named in
			// PathUtil.DIR_FSHD and ASSET_DIR.
			FileUtil.copyAssetDirToFileDir(mListener.getContext(), "fshd");
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void results) {
		mListener.onComplete();
	}

}
