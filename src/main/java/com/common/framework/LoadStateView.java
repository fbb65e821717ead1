/*
 * Switches a shared load overlay between loading, no-data and no-network states by toggling the
 * visibility of views found by fixed ids, in either a view tree or an activity. Each show method
 * makes the overlay visible with exactly one state view shown. hideLoading hides the whole
 * overlay.
 */
package com.common.framework;

import android.app.Activity;
import android.view.View;

import com.common.R;

public class LoadStateView implements View.OnClickListener {

	public View rootView;
	public Activity activity;
	public View loadView;
	public View loadingView;
	public View noNetworkView;
	public View noDataView;

	/**
	 * Only rootView is set here and activity stays null; the other constructor does the reverse.
	 */
	public LoadStateView(View rootView) {
		this.rootView = rootView;
		loadingView = rootView.findViewById(R.id.ccd_common_pb_view);
		noNetworkView = rootView.findViewById(R.id.ccd_common_nonetwork_view);
		noDataView = rootView.findViewById(R.id.ccd_common_nodata_view);
		loadView = rootView.findViewById(R.id.ccd_common_load_view);
		initViews();
	}

	public LoadStateView(Activity activity) {
		this.activity = activity;
		loadingView = activity.findViewById(R.id.ccd_common_pb_view);
		noNetworkView = activity.findViewById(R.id.ccd_common_nonetwork_view);
		noDataView = activity.findViewById(R.id.ccd_common_nodata_view);
		loadView = activity.findViewById(R.id.ccd_common_load_view);
		initViews();
	}

	/**
	 * Starts in the loading state without changing the overlay's own visibility. Setting this
	 * object as the click listener makes all four views clickable, so taps on the overlay go to
	 * onClick, which does nothing unless a subclass overrides it.
	 */
	private void initViews() {
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);

		loadingView.setOnClickListener(this);
		noNetworkView.setOnClickListener(this);
		noDataView.setOnClickListener(this);
		loadView.setOnClickListener(this);
	}

	public void hideLoading() {
		loadView.setVisibility(View.GONE);
	}

	public void showLoading() {
		loadView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
	}

	public void showNoData() {
		loadView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		noNetworkView.setVisibility(View.GONE);
	}

	public void showNoNetwork() {
		loadView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
	}

}
