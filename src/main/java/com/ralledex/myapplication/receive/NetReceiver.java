package com.ralledex.myapplication.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * On each connectivity change, posts the connection state as a sticky FlagHolder (true =
 * connected), which the tabs read to show or hide their network error strip.
 */
public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        EventBus.getDefault().postSticky(new FlagHolder(info != null && info.isConnected()));
    }
}
