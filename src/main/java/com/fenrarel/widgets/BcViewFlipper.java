/*
 * Adds no behaviour to ViewFlipper; the two constructors allow creation in code or inflation from
 * layout XML.
 */
package com.fenrarel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The ViewFlipper that BcViewFlipperHelper drives.
 */
public class BcViewFlipper extends ViewFlipper {

	public BcViewFlipper(Context context) {
		super(context);
	}

	public BcViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
