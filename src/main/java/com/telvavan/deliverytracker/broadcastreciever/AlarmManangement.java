/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to Alarmreciever.
 */
package com.telvavan.deliverytracker.broadcastreciever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AlarmManangement {

    public static void setAlarm(Context context) {

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notifyIntent = new Intent(context, Alarmreciever.class);

        // Request code 1234 and an intent for the same receiver let cancelAlarm build a matching
        // PendingIntent; FLAG_UPDATE_CURRENT reuses an existing one rather than adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long now = Calendar.getInstance().getTimeInMillis();

        Log.e("Rowan","23");

        // first in 5 seconds, then repeats every 5 minutes
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, now + 5000L, 300000L, pendingIntent);

    }

    public static void cancelAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels only alarms whose PendingIntent matches this request code and receiver.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 1234, new Intent(context, Alarmreciever.class), PendingIntent.FLAG_UPDATE_CURRENT));

    }

}
