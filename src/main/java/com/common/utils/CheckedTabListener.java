/*
 * Keeps a ViewPager in step with tab taps through the superclass and mirrors the selection onto
 * one Checkable per tab position. Selecting or reselecting a tab checks its Checkable and
 * unselecting unchecks it. Each time, the Checkable's parent view is passed to onParentSelected
 * with the tab position, or -1 on unselect.
 */
package com.common.utils;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;

public class CheckedTabListener extends TabLayout.ViewPagerOnTabSelectedListener {
  private Checkable[] checkables;

  public CheckedTabListener(ViewPager viewPager, Checkable[] checkables) {
    super(viewPager);
    this.checkables = checkables;
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    super.onTabSelected(tab);
    checkables[tab.getPosition()].setChecked(true);
    applyToParent(checkables[tab.getPosition()], tab.getPosition());
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
    super.onTabUnselected(tab);
    checkables[tab.getPosition()].setChecked(false);
    applyToParent(checkables[tab.getPosition()], -1);
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
    super.onTabReselected(tab);
    checkables[tab.getPosition()].setChecked(true);
    applyToParent(checkables[tab.getPosition()], tab.getPosition());
  }

  /**
   * The hook runs only when the Checkable is itself a View whose parent is a View; otherwise the
   * check state still changes but no hook fires.
   */
  private void applyToParent(Checkable checkable, int index) {
    if (checkable instanceof View) {
      ViewParent viewParent = ((View) checkable).getParent();
      if (viewParent instanceof View) {
        onParentSelected((View) viewParent, index);
      }
    }
  }

  // 供子类覆盖：index 为选中的位置，取消选中时为 -1
  public void onParentSelected(View viewParent, int index) {};
}
