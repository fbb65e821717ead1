/*
 * Installs an AppCompatActivity's common toolbar as its support action bar, and offers helpers to
 * change the left icon and to place custom views, such as a bold centered title, in the toolbar.
 * The constructor checks the activity type and the toolbar, then installs the toolbar with the
 * back icon and up navigation enabled. Subclass constructors look up their own views only after
 * this setup. The activity's content view must be set before any holder is built.
 */
package com.common.framework;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.common.R;

/**
 * 用于BaseActivity的Toolbar注入
 */
public abstract class ActivityToolbarHolder extends ActivityHolder {
	public Toolbar toolbar;

	protected BaseFragment fragment;

	protected AppCompatActivity appCompatActivity;

	/**
	 * Throws IllegalArgumentException when the activity is not an AppCompatActivity or its layout
	 * has no uu_common_toolbar view; the type check runs before the cast.
	 */
	protected ActivityToolbarHolder(Activity activity) {
		super(activity);
		if (!(activity instanceof AppCompatActivity)) {
			throw new IllegalArgumentException(activity.getLocalClassName()
								+ " must be instanceof ActionBarActivity");
		}

		appCompatActivity = (AppCompatActivity) activity;
		toolbar = (Toolbar) activity.findViewById(R.id.uu_common_toolbar);
		if (toolbar == null) {
			throw new IllegalArgumentException(activity.getLocalClassName()
								+ " must have a Toolbar with id=lth_common_toolbar");
		}

		// 初始化Toolbar
		initToolbar((AppCompatActivity) activity);
	}

	private void initToolbar(AppCompatActivity baseActivity) {
		initToolbarWithBack(baseActivity, true);
	}

	public void initToolbarWithIcon(AppCompatActivity baseActivity, @DrawableRes int icon) {
		setupToolbar(baseActivity, icon, true);
	}

	// 默认图标为返回键
	public void initToolbarWithBack(AppCompatActivity baseActivity, boolean enableHome) {
		setupToolbar(baseActivity, R.drawable.back, enableHome);
	}

	/**
	 * 将Toolbar设为ActionBar，并设置左侧图标
	 */
	public void setupToolbar(AppCompatActivity baseActivity, int icon, boolean isBack) {
		baseActivity.setSupportActionBar(toolbar);
		ActionBar actionBar = baseActivity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isBack);
			actionBar.setHomeAsUpIndicator(icon);
			actionBar.setElevation(0f);
		}
	}

	protected void addToolbarView(View view) {
		addToolbarViewLayout(view, false, 0);
	}

	protected void addToolbarViewMargin(View view, int margin) {
		addToolbarViewLayout(view, false, margin);
	}

	/**
	 * Turns off the action bar title so that the added view stands in for it. With isMatch the
	 * view fills the width and is centered vertically; otherwise it wraps its content and is
	 * centered. The margin becomes a right margin, in pixels.
	 */
	protected void addToolbarViewLayout(View view, boolean isMatch, int margin) {
		ActionBar actionBar = appCompatActivity.getSupportActionBar();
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
	 * The size is in sp, the TextView default unit; the text is bold and centered.
	 */
	protected TextView createTitleView(CharSequence title, int size, int colorRes) {
		TextView textView = new TextView(activity);
		textView.setText(title);
		textView.setTextSize(size);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setTextColor(ContextCompat.getColor(activity, colorRes));
		return textView;
	}

	protected TextView createDefaultTitleView(CharSequence number) {
		return createTitleView(number, 18, R.color.black_2b);
	}
}
