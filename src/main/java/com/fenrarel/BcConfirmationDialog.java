package com.fenrarel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Single-button dialog using the same confirmationDialog style as BcAlertDialog.
 */
public class BcConfirmationDialog extends Dialog {

	private TextView mDialogTitle;

	private TextView mDialogMsg;

	private TextView mConfirmBtnText;

	public BcConfirmationDialog(Context context, String title, String message) {
		super(context, R.style.confirmationDialog);

		// Must precede setContentView, as in BcAlertDialog.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_confirmation);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Views
		mDialogTitle = (TextView) findViewById(R.id.dialog_title);
		mDialogMsg = (TextView) findViewById(R.id.dialog_msg);
		mConfirmBtnText = (TextView) findViewById(R.id.confirm_btn_text);

		// Setting the title/msg of dialog
		mDialogTitle.setText(title);
		mDialogMsg.setText(message);

		// Default text for button
		setConfirmBtn("ok", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BcConfirmationDialog.this.dismiss();
			}
		});
	}

	/**
	 * Allows setting of onClick listener and text for confirm button
	 * 
	 * @param confirmText
	 * @param clickListener
	 */
	public void setConfirmBtn(String confirmText, View.OnClickListener clickListener) {
		mConfirmBtnText.setText(confirmText);
		setConfirmBtnClickListener(clickListener);
	}

	/**
	 * Allows setting of onClick Listener for confirm button
	 * 
	 * @param clickListener
	 */
	public void setConfirmBtnClickListener(View.OnClickListener clickListener) {
		// The listener is set unwrapped, unlike in BcAlertDialog, so a custom listener must call
		// dismiss() itself for the dialog to close.
		mConfirmBtnText.setOnClickListener(clickListener);
	}
}
