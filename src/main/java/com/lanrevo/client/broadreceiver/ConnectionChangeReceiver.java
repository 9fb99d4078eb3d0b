/*
 * Reacts to connectivity broadcasts by asking ConnectivityManager for the mobile and Wi-Fi network
 * info. It then shows a toast, writes a log line and posts an InformationEvent on the default
 * EventBus, whose code tells subscribers whether any network is connected.
 */
package com.lanrevo.client.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lanrevo.client.event.InformationEvent;
import com.ypy.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private final String TAG="ConnectionChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // check network status
        NetworkInfo mob = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        // The network counts as unavailable only when both mobile and Wi-Fi are null or not
        // connected, so a null NetworkInfo for a type the device does not support is treated as
        // disconnected.
        if ((mob == null || !mob.isConnected()) && (wifi == null || !wifi.isConnected())) {
            Toast.makeText(context, "网络不可以用", Toast.LENGTH_SHORT).show();
            Log.i(TAG,"网络不可用");
            // Both branches post the same message and flag and differ only in the code: 400 for no
            // network and 200 for a connected network. Subscribers must read getCode to tell the
            // two apart.
            InformationEvent informationEvent=new InformationEvent("brokennetwork",400, true);
            EventBus.getDefault().post(informationEvent);
        } else {
            InformationEvent informationEvent=new InformationEvent("brokennetwork",200, true);
            EventBus.getDefault().post(informationEvent);
            Log.i(TAG,"网络可用");
        }
    }
}
