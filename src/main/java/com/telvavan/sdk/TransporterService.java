/*
 * Runs as a started service that turns each location update into a TrackingPojo and passes it to
 * DatabaseAccess.insertTrackingData. onCreate registers a battery receiver and a local receiver
 * for the "activity_intent" broadcast, and these keep the battery and isMoving fields current. It
 * then asks both the GPS and network providers for updates, and asks for activity recognition
 * results to be sent to ActivityRecognitionIntentService. onLocationChanged reads the two shared
 * fields at the moment each fix arrives. onDestroy removes the location updates and both
 * receivers.
 */
package com.telvavan.sdk;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognition;
import com.telvavan.deliverytracker.services.ActivityRecognitionIntentService;
import com.telvavan.sdk.modal.TrackingPojo;

/**
 * Stores every location fix from Android's LocationManager through DatabaseAccess, with the battery
 * level and whether activity recognition last saw the biker moving.
 */
public class TransporterService extends Service implements LocationListener {
    /**
     * One minute in milliseconds, used both as the minimum time between location updates and as
     * the activity recognition interval.
     */
    private static final long INTERVAL = 60000;
    /**
     * Each provider delivers its own fixes, so one minute can store a row from each of them.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /**
     * Empty until the first battery broadcast; onCreate seeds it from the sticky battery intent.
     */
    private String battery = "";
    private boolean isMoving;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percent: a level of 45 on a scale of 50 gives 4500 / 50 = 90, and a missing
            // scale counts as 100.
            battery = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
        }
    };

    private final BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isMoving = intent.getBooleanExtra("isMoving", false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is sticky, so registering returns the last battery intent.
        // Passing it straight to the receiver fills battery before the first fix arrives.
        Intent batteryStatus = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            batteryReceiver.onReceive(this, batteryStatus);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver, new IntentFilter("activity_intent"));
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without location permission the request throws SecurityException; the error is logged
        // and the service keeps running without fixes.
        try {
            for (String provider : PROVIDERS) {
                // The minimum distance is 0, so only the time interval limits updates.
                locationManager.requestLocationUpdates(provider, INTERVAL, 0, this);
            }
        } catch (SecurityException e) {
            Log.e("TransporterService", "no location permission", e);
        }
        PendingIntent activityIntent = PendingIntent.getService(this, 0,
                new Intent(this, ActivityRecognitionIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ActivityRecognition.getClient(this).requestActivityUpdates(INTERVAL, activityIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts deliver a null intent, which is why the check is here. Otherwise
        // this releases the wake lock that a WakefulBroadcastReceiver may hold for the start
        // intent.
        if (intent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        TrackingPojo trackingPojo = new TrackingPojo();
        trackingPojo.setLat(String.valueOf(location.getLatitude()));
        trackingPojo.setLng(String.valueOf(location.getLongitude()));
        trackingPojo.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        trackingPojo.setBattery(battery);
        trackingPojo.setSpeed(String.valueOf(location.getSpeed()));
        trackingPojo.setMoving(isMoving);
        // getSpeed is in metres per second, and multiplying by 3.6 gives km/h, so 10 m/s is stored
        // as 36.0.
        trackingPojo.setVelocity(String.valueOf(location.getSpeed() * 3.6f));
        trackingPojo.setBearing(String.valueOf(location.getBearing()));
        trackingPojo.setAccuracy(String.valueOf(location.getAccuracy()));
        trackingPojo.setLocationTime(String.valueOf(location.getTime()));
        trackingPojo.setAltitude(String.valueOf(location.getAltitude()));
        DatabaseAccess.getInstance(this).insertTrackingData(trackingPojo);
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
