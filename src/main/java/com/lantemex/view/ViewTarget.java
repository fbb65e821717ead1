/*
 * Base for progress targets that hold their view through a weak reference, so a target never keeps
 * its view alive. Progress reaches applyProgress only on the main thread, and only while the view
 * still exists.
 */
package com.lantemex.view;

import android.os.Looper;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ViewTarget implements ProgressTarget {
    public abstract void applyProgress(int progress, View view);

    protected Reference<View> viewRef;

    public ViewTarget(View target) {
        viewRef = new WeakReference<View>(target);
    }

    @Override
    public int getId() {
        // Once the view has been collected, the id falls back to this object's own hash, so one
        // target can report two different ids over its lifetime.
        View view = viewRef.get();
        if (view == null)
            return super.hashCode();
        else
            return view.hashCode();
    }

    @Override
    public boolean isViewGone() {
        return (null == viewRef.get());
    }

    @Override
    public boolean updateProgress(int progress) {
        // 处理进度显示，仅在主线程更新
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (null != view) {
                applyProgress(progress, view);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public void setVisibility(int visibility) {
        View view = viewRef.get();
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

}
