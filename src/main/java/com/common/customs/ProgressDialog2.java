/*
 * Shows a single message in the x_progressdialog_custom_view layout; the text stored by setMessage
 * is written to its TextView when onCreate runs.
 */
package com.common.customs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import com.common.R;

public class ProgressDialog2 extends Dialog {
	private TextView messageView;
	private String message;

	public ProgressDialog2(Context context) {
		super(context);
	}

	public ProgressDialog2(Context context, int theme) {
		super(context, theme);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_progressdialog_custom_view);
		messageView = (TextView) findViewById(R.id.x_progress_tv_message);
		messageView.setText(message);
	}

	/**
	 * Only stores the text; call it before the dialog is first shown, since later calls do not
	 * update the visible text.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
