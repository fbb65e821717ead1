/*
 * Hosts three bottom tabs in one container: home, courses and my page. All three fragments are
 * created up front and only the home one is added at start. onTabClicked maps the tapped view to a
 * tab index, hides the fragment on screen, adds the target on its first use and shows it, then
 * moves the icon and label highlight. currentTabIndex names the fragment on screen, and
 * dispatchTouchEvent uses it to forward each touch before normal dispatch.
 */
package com.ralledex.myapplication.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledex.myapplication.R;

/**
 * 首页
 */

public class MainActivity extends AppCompatActivity {

    protected static final String TAG = "MainActivity";
    /**
     * Index into fragments, tabIcons and tabLabels; it starts at 0, which matches the home
     * fragment added in initViews.
     */
    private int currentTabIndex;

    public HomePageFragment homeFragment;
    private String pendingTag = "";


 
    private CourseFragment courseFragment;
    private MyselfFragment myselfFragment;
    private Fragment[] fragments;
    private ImageView[] tabIcons;
    private TextView[] tabLabels;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private FragmentTransaction tabTransaction;
    /**
     * Target tab for the next onTabClicked. onResume loads it from the fragid extra, which
     * defaults to 0.
     */
    private int pendingTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingTabIndex = getIntent().getIntExtra("fragid", 0);
    }

    private void initViews() {

        //初始化Tab选择图标
        tabIcons = new ImageView[3];
        tabIcons[0] = (ImageView) findViewById(R.id.ib_putin);
        tabIcons[1] = (ImageView) findViewById(R.id.ib_goout);
        tabIcons[2] = (ImageView) findViewById(R.id.ib_check);

        // The starting highlight must match the default currentTabIndex of 0.
        tabIcons[0].setSelected(true);

        //初始化底部导航栏文字
        tabLabels = new TextView[3];
        tabLabels[0] = (TextView) findViewById(R.id.tv_putin);
        tabLabels[1] = (TextView) findViewById(R.id.tv_goout);
        tabLabels[2] = (TextView) findViewById(R.id.tv_check);
        tabLabels[0].setTextColor(getResources().getColor(R.color.blue));

        homeFragment = new HomePageFragment();
        courseFragment = new CourseFragment();
        myselfFragment = new MyselfFragment();
        // This order defines the tab indexes 0, 1 and 2, and tabIcons and tabLabels follow the
        // same order.
        fragments = new Fragment[]{homeFragment, courseFragment, myselfFragment};

        /**默认显示首页***/
        transaction = getSupportFragmentManager().beginTransaction();
        // Only home is added now; the other fragments are added on their first tab click.
        transaction.add(R.id.fragment_container, homeFragment).commit();

    }


    public void onTabClicked(View view) {
        transaction = getSupportFragmentManager().beginTransaction();
        //根据点击的导航栏，初始化要显示的fragment
        switch (view.getId()) {
            case R.id.putin: {
                pendingTabIndex = 0;
                if (homeFragment != null) {
                }
                new HomePageFragment();
                break;
            }
            case R.id.goout: {
                pendingTabIndex = 1;
                new CourseFragment();
                break;
            }
            case R.id.check: {
                pendingTabIndex = 2;
                new MyselfFragment();
                break;
            }

            // An id outside the three tabs leaves pendingTabIndex unchanged, so the tab from the
            // previous click or from the fragid extra is applied.
            default:
        }

        Log.e("currentTabIndex=", "" + currentTabIndex);
        Log.e("index=", "" + pendingTabIndex);

        // Fragments are swapped only when the tab changes: the shown one is hidden, keeping its
        // state, and the new one is added once. Tapping the current tab only reapplies its highlight.
        if (currentTabIndex != pendingTabIndex) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);

            if (!fragments[pendingTabIndex].isAdded()) {
                trx.add(R.id.fragment_container, fragments[pendingTabIndex]);
            }
            trx.show(fragments[pendingTabIndex]).commit();
        }

        // The old highlight is cleared before the new one is set, so tapping the current tab
        // leaves it highlighted. Example: going from tab 0 to tab 2 deselects icon 0 and turns its
        // label gray, then selects icon 2 and turns its label blue.
        tabIcons[currentTabIndex].setSelected(false);
        tabIcons[pendingTabIndex].setSelected(true);
        tabLabels[currentTabIndex].setTextColor(getResources().getColor(R.color.q_gray));
        tabLabels[pendingTabIndex].setTextColor(getResources().getColor(R.color.blue));
        currentTabIndex = pendingTabIndex;
    }

    /** Hands every touch to the shown tab's fragment (CourseFragment shows its history bar again). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment shown = fragments[currentTabIndex];
        if (shown instanceof MyFragment) ((MyFragment) shown).handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
