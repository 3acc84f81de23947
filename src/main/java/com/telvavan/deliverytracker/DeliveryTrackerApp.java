package com.telvavan.deliverytracker;

import android.app.Application;

import com.telvavan.deliverytracker.database.BikerTrackingDB;

/**
 * Hands BikerTrackingDB the application context once, so that its callers need none.
 */
public class DeliveryTrackerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BikerTrackingDB.init(this);
    }
}
