package com.fenrarel.widgets;

import com.fenrarel.R;

/**
 * Keeps its own current and previous indices. These change only through the methods here, not when
 * the flipper is changed directly.
 */
public class BcViewFlipperHelper {
	// -------------------------------
	// Type
	// -------------------------------
	
	public interface OnFlipListener{
		public void onFlip(final int viewIndex);
	}
	
	// -------------------------------
	// Constants
	// -------------------------------
	
	public static final int NO_VIEW = -1;
	
	// -------------------------------
	// Variables
	// -------------------------------
	
	/**
	 * View flipper that this Object contains. Should not be null.
	 */
	private final BcViewFlipper mViewFlipper;
	
	/**
	 * Activity that contains this view flipper.
	 */
	private final BcViewFlipperImpl mListener;
	
	/**
	 * Current view index on the viewFlipper, as maintained by Objects that uses this.
	 */
	private int mCurrentViewIndex;
	
	/**
	 * Last view displayed on the viewFlipper, as maintained by Objects that uses this.
	 */
	private int mLastViewIndex;
	
	/**
	 * Listener for when a flip occurs.
	 */
	private OnFlipListener mOnFlipListener;
	
	// -------------------------------
	// Constructor
	// -------------------------------
	
	public BcViewFlipperHelper(BcViewFlipperImpl listener, BcViewFlipper viewFlipper) {
		mViewFlipper = viewFlipper;
		mCurrentViewIndex = 0;
		// Stays NO_VIEW until the first flip. After that the previous index is 0, the starting
		// value, even if the flipper showed another child.
		mLastViewIndex = NO_VIEW;
		mListener = listener;
	}
	
	// -------------------------------
	// Public Methods
	// -------------------------------
	
	public void setOnFlipListener(OnFlipListener onFlipListener){
		mOnFlipListener = onFlipListener;
	}
	
	/**
	 * Set view without animation.
	 * 
	 * @param viewIndex - Index of view from left to right.
	 */
	public void setView(final int viewIndex){
		// Animations stay cleared until a slide method sets them again.
		mViewFlipper.setInAnimation(null);
		mViewFlipper.setOutAnimation(null);
		flipView(viewIndex);
	}
	
	/**
	 * Flip to the correct view and notify the flip listener when not null.
	 * 
	 * @param viewIndex
	 */
	private void flipView(final int viewIndex){
		// The previous index is saved before it is overwritten. Flipping to the same index makes
		// both indices equal.
		mLastViewIndex = mCurrentViewIndex;
		mCurrentViewIndex = viewIndex;
		// The index is not range-checked here.
		mViewFlipper.setDisplayedChild(viewIndex);
		if(mOnFlipListener != null){
			// Runs after the state update, so getViewIndex() already returns viewIndex inside the
			// listener.
			mOnFlipListener.onFlip(viewIndex);
		}
	}
	
	/**
	 * Transition from right to left to display the next view.
	 * 
	 * @param viewIndex - Index of next view. 
	 */
	public void slideForward(final int viewIndex){
		// The "left" animations move the new view in from the right.
		mViewFlipper.setInAnimation(mListener.getContext(), R.anim.transition_in_left);
		mViewFlipper.setOutAnimation(mListener.getContext(), R.anim.transition_out_left);
		flipView(viewIndex);
	}
	
	/**
	 * Transition from left to right to display the previous view
	 * 
	 * @param viewIndex - Index of previous view.
	 */
	public void slideBackward(final int viewIndex){
		mViewFlipper.setInAnimation(mListener.getContext(), R.anim.transition_in_right);
		mViewFlipper.setOutAnimation(mListener.getContext(), R.anim.transition_out_right);
		flipView(viewIndex);
	}
	
	/**
	 * Move slide backwards if possible to index - 1 .
	 * 
	 * @return true if moved to a lower view index, otherwise return false if the current index is 0.
	 */
	public boolean slideBackward(){
		final int viewIndex = getViewIndex();
		final boolean returnValue;
		// Only the lower bound is checked. Index 0 returns false and leaves the view unchanged.
		if(viewIndex > 0){
			slideBackward(viewIndex - 1);
			returnValue = true;
		}else{
			returnValue = false;
		}
		return returnValue;
	}
	
	// ----------------------------------------------------------------
	// Accessors
	// ----------------------------------------------------------------

	/**
	 * 
	 * @return view index currently displayed on the view flipper.
	 */
	public int getViewIndex(){
		return mCurrentViewIndex;
	}
	
	/**
	 * 
	 * @return last view index from current view index currently displayed. 
	 */
	public int getLastViewIndex(){
		return mLastViewIndex;
	}
}
