package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowNetworkInfo;

/** J26: a connectivity change shows or hides the network error strip on the home and course tabs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStripTest {

    @Test
    public void stripFollowsTheConnection() {
        TestBackend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.classList);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() == 8);
        assertEquals(View.GONE, main.findViewById(R.id.course_error_item).getVisibility());

        offlineThenOnline(main);
        setNetwork(main, null);
        main.findViewById(R.id.goout).performClick();
        TestBackend.waitFor(() -> "请先登录".equals(TestBackend.toast())
                && main.findViewById(R.id.empty_Layout).getVisibility() == View.VISIBLE);
        // the course tab, created while the connection is down, shows the strip
        assertEquals(View.VISIBLE, main.findViewById(R.id.course_error_item).getVisibility());
        offlineThenOnline(main);
    }

    /** The shown tab's strip shows while the connection is down and hides when it is back. */
    private static void offlineThenOnline(MainActivity main) {
        setNetwork(main, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.course_error_item).getVisibility());
        setNetwork(main, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, main.findViewById(R.id.course_error_item).getVisibility());
    }

    @After
    public void forgetState() {
        EventBus.getDefault().removeStickyEvent(FlagHolder.class);
    }

    private static void setNetwork(MainActivity main, NetworkInfo network) {
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        // as the system sends it: sticky, so a receiver registered later gets the last state
        main.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(main.getMainLooper()).idle();
    }
}
