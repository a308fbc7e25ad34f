/*
 * Asks ConnectivityManager for the active network and returns true only when one exists and is
 * connected; with no active network it returns false.
 */
package com.torrilia.moscowsvoairportguide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionCheck {

    private Context mContext;

    public ConnectionCheck(Context context) {
        this.mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
