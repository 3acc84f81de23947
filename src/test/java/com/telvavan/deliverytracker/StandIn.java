/*
 * Gives each Robolectric test the same starting point and a way to wait for asynchronous answers.
 * Tests call freshServerAndDevice in setUp before building any component. They then use await
 * until a server answer has been handled, and started to find the activity that answer launched.
 */
package com.telvavan.deliverytracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helper: the stand-in server with its data reloaded, and waits for Volley's answers, which
 * arrive on the main looper.
 */
public class StandIn {

    public static Application freshServerAndDevice() throws Exception {
        StandInServer.start();
        // start comes before reset so the data is reloaded on a running server. Location, phone
        // and call permissions are granted and GPS is enabled, so no test meets a permission or
        // settings prompt unless it revokes them.
        StandInServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs posted callbacks; the 20 ms sleep lets background request threads
            // progress between passes, and the test fails after 30 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in server's answer");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity started for the given class, skipping others (settings screens and the like). */
    public static Intent started(Class<? extends Activity> target) {
        Intent intent;
        // Intents that do not match are consumed, so a later call cannot see them; null means the
        // queue ran out.
        while ((intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        return null;
    }
}
