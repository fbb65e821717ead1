/*
 * Shows a confirm/cancel dialog built from the common_dialog_custom_view layout. Options are
 * stored in fields, either through the public setters or through Builder, whose build() creates
 * the dialog with the Dialog style and copies each option across. onCreate, which runs when the
 * dialog is first shown, reads those fields once. It fills, hides or restyles the title, message,
 * buttons, background and optional extra view, then wires both button clicks to the stored
 * listeners.
 */
package com.common.customs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.R;

public class CommonDialog extends Dialog {
	private Context context;
	private TextView titleView, messageView, cancelButton, confirmButton;
	private LinearLayout contentLayout;
	private LinearLayout backgroundLayout;
	private String title, message, confirmText, cancelText;
	/**
	 * These and titleColor/messageColor hold color resource ids resolved through
	 * ContextCompat.getColor; 0 means keep the layout's own color.
	 */
	private int confirmColor, cancelColor;
	private ButtonClickListener cancelListener, confirmListener;
	private View contentView;
	private int backgroundResId;
	private int confirmIcon;
	private int cancelIcon;
	private int titleColor;
	private int messageColor;
	private boolean messageGravityLeft;
	/**
	 * True by default, so a confirm click closes the dialog before its listener runs.
	 */
	private boolean dismissOnConfirm = true;

	public CommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	/**
	 * An empty title, message or cancel text hides that view, while an id of 0 leaves the
	 * background, colors and icons as the layout defines them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_custom_view);
		titleView = (TextView) findViewById(R.id.common_dialog_tv_title);
		messageView = (TextView) findViewById(R.id.common_dialog_tv_message);
		cancelButton = (TextView) findViewById(R.id.common_dialog_bt_Cancel);
		confirmButton = (TextView) findViewById(R.id.common_dialog_bt_Confirm);
		contentLayout = (LinearLayout) findViewById(R.id.common_dialog_ll_view);
		backgroundLayout = (LinearLayout) findViewById(R.id.common_dialog_bgview);
		if (backgroundResId > 0) {// 自定义背景
			backgroundLayout.setBackgroundResource(backgroundResId);
		}
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
			if (titleColor > 0) {
				titleView.setTextColor(ContextCompat.getColor(context, titleColor));
			}
		}
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
			if (messageColor > 0) {
				messageView.setTextColor(ContextCompat.getColor(context, messageColor));
			}
			if (messageGravityLeft) {// 靠左
				messageView.setGravity(Gravity.LEFT | Gravity.START | Gravity.CENTER_VERTICAL);
			}
		}
		// A dialog made directly through the constructor has cancelText null, so its cancel button
		// stays hidden unless setCancelText is called; Builder starts it at a default label
		// instead.
		if (TextUtils.isEmpty(cancelText)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
			if (cancelColor > 0) {
				cancelButton.setTextColor(ContextCompat.getColor(context, cancelColor));
			}
		}
		// Applied even when the cancel button was hidden above: the icon replaces the label with a
		// top drawable and 20 px of top padding but does not change visibility.
		if (cancelIcon > 0) {
			cancelButton.setText("");
			cancelButton.setPadding(0, 20, 0, 0);
			cancelButton.setCompoundDrawablesWithIntrinsicBounds(0, cancelIcon, 0, 0);
		}
		// The confirm button is never hidden; with no confirmText it keeps the label from the
		// layout.
		if (!TextUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
			if (confirmColor > 0) {
				confirmButton.setTextColor(ContextCompat.getColor(context, confirmColor));
			}
		}
		if (confirmIcon > 0) {
			confirmButton.setText("");
			confirmButton.setPadding(0, 20, 0, 0);
			confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, confirmIcon, 0, 0);
		}
		// addView throws IllegalStateException if the view is still attached to another parent, so
		// a view cannot be shared with a dialog that still holds it.
		if (contentView != null) {// These view content to body
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.addView(contentView);
		}
		// Cancel always dismisses first, then notifies the listener.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(CommonDialog.this, v);
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With dismissOnConfirm false the dialog stays open, for example so the listener
				// can check input and call dialog.dismiss() itself only when it passes.
				if (dismissOnConfirm) {//手动控制回调之后 dialog 消失
					dismiss();
				}
				if (confirmListener != null) {
					confirmListener.onClick(CommonDialog.this, v);
				}
			}
		});

	}

	/**
	 * Each setter returns this for chaining, and every build() call creates a new dialog from the
	 * current values.
	 */
	public static class Builder
	{
		private Context context;
		private ButtonClickListener cancelListener, confirmListener;
		/**
		 * Only cancelText starts non-null, so Builder dialogs show a cancel button by default;
		 * title, message and confirmText start null.
		 */
		private String title, message, confirmText, cancelText = "取消";
		private int confirmColor,cancelColor;
		private boolean dismissOnConfirm = true;
		private int confirmIcon;
		private int cancelIcon;
		private int titleColor;
		private int messageColor;
		private boolean messageGravityLeft;

		private View contentView;
		private int backgroundResId;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelListener(ButtonClickListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setConfirmListener(ButtonClickListener listener) {
			this.confirmListener = listener;
			return this;
		}

		public Builder setTitleText(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitleColor(int resId) {
			this.titleColor = resId;
			return this;
		}

		public Builder setMessageText(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageColor(int resId) {
			this.messageColor = resId;
			return this;
		}

		public Builder setConfirmText(String confirmText) {
			this.confirmText = confirmText;
			return this;
		}

		public Builder setConfirmColor(int color) {
			this.confirmColor = color;
			return this;
		}

		public Builder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		/**
		 * Passing false leaves cancelText as it is; it does not restore a label cleared by an
		 * earlier true call.
		 */
		public Builder setHideCancel(boolean hide) {
			if (hide) {
				this.cancelText = null;
			}
			return this;
		}

		public Builder setCancelColor(int color) {
			this.cancelColor = color;
			return this;
		}

		// 通过添加view方式，添加body
		public Builder setContent(View view) {

			this.contentView = view;
			return this;

		}

		public Builder setBackgroundResId(int backgroundResId) {// 自定义背景图
			this.backgroundResId = backgroundResId;
			return this;

		}

		public Builder setMessageGravityLeft(boolean gravityLeft) {
			this.messageGravityLeft = gravityLeft;
			return this;
		}


		public Builder setConfirmIcon( int confirmIcon) {
			this.confirmIcon = confirmIcon;
			return this;
		}

		public Builder setCancelIcon(int cancelIcon) {
			this.cancelIcon = cancelIcon;
			return this;
		}

		public Builder setDismissOnConfirm(boolean dismissOnConfirm){
			this.dismissOnConfirm = dismissOnConfirm;
			return this;
		}

		public CommonDialog build() {

			CommonDialog commonDialog = new CommonDialog(context,
					R.style.Dialog);

			// Every option is copied, zeros and nulls included, so the dialog's fields end up
			// equal to the builder's.
			commonDialog.setCancelColor(cancelColor);
			commonDialog.setCancelText(cancelText);
			commonDialog.setCancelListener(cancelListener);
			commonDialog.setConfirmColor(confirmColor);
			commonDialog.setConfirmText(confirmText);
			commonDialog.setConfirmListener(confirmListener);
			commonDialog.setContent(contentView);
			commonDialog.setMessageText(message);
			commonDialog.setMessageColor(messageColor);
			commonDialog.setTitleText(title);
			commonDialog.setTitleColor(titleColor);
			commonDialog.setBackgroundResId(backgroundResId);//自定义背景图
			commonDialog.setDismissOnConfirm(dismissOnConfirm);
			commonDialog.setConfirmIcon(confirmIcon);
			commonDialog.setCancelIcon(cancelIcon);
			commonDialog.setMessageGravityLeft(messageGravityLeft);
			return commonDialog;
		}
	}

	/**
	 * Both buttons use this callback; the dialog argument lets a listener dismiss or inspect the
	 * dialog that fired it.
	 */
	public interface ButtonClickListener {
		void onClick(CommonDialog dialog, View view);
	}

	/**
	 * These setters only store values; onCreate reads them once, so calls made after the dialog
	 * has first been shown do not change what is on screen.
	 */
	public void setCancelListener(ButtonClickListener listener) {
		this.cancelListener = listener;
	}

	public void setConfirmListener(ButtonClickListener listener) {
		this.confirmListener = listener;
	}

	public void setConfirmIcon( int confirmIcon) {
		this.confirmIcon = confirmIcon;
	}

	public void setCancelIcon(int cancelIcon) {
		this.cancelIcon = cancelIcon;
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	public void setTitleColor(int resId) {
		this.titleColor = resId;
	}

	public void setMessageText(String message) {
		this.message = message;
	}

	public void setMessageColor(int resId) {
		this.messageColor = resId;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public void setConfirmColor(int color) {
		this.confirmColor = color;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setCancelColor(int color) {
		this.cancelColor = color;
	}

	public void setContent(View view) {
		this.contentView = view;
	}

	public void setBackgroundResId(int resId) {
		this.backgroundResId = resId;
	}
	public void setDismissOnConfirm(boolean dismissOnConfirm) {
		this.dismissOnConfirm = dismissOnConfirm;
	}
	public void setMessageGravityLeft(boolean gravityLeft) {
		this.messageGravityLeft = gravityLeft;
	}
}
