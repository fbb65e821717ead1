/*
 * Shows or hides a network-error banner and the inherited loading dialog according to FlagHolder
 * events from EventBus. onCreate registers a NetReceiver for connectivity broadcasts on the host
 * activity. The first onCreateView inflates the layout and subscribes to sticky events, and
 * onDestroy undoes both registrations. The root view is inflated once and reused each time the
 * view is recreated.
 */
package com.ralledex.myapplication.main;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.receive.FlagHolder;
import com.ralledex.myapplication.receive.NetReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBaseFragment extends MyFragment {

    /**
     * Kept across onCreateView calls, so inflating the layout and registering with EventBus happen
     * once per fragment instance.
     */
    private View rootView;
    private NetReceiver netReceiver;
    private RelativeLayout errorItemLayout;
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerNetReceiver calls getActivity(), so the fragment must already be attached when
        // onCreate runs.
        registerNetReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and registers. Later calls return the same view, for
        // example after the fragment's view was destroyed and is being recreated.
        if (rootView == null) {
            activity = getActivity();
            // Inflated with a null parent so it is not attached to anything yet; the fragment
            // manager adds the returned view to its container.
            rootView = activity.getLayoutInflater().inflate(R.layout.fragment_my_base, null);
            errorItemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error_item);
            EventBus.getDefault().register(this);

        } else {
            // A reused view can still be attached to its previous container. Adding a view that
            // already has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 注册网络监听器
     */
    public void registerNetReceiver() {
        // A fresh receiver is created on each call, and onDestroy unregisters only the one held in
        // this field.
        netReceiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netReceiver, filter);
    }

    /**
     * Sticky, so the last posted FlagHolder is delivered as soon as this is registered, which
     * onCreateView does once errorItemLayout is set. MAIN lets the handler touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder holder) {
        updateNetworkState(holder.getEnabled());//更新网络状态
    }

    private void updateNetworkState(boolean netState) {
        // The guard skips the banner when the layout has not been looked up yet, while still
        // updating the dialog below.
        if (errorItemLayout != null) {
            if (netState) {
                errorItemLayout.setVisibility(View.GONE);
            } else {
                errorItemLayout.setVisibility(View.VISIBLE);
            }
        }

        // loadingDialog comes from MyFragment.onCreate, which runs before this fragment can
        // receive events. For example, enabled=false makes the banner VISIBLE and dismisses the
        // dialog.
        if (netState) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations made in onCreateView and onCreate; the activity is still
        // available during onDestroy.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(netReceiver);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // Never consumes touch events.
        return false;
    }
}
