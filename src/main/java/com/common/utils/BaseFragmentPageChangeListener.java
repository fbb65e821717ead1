/*
 * Fades fragment pages in and out while the ViewPager is dragged, on top of the tab indicator
 * syncing the superclass does. Each scroll callback sets the current page's view to alpha 1 -
 * positionOffset and the next page's view to positionOffset, so at offset 0.3 they read 0.7 and
 * 0.3.
 */
package com.common.utils;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 为Fragment 增加透明度切换效果的 PageChangeListener
 */
public class BaseFragmentPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

  private Fragment[] fragments;

  public BaseFragmentPageChangeListener(TabLayout tabLayout, Fragment[] fragments) {
    super(tabLayout);
    this.fragments = fragments;
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

    // Pages whose fragment or view has not been created yet are skipped.
    if (fragments[position] == null || fragments[position].getView() == null) {
      return;
    }

    // 将当前选中position的fragment 透明度淡出
    View currentView = fragments[position].getView();
    if (currentView != null) {
      ViewCompat.setAlpha(currentView, 1 - positionOffset);
    }

    // 将下一个fragment 透明度淡入
    if ((position + 1) >= fragments.length || fragments[position + 1] == null) {
      return;
    }
    View nextView = fragments[position + 1].getView();
    if (nextView != null) {
      ViewCompat.setAlpha(nextView, positionOffset);
    }
  }
}
