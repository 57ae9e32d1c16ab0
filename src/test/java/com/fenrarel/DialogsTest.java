/*
 * Shows the two dialog classes on a resumed Robolectric activity and checks their texts and
 * buttons, recording each listener call in a shared list so the order of calls can be asserted.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> mClicks = new ArrayList<String>();

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmationDialog() {
		BcConfirmationDialog dialog = new BcConfirmationDialog(mActivity, "Saved", "Your page is stored.");
		dialog.show();
		assertEquals("Saved", text(dialog, R.id.dialog_title));
		assertEquals("Your page is stored.", text(dialog, R.id.dialog_msg));
		assertEquals("ok", text(dialog, R.id.confirm_btn_text));
		dialog.findViewById(R.id.confirm_btn_text).performClick();
		// With no listener set, the confirmation dialog's ok button only dismisses.
		assertFalse(dialog.isShowing());

		dialog.setConfirmBtn("Go", v -> mClicks.add("go"));
		dialog.show();
		dialog.findViewById(R.id.confirm_btn_text).performClick();
		assertEquals("[go]", mClicks.toString());
		// A listener given to setConfirmBtn replaces the dismissal, so the dialog stays up.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void alertDialogDismissesAfterEachButton() {
		BcAlertDialog dialog = new BcAlertDialog(mActivity, "Delete", "Remove the page?");
		dialog.setConfirmBtnClick("Delete", v -> mClicks.add("delete"));
		dialog.show();
		assertEquals("Delete", text(dialog, R.id.dialog_title));
		assertEquals("Remove the page?", text(dialog, R.id.dialog_msg));
		// The negative button has a Cancel label by default, though only the confirm button was
		// set.
		assertEquals("Cancel", text(dialog, R.id.negative_btn_text));
		dialog.findViewById(R.id.confirm_btn_text).performClick();
		assertEquals("[delete]", mClicks.toString());
		// BcAlertDialog dismisses after running the caller's listener.
		assertFalse(dialog.isShowing());

		dialog.setNegativeBtnClick(v -> mClicks.add("cancel"));
		dialog.show();
		dialog.findViewById(R.id.negative_btn_text).performClick();
		assertEquals("[delete, cancel]", mClicks.toString());
		// The negative listener runs and the dialog dismisses too; the list holds both clicks in
		// order.
		assertFalse(dialog.isShowing());
	}
}
