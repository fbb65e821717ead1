/*
 * A progress display with an id, a check for a vanished view, and show or hide control.
 */
package com.lantemex.view;

import android.view.View;

public interface ProgressTarget {
    public int getId();

    public boolean isViewGone();

    public boolean updateProgress(int progress);

    public View getView();

    public void setVisibility(int visibility);

}
