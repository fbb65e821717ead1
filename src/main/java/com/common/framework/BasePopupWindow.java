/*
 * Full-width popup whose content a subclass inflates and binds. The constructor calls
 * createContentView, configures the window around that view, and then calls bindContentView;
 * showAtBottom anchors the popup to the bottom of the parent's window.
 */
package com.common.framework;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.common.R;

public abstract class BasePopupWindow extends PopupWindow {

	protected Context context;
	protected LayoutInflater inflater;
	protected View contentView;

	public BasePopupWindow(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// These abstract calls run inside the superclass constructor, before subclass field
		// initializers and constructor bodies, so they can't depend on subclass fields.
		contentView = createContentView(inflater);
		setupPopup();

		bindContentView(contentView);
	}

	private void setupPopup() {
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);

		// A tap on the content view itself dismisses the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	protected abstract View createContentView(LayoutInflater inflater);

	protected abstract void bindContentView(View contentView);

	public void showAtBottom(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
