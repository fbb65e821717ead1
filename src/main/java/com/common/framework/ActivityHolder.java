/*
 * Abstract base that keeps the Activity whose views its subclasses look up.
 */
package com.common.framework;

import android.app.Activity;

public abstract class ActivityHolder {

	public Activity activity;

	protected ActivityHolder(Activity activity) {
		this.activity = activity;
	}

}
