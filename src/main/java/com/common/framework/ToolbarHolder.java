/*
 * Toolbar helpers for a view tree: finds the common toolbar, can install it as an
 * AppCompatActivity's action bar with a red back icon, and adds custom views, such as a centered
 * title, to it. Unlike ActivityToolbarHolder, it does not install the toolbar itself.
 * setupBackToolbar must therefore run before any helper that reads the support action bar, and the
 * activity is passed in on each call.
 */
package com.common.framework;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.common.R;

/**
 * 基于View的Toolbar注入
 */
public class ToolbarHolder extends ViewHolder {
	public Toolbar toolbar;

	protected ToolbarHolder(View view) {
		super(view);
		// Not checked for null; a view without uu_common_toolbar leaves the field null.
		toolbar = (Toolbar) view.findViewById(R.id.uu_common_toolbar);
	}

	/**
	 * 初始化返回的Toolbar
	 */
	public void setupBackToolbar(Activity activity, boolean showBackButton) {
		// Other activity types are ignored silently; the elevation is 10 here, against 0 in
		// ActivityToolbarHolder.
		if (activity instanceof AppCompatActivity) {
			AppCompatActivity baseActivity = (AppCompatActivity) activity;
			baseActivity.setSupportActionBar(toolbar);
			baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBackButton);
			baseActivity.getSupportActionBar().setElevation(10f);
			baseActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.uu_red_back_icon);
		}
	}

	protected void addToolbarViewMargin(AppCompatActivity activity, View view, int margin) {
		addToolbarViewLayout(activity, view, false, margin);
	}

	protected void addToolbarView(AppCompatActivity activity, View view) {
		addToolbarViewLayout(activity, view, false, 0);
	}

	/**
	 * With isMatch the view spans the toolbar width and is centered vertically; otherwise it wraps
	 * its content and is centered. The default title is hidden so that the view replaces it, and
	 * the margin is a right margin in pixels.
	 */
	protected void addToolbarViewLayout(AppCompatActivity activity, View view, boolean isMatch, int margin) {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
		}

		Toolbar.LayoutParams params = null;
		if (isMatch) {
			params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
	                                                                            Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		} else {
			params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
	                                                                            Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		}
		params.rightMargin = margin;
		toolbar.addView(view, params);
	}

	/**
	 * Unlike the activity version, the text is not bold; the size is in sp.
	 */
	protected TextView createTitleView(Context context, CharSequence title, int size, int colorRes) {
		TextView textView = new TextView(context);
		textView.setText(title);
		textView.setTextSize(size);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(ContextCompat.getColor(context, colorRes));
		return textView;
	}

	protected TextView createDefaultTitleView(Context context, CharSequence number) {
		return createTitleView(context, number, 18, R.color.black_2b);
	}
}
