/*
 * Registers a ConnectionChangeReceiver on the given Context for the connectivity-change action and
 * keeps the receiver in a field so it can be unregistered later.
 */
package com.lanrevo.client.broadreceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class RegisterBroadReceiver {
    private Context context;
    private ConnectionChangeReceiver myReceiver;
    public  RegisterBroadReceiver(Context mcontext){
        this.context=mcontext;
    }
    public void registerReceiver()
    {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call creates a new receiver and overwrites the field, so unregisterReceiver removes
        // only the most recent one; call the two methods in pairs.
        myReceiver = new ConnectionChangeReceiver();
        context.registerReceiver(myReceiver, filter);
    }
    /**
     * Call this only after registerReceiver, because it passes the stored receiver to the Context
     * given to the constructor.
     */
    public void unregisterReceiver()
    {
        // Unregister broadcast
        context.unregisterReceiver(myReceiver);
    }
}
