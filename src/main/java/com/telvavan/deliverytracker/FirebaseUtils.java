package com.telvavan.deliverytracker;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's screen and click events to Firebase Analytics.
 */
public class FirebaseUtils {

    public static void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }

    /**
     * An undelivered update, with the sub-reason the biker chose.
     */
    public static void logUdEvent(Context context, String event, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}
