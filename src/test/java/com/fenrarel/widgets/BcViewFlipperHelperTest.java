/*
 * Drives BcViewFlipperHelper over a three-child flipper and checks the shown child, the animations
 * and the indexes its flip listener receives.
 */
package com.fenrarel.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BcViewFlipperHelperTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void flipsSlidesAndReportsEachFlip() {
		BcViewFlipper flipper = new BcViewFlipper(mContext);
		for (int i = 0; i < 3; i++) {
			flipper.addView(new View(mContext));
		}
		BcViewFlipperHelper helper = new BcViewFlipperHelper(() -> mContext, flipper);
		List<Integer> flips = new ArrayList<Integer>();
		helper.setOnFlipListener(flips::add);
		// At the first child there is no earlier one, so slideBackward returns false.
		assertFalse(helper.slideBackward());

		helper.slideForward(2);
		assertEquals(2, flipper.getDisplayedChild());
		assertNotNull(flipper.getInAnimation());
		assertNotNull(flipper.getOutAnimation());
		// The last index is the one left behind, here 0.
		assertEquals(0, helper.getLastViewIndex());

		assertTrue(helper.slideBackward());
		assertEquals(1, flipper.getDisplayedChild());
		// Sliding back from 2 to 1 leaves 2 as the last index.
		assertEquals(2, helper.getLastViewIndex());

		helper.setView(0);
		assertEquals(0, flipper.getDisplayedChild());
		// setView switches without animation and clears both animations.
		assertNull(flipper.getInAnimation());
		assertNull(flipper.getOutAnimation());
		assertFalse(helper.slideBackward());
		assertEquals(0, helper.getViewIndex());
		// Each successful move reported its new index; the failed slideBackward calls reported
		// nothing.
		assertEquals("[2, 1, 0]", flips.toString());
	}
}
