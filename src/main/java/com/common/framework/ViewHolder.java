/*
 * Base for view-based holders; keeps the root view they search.
 */
package com.common.framework;

import android.view.View;

public class ViewHolder {

	protected View rootView;

	protected ViewHolder(View view) {
		this.rootView = view;
	}

}
