/*
 * Base fragment that splits setup into two steps. initView runs with the new view right after
 * onCreateView, followed by onPostViewCreated, and initData runs later, in onActivityCreated.
 * Subclasses can therefore rely on their views being bound before data loading starts.
 */
package com.common.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		onPostViewCreated();
	}

	protected abstract void initView(View view);

	protected void onPostViewCreated() {
	}

	protected abstract void initData();

}
