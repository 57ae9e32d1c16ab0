package com.fenrarel.widgets;

import android.content.Context;

/**
 * The context is used only to load the slide animations.
 */
public interface BcViewFlipperImpl {
	/**
	 * Get context for the view flipper.
	 * 
	 * @return context for view flipper.
	 */
	public Context getContext();
}
