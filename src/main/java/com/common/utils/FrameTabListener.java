/*
 * Mirrors tab selection onto one Checkable per tab position, as the hook-based listener does, but
 * gives each Checkable's parent a frame background picked by tab position. The selected tab's
 * parent gets a left, middle or right frame, and the unselected tab's parent has its background
 * cleared.
 */
package com.common.utils;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;

import com.common.R;

public class FrameTabListener extends TabLayout.ViewPagerOnTabSelectedListener {
  private Checkable[] checkables;

  public FrameTabListener(ViewPager viewPager, Checkable[] checkables) {
    super(viewPager);
    this.checkables = checkables;
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    super.onTabSelected(tab);
    checkables[tab.getPosition()].setChecked(true);
    applyTabFrame(checkables[tab.getPosition()], tab.getPosition());
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
    super.onTabUnselected(tab);
    checkables[tab.getPosition()].setChecked(false);
    applyTabFrame(checkables[tab.getPosition()], -1);
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
    super.onTabReselected(tab);
    checkables[tab.getPosition()].setChecked(true);
    applyTabFrame(checkables[tab.getPosition()], tab.getPosition());
  }

  private void applyTabFrame(Checkable checkable, int index) {
    if (checkable instanceof View) {
      ViewParent viewParent = ((View) checkable).getParent();
      if (viewParent instanceof View) {
        // Positions 0 and 4 are the two ends and 1 to 3 share the middle frame; -1 from an
        // unselect and any position above 4 fall to default. Example: moving from tab 2 to tab 4
        // clears tab 2's parent and gives tab 4's parent the right frame.
        switch (index) {
          case 0:
            ((View) viewParent).setBackgroundResource(R.drawable.wjlh_leftframe);
            break;
          case 1:
          case 2:
          case 3:
            ((View) viewParent).setBackgroundResource(R.drawable.wjlh_midframe);
            break;
          case 4:
            ((View) viewParent).setBackgroundResource(R.drawable.wjlh_rightframe);
            break;
          default:
            ((View) viewParent).setBackgroundResource(0);
            break;
        }
      }
    }
  }
}
