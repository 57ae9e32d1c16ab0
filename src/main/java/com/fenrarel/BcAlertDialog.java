package com.fenrarel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Two-button dialog in which every click on either button ends by dismissing it.
 */
public class BcAlertDialog extends Dialog {

	private TextView mDialogTitle;

	private TextView mDialogMsg;

	private TextView mNegativeBtnText;

	private TextView mConfirmBtnText;

	public BcAlertDialog(Context context, String title, String message) {
		super(context, R.style.confirmationDialog);

		// Must precede setContentView, because requesting a window feature after content is added
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_alert);
		// Transparent window background, so only the layout's own background is drawn.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Views
		mDialogTitle = (TextView) findViewById(R.id.dialog_title);
		mDialogMsg = (TextView) findViewById(R.id.dialog_msg);
		mConfirmBtnText = (TextView) findViewById(R.id.confirm_btn_text);
		mNegativeBtnText = (TextView) findViewById(R.id.negative_btn_text);

		// Setting the title/msg of dialog
		mDialogTitle.setText(title);
		mDialogMsg.setText(message);

		// Default text for buttons
		setConfirmBtnClick("OK", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getClickListener dismisses again after this runs, so the default only closes the
				// dialog.
				BcAlertDialog.this.dismiss();
			}
		});

		setNegativeBtnClick("Cancel", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BcAlertDialog.this.dismiss();
			}
		});
	}

	/**
	 * Setting custom text for the confirm button
	 * 
	 * @param confirmText
	 */
	public void setConfirmBtnText(String confirmText) {
		mConfirmBtnText.setText(confirmText);
	}

	/**
	 * Setting custom text for the negative button
	 * 
	 * @param negativeText
	 */
	public void setNegativeBtnText(String negativeText) {
		mNegativeBtnText.setText(negativeText);
	}

	/**
	 * Allows setting of onClick listener and text for confirm button
	 * 
	 * @param confirmText
	 * @param clickListener
	 */
	public void setConfirmBtnClick(String confirmText,
			View.OnClickListener clickListener) {
		setConfirmBtnText(confirmText);
		setConfirmBtnClick(clickListener);
	}

	/**
	 * Allows setting of onClick listener for confirm button
	 * 
	 * @param clickListener
	 */
	public void setConfirmBtnClick(View.OnClickListener clickListener) {
		mConfirmBtnText.setOnClickListener(getClickListener(clickListener));
	}

	/**
	 * Allows setting of onClick listener and text for negative button
	 * 
	 * @param confirmText
	 * @param clickListener
	 */
	public void setNegativeBtnClick(String confirmText,
			View.OnClickListener clickListener) {
		setNegativeBtnText(confirmText);
		setNegativeBtnClick(clickListener);
	}

	/**
	 * Allows setting of onClick listener for negative button
	 * 
	 * @param clickListener
	 */
	public void setNegativeBtnClick(View.OnClickListener clickListener) {
		mNegativeBtnText.setOnClickListener(getClickListener(clickListener));
	}

	/**
	 * Returns a onClickListener that will perform the onClick and dismiss
	 * 
	 * @param clickListener
	 *            OnClickListener object, if null the only action of the click
	 *            listener will be dismiss
	 * @return The listener
	 */
	private View.OnClickListener getClickListener(
			final View.OnClickListener clickListener) {
		// The caller's listener runs first and dismissal always follows, so neither button can
		// keep the dialog open.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				BcAlertDialog.this.dismiss();
			}
		};
	}
}
