/*
 * Returns true only when there is an active network that is both available and connected. Any
 * exception while checking gives false.
 */
package com.telvavan.sdk;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkAvailablity {
    public static boolean chkStatus(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
