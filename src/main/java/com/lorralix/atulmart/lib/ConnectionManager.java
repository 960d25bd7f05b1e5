package com.lorralix.atulmart.lib;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionManager {

	public static boolean isInternetConnected(Context ctx)
    {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports both available and connected.
        return null != connectivityMgr.getActiveNetworkInfo() && connectivityMgr.getActiveNetworkInfo().isAvailable() && connectivityMgr.getActiveNetworkInfo().isConnected();
        
    }
}
