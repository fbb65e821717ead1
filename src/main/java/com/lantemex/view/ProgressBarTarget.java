/*
 * Applies progress to a ProgressBar. The cast in applyProgress holds because the constructor
 * accepts only a ProgressBar.
 */
package com.lantemex.view;

import android.view.View;
import android.widget.ProgressBar;

public class ProgressBarTarget extends ViewTarget {

	public ProgressBarTarget(ProgressBar target) {
		super(target);
	}

	@Override
	public void applyProgress(int progress, View view) {
		// 进度
		ProgressBar bar = (ProgressBar) view;
		bar.setProgress(progress);
		bar.invalidate();

	}

}
