/*
 * Compares each up event with the last down position to call the overridable left or right swipe
 * callback.
 */
package com.selneria.event;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft() or onSwipeRight() for a horizontal swipe. Every event is left to the view,
 * so taps and scrolls still reach it.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
	/**
	 * Horizontal distance, in dp, that a finger must travel to count as a swipe.
	 */
	private static final int SWIPE_THRESHOLD_DP = 100;

	private final float mSwipeThreshold;
	private float mDownX;
	private float mDownY;

	public OnSwipeTouchListener(Context context) {
		// A threshold in dp keeps the physical swipe length equal across screen densities: at
		// density 2.0 the finger must travel more than 200 px.
		mSwipeThreshold = SWIPE_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float diffX = event.getX() - mDownX;
			float diffY = event.getY() - mDownY;
			// A move from x 20 to 300 with 10 px of vertical drift gives diffX 280: mostly
			// horizontal and, at density 1, past 100 px, so a right swipe.
			if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > mSwipeThreshold) {
				if (diffX > 0) {
					onSwipeRight();
				} else {
					onSwipeLeft();
				}
			}
			break;
		}
		// Because ACTION_DOWN is not consumed here either, the up event arrives only when the view
		// itself consumes the down.
		return false;
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}
}
