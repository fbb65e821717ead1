package com.ralledex.myapplication.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralledex.myapplication.R;

/**
 * Moves the tab marker to the selected page: that tab gets the blue text and the underline, the
 * others gray text without it (the styles the tabs are created with).
 */
public class ChartLineView extends View {
    public ChartLineView(Context context) {
        super(context);
    }

    public void scrollToTab(int position, LinearLayout tabLayout, Context context, int selected, int screenWidth) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ChartTitleTextView tab = (ChartTitleTextView) tabLayout.getChildAt(i);
            tab.setTextColor(context.getResources().getColor(i == selected ? R.color.blue : R.color.q_gray));
            tab.setIsHorizontaline(i == selected);
        }
    }
}
