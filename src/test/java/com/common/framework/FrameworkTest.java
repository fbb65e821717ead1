/*
 * Robolectric tests for the base screen classes: BaseActivity's finish broadcast, home button and
 * status-bar switches, BaseFragment's hooks inside a pager, a bottom popup window, the toolbar
 * holder, the toolbar menu and the load-state views. screen() starts a BaseActivity through its
 * whole lifecycle. The toolbar test builds its own layout carrying the ids that the holder, the
 * menu and LoadStateView look up. The calls list, shared with the first Page, records the order in
 * which BaseFragment runs its hooks.
 */
package com.common.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** L05: BaseActivity, BaseFragment, SimplePageViewAdapter, BasePopupWindow, the toolbar holder, ToolbarMenu, LoadStateView. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Hook names in call order, filled only by the first Page.
     */
    private final List<String> calls = new ArrayList<>();

    private static BaseActivity screen() {
        // setup() takes the activity through create, start and resume, so its receivers and
        // options menu are live before the test uses it.
        return Robolectric.buildActivity(BaseActivity.class, new Intent()).setup().get();
    }

    /**
     * A fragment must be public and static so the fragment manager can recreate it by class name.
     * Each hook appends its tag to calls, so calls must be assigned before the page is attached.
     */
    public static class Page extends BaseFragment {
        List<String> calls;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new TextView(getActivity());
        }

        @Override
        protected void initView(View view) {
            calls.add("view");
        }

        @Override
        protected void onPostViewCreated() {
            calls.add("post");
        }

        @Override
        protected void initData() {
            calls.add("data");
        }
    }

    @Test
    public void finishBroadcastClosesEveryScreenAndHomeGoesBack() {
        BaseActivity first = screen();
        BaseActivity second = screen();
        // The broadcast is sent from the second screen only, yet the first screen must finish as
        // well.
        LocalBroadcastManager.getInstance(second).sendBroadcast(new Intent(BaseActivity.ACTION_FINISH));
        // Local broadcasts are delivered through the main looper, so the looper is idled before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing() && second.isFinishing());

        BaseActivity third = screen();
        // clickMenuItem returns true when the activity handled the home item, and that handling
        // finishes the screen.
        assertTrue(shadowOf(third).clickMenuItem(android.R.id.home));
        assertTrue(third.isFinishing());
    }

    @Test
    public void fragmentsPagesAndPopup() {
        BaseActivity activity = screen();
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id so that the fragment transaction has a container to attach its
        // pages to.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Page one = new Page();
        one.calls = calls;
        Page two = new Page();
        two.calls = new ArrayList<>();
        pager.setAdapter(new SimplePageViewAdapter(activity.getSupportFragmentManager(), new Fragment[]{one, two}));
        // Idling runs the adapter's pending fragment transaction, which creates the pages' views
        // and runs their hooks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        // The expected hook order is initView, then onPostViewCreated, then initData.
        assertEquals(List.of("view", "post", "data"), calls);

        // The subclass supplies and fills the content view. The popup is then expected to span the
        // full width and to dismiss itself on a click of its content.
        BasePopupWindow popup = new BasePopupWindow(activity) {
            @Override
            protected View createContentView(LayoutInflater inflater) {
                return new TextView(activity);
            }

            @Override
            protected void bindContentView(View contentView) {
                ((TextView) contentView).setText("分享");
            }
        };
        popup.showAtBottom(pager);
        assertTrue(popup.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
        assertEquals("分享", ((TextView) popup.getContentView()).getText().toString());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void toolbarHolderMenuLoadStateAndStatusBar() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity bare = screen();
        for (Activity host : new Activity[]{plain, bare}) {
            // Both a plain Activity and a BaseActivity without a toolbar in its layout must be
            // refused with IllegalArgumentException.
            try {
                new ActivityToolbarHolder(host) { };
                fail("needs an AppCompatActivity with a toolbar");
            } catch (IllegalArgumentException expected) {
            }
        }

        BaseActivity activity = screen();
        Toolbar toolbar = new Toolbar(activity);
        // The holder finds the toolbar by this id.
        toolbar.setId(R.id.uu_common_toolbar);
        FrameLayout root = new FrameLayout(activity);
        root.addView(toolbar);
        // These ids back the loading, progress, no-data and no-network views that LoadStateView
        // switches between below.
        for (int id : new int[]{R.id.ccd_common_load_view, R.id.ccd_common_pb_view,
                R.id.ccd_common_nodata_view, R.id.ccd_common_nonetwork_view}) {
            View view = new View(activity);
            view.setId(id);
            root.addView(view);
        }
        activity.setContentView(root);
        ActivityToolbarHolder holder = new ActivityToolbarHolder(activity) { };
        assertSame(toolbar, holder.toolbar);
        // Creating the holder turns on the action bar's home-as-up option.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TextView title = holder.createDefaultTitleView("我的下载");
        holder.addToolbarView(title);
        assertSame(toolbar, title.getParent());
        // Adding a custom title view must leave the action bar's own title flag cleared.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE);

        // The menu has to be inflated before ToolbarMenu reads its first and second items.
        toolbar.inflateMenu(R.menu.uu_common_toolbar_menu);
        ToolbarMenu menu = new ToolbarMenu(toolbar);
        menu.setFirstMenuItem("保存");
        assertTrue(menu.firstItem.isVisible());
        assertEquals("保存", menu.firstItem.getTitle().toString());
        assertFalse(menu.secondItem.isVisible());

        LoadStateView state = new LoadStateView(activity);
        // A new LoadStateView starts with the loading view visible, and each show call hides the
        // previously visible state view.
        assertEquals(View.VISIBLE, state.loadingView.getVisibility());
        state.showNoData();
        assertEquals(View.GONE, state.loadingView.getVisibility());
        assertEquals(View.VISIBLE, state.noDataView.getVisibility());
        state.showNoNetwork();
        assertEquals(View.GONE, state.noDataView.getVisibility());
        assertEquals(View.VISIBLE, state.noNetworkView.getVisibility());
        state.hideLoading();
        // hideLoading hides the whole load container, not just the spinner.
        assertEquals(View.GONE, state.loadView.getVisibility());

        activity.enableStatusBarFit();
        // Enabling the fit paints the status bar black_de and sets fitsSystemWindows on the
        // content root; disabling it clears that flag.
        assertEquals(ContextCompat.getColor(activity, R.color.black_de), activity.getWindow().getStatusBarColor());
        assertTrue(root.getFitsSystemWindows());
        activity.disableStatusBarFit();
        assertFalse(root.getFitsSystemWindows());
    }
}
