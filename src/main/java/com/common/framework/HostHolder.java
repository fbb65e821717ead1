/*
 * Holds either an activity or a view; each constructor leaves the other field null.
 */
package com.common.framework;

import android.app.Activity;
import android.view.View;

public abstract class HostHolder {

	private Activity activity;
	private View view;

	public HostHolder(Activity activity) {
		this.activity = activity;
	}

	public HostHolder(View view) {
		this.view = view;
	}

}
