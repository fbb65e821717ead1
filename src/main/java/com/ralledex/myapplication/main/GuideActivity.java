/*
 * Runs the intro screens as a ViewPager of four pages: three image pages followed by an end page.
 * A row of radio-button dots below the pager tracks which page is showing. The dots are built
 * before the adapter and page listener are attached, so the list exists by the time any page is
 * selected. Swiping changes the checked dot through onPageSelected, and the radio group leaves
 * only that dot checked. Touches on the dots themselves are swallowed.
 */
package com.ralledex.myapplication.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralledex.myapplication.R;
import com.common.framework.SimplePageViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private Fragment[] pages;
    private SimplePageViewAdapter pagerAdapter;
    private List<RadioButton> indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.yb_guide_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        // Pager positions 0 to 2 hold image pages 1 to 3, and position 3 holds the end page.
        pages = new Fragment[4];
        pages[0] = GuideFragment.newInstance(1);
        pages[1] = GuideFragment.newInstance(2);
        pages[2] = GuideFragment.newInstance(3);
        pages[3] = EndFragment.newInstance();
        // Builds one dot per page, so a pager position is also a valid index into indicators.
        addIndicators(pages.length);
        pagerAdapter = new SimplePageViewAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against an empty dot list; with four pages, position 2 checks the third
                // dot.
                if (indicators.size() > 0) {
                    indicators.get(position).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not report its initial page through onPageSelected, so the first dot is
        // checked by hand.
        indicators.get(0).setChecked(true);
    }

    private void addIndicators(int count) {
        // Clears any existing dots so that calling this again does not add a second row.
        radioGroup.removeAllViews();
        indicators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final RadioButton radion = new RadioButton(this);
            // Sizes and margins here are raw pixels: each dot is 20 by 20 with 10 on each side.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            // A fully transparent button drawable hides the default radio circle, so the checked
            // state shows only through the selector_red background.
            radion.setButtonDrawable(new ColorDrawable(0x00000000));
            radion.setBackgroundResource(R.drawable.selector_red);
            indicators.add(radion);
            // Indicators only reflect the current page; swallow touches
            radion.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            radioGroup.addView(radion, params);
        }
    }
}
