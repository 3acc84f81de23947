/*
 * For any broadcast it receives, without checking the action, starts TransporterService through
 * startWakefulService when ReadPref reports a logged-in user. That call holds a wake lock until
 * the service releases it.
 */
package com.telvavan.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.telvavan.deliverytracker.shared_prefernces.ReadPref;

public class BootReceiver extends BroadcastReceiver{


    @Override
    public void onReceive(Context context, Intent intent) {

        ReadPref readPref=new ReadPref(context);

        if(readPref.isLogin()) {
            Intent startIntent = new Intent(context, TransporterService.class);
            WakefulBroadcastReceiver.startWakefulService(context, startIntent);
        }
    }

}
