/*
 * Pager adapter over a fixed array of prebuilt fragments: position n returns fragments[n], and the
 * page count is the array length.
 */
package com.common.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SimplePageViewAdapter extends FragmentStatePagerAdapter {

	private Fragment[] fragments;

	public SimplePageViewAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

}
