/*
 * Reports whether the device has an active network that is both available and connected; when the
 * platform reports no active network, the result is false.
 */
package com.lorralix.atulmart.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

	public static boolean isInternetConnected(Context ctx)
    {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        return null != activeNetwork && activeNetwork.isAvailable() && activeNetwork.isConnected();
        
    }
}
