/*
 * Tests of the network error strip. setNetwork sets the shadowed active network and sends a sticky
 * connectivity broadcast, so the strip follows it on the home tab and on a course tab created
 * while offline. The second test hosts MyBaseFragment alone and checks that destroying it
 * unregisters it from EventBus and removes its connectivity receiver. After each test, the sticky
 * FlagHolder event is removed so that the next test does not start with it.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.receive.FlagHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A connectivity change shows or hides the network error strip on the home and course tabs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStripTest {

    @Test
    public void stripFollowsTheConnection() {
        TestBackend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.classList);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() == 8);
        // At start the shadow reports a connection, so the strip is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.course_error_item).getVisibility());

        offlineThenOnline(main);
        // Going offline before switching means the course tab is created while the connection is
        // down.
        setNetwork(main, null);
        main.findViewById(R.id.goout).performClick();
        // The course tab is logged out here, so the test waits for both its login toast and its
        // empty layout before reading the strip.
        TestBackend.waitFor(() -> "请先登录".equals(TestBackend.toast())
                && TitleMenuTest.shown(main).findViewById(R.id.empty_Layout).getVisibility() == View.VISIBLE);
        // the course tab, created while the connection is down, shows the strip
        assertEquals(View.VISIBLE, TitleMenuTest.shown(main).findViewById(R.id.course_error_item).getVisibility());
        // Repeated on the course tab: it must also hide the strip once the connection returns.
        offlineThenOnline(main);
    }

    @Test
    public void baseFragmentFollowsTheConnectionAndLetsGoWhenDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MyBaseFragment fragment = new MyBaseFragment();
        // commitNow creates the fragment's view at once, before any broadcast is sent.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receivers for the connectivity action are counted before teardown; after destroy
        // there must be exactly one fewer, the fragment's own.
        int receivers = shadowOf(activity.getApplication()).getReceiversForIntent(change).size();
        setNetwork(activity, null);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_error_item).getVisibility());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
        assertEquals(receivers - 1, shadowOf(activity.getApplication()).getReceiversForIntent(change).size());
    }

    /** The shown tab's strip shows while the connection is down and hides when it is back. */
    private static void offlineThenOnline(MainActivity main) {
        setNetwork(main, null);
        assertEquals(View.VISIBLE, TitleMenuTest.shown(main).findViewById(R.id.course_error_item).getVisibility());
        // A connected Wi-Fi network stands for the connection coming back.
        setNetwork(main, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, TitleMenuTest.shown(main).findViewById(R.id.course_error_item).getVisibility());
    }

    @After
    public void forgetState() {
        EventBus.getDefault().removeStickyEvent(FlagHolder.class);
    }

    private static void setNetwork(Activity main, NetworkInfo network) {
        // Setting the network alone changes nothing on screen; only the broadcast below makes
        // receivers look at it.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        // as the system sends it: sticky, so a receiver registered later gets the last state
        main.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receivers and the view updates they post before the caller checks the
        // strip.
        shadowOf(main.getMainLooper()).idle();
    }
}
