/*
 * Restarts TrackingService when this receiver fires, but only if the stored login flag is set.
 */
package com.telvavan.deliverytracker.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.telvavan.deliverytracker.services.TrackingService;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Rowan","Reboot");

        ReadPref pref=new ReadPref(context);

        if (pref.isLogin()) {
            // startWakefulService takes a partial wake lock that lasts until completeWakefulIntent
            // is called with this intent, or until it times out.
            WakefulBroadcastReceiver.startWakefulService(context,new Intent(context, TrackingService.class));
        }
    }
}
