/*
 * Starts TrackingService each time the alarm broadcast arrives, so tracking is restarted on every
 * alarm tick.
 */
package com.telvavan.deliverytracker.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvavan.deliverytracker.services.TrackingService;

public class Alarmreciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Rowan","AlarmReciever..................");
        Intent service = new Intent(context, TrackingService.class);

        // A plain startService; this receiver holds no wake lock.
        context.startService(service);

    }


}
