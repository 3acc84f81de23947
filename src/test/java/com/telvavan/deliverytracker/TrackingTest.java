/*
 * Exercises the background side of tracking. TransporterService stores location fixes through
 * DatabaseAccess, and TrackingService moves them into BikerTrackingDB with the distance ridden.
 * NetworkChangeReceiver uploads queued points and delivery updates to StandInServer. Activity
 * recognition decides whether the biker moves, and receivers and the floating button start or end
 * this work. setUp logs RAVI01 in through SavePref, because several paths act only for a logged-in
 * biker. Upload answers arrive on the main looper, so those tests wait with StandIn.await.
 */
package com.telvavan.deliverytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonObject;
import com.telvavan.deliverytracker.activities.MainActivity;
import com.telvavan.deliverytracker.broadcastreciever.Alarmreciever;
import com.telvavan.deliverytracker.broadcastreciever.NetworkChangeReceiver;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.LatLngPojo;
import com.telvavan.deliverytracker.pojo.UpdationPojo;
import com.telvavan.deliverytracker.services.ActivityRecognitionIntentService;
import com.telvavan.deliverytracker.services.FloatingButtonService;
import com.telvavan.deliverytracker.services.TrackingService;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;
import com.telvavan.sdk.DatabaseAccess;
import com.telvavan.sdk.TransporterDb;
import com.telvavan.sdk.TransporterService;
import com.telvavan.sdk.modal.TrackingPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    Application app;
    ReadPref readPref;
    SavePref savePref;

    @Before
    public void setUp() throws Exception {
        app = StandIn.freshServerAndDevice();
        readPref = new ReadPref(app);
        savePref = new SavePref(app);
        savePref.saveBikerCode("RAVI01");
        savePref.saveLogin(true);
        // DatabaseAccess keeps the context of its first caller for the process; each test has a new one.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Stamps the fix with the current wall-clock and elapsed-realtime times, so it carries the
     * moment it was taken.
     */
    private Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void fixesAreStoredThenMovedWithTheDistanceRidden() {
        // The sticky battery broadcast, level 80 on scale 100, is what each stored point reports
        // as battery 80.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ServiceController<TransporterService> transporter = Robolectric.buildService(TransporterService.class).create();
        // Creating the service and broadcasting isMoving true before any fix means both fixes are
        // recorded as moving.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("activity_intent").putExtra("isMoving", true));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(12.9716, 77.5946));
        // Advancing the looper a minute gives the two points different times. The 0.009 degrees of
        // latitude between them is about 1.0 km, the distance checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        shadowOf(locationManager).simulateLocation(fix(12.9806, 77.5946));
        shadowOf(Looper.getMainLooper()).idle();

        List<TrackingPojo> stored = DatabaseAccess.getInstance(app).getTrackingData();
        assertEquals(2, stored.size());
        assertEquals("80", stored.get(0).getBattery());
        assertTrue(stored.get(0).isMoving());
        assertFalse(stored.get(0).getTimeStamp().isEmpty());

        // With kmShouldStore on, one start command moves both points into BikerTrackingDB and
        // empties the DatabaseAccess table. It also keeps the last latitude, 12.9806, and leaves
        // about 1.0 km as the biker km.
        savePref.setkmShouldStore(true);
        Robolectric.buildService(TrackingService.class).startCommand(0, 1);
        ArrayList<LatLngPojo> moved = BikerTrackingDB.getInstance().getData();
        assertEquals(2, moved.size());
        assertEquals("12.9716", moved.get(0).getLat());
        assertEquals("80", moved.get(1).getBattery());
        assertTrue(DatabaseAccess.getInstance(app).getTrackingData().isEmpty());
        assertEquals("12.9806", readPref.getSavedLatitude());
        assertEquals(1.0, Double.parseDouble(readPref.getBikerKm()), 0.01);
        // TrackingService also starts TransporterService.
        assertEquals(TransporterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        transporter.destroy();

        // After an upgrade from version 1 to 2, getTrackingData still reads and returns nothing.
        TransporterDb upgraded = new TransporterDb(app);
        upgraded.onUpgrade(upgraded.getWritableDatabase(), 1, 2);
        assertTrue(DatabaseAccess.getInstance(app).getTrackingData().isEmpty());
    }

    /**
     * Queues what an upload is expected to send: two points, one undelivered update asking for a
     * reschedule, 1.5 km and a tracking id.
     */
    private void queueWork() {
        BikerTrackingDB.getInstance().insertData(new LatLngPojo("12.97", "77.59", "1765000000000", "80"));
        BikerTrackingDB.getInstance().insertData(new LatLngPojo("12.98", "77.60", "1765000060000", "79"));
        BikerTrackingDB.getInstance().insertDeliveryDetails(new UpdationPojo("d2", "AWB1002", "12.9000", "77.5000",
                String.valueOf(System.currentTimeMillis()), "", "", "Undelivered_Attempted", "Request for reschedule",
                "", "", "", "cash", "2030-03-05 23:59:59"));
        savePref.setkmShouldStore(true);
        savePref.saveBikerKm("1.5");
        savePref.saveParentTrackinId("TRK-5001");
    }

    private void connectivityChanged() {
        // The real broadcast goes through the registered receivers, and idling runs their
        // main-looper work.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectingSendsPointsAndUpdatesThenClearsThem() {
        queueWork();
        connectivityChanged();
        // Both tables empty only once the server's answers are handled, so this wait marks the end
        // of the upload.
        StandIn.await(() -> BikerTrackingDB.getInstance().getData().isEmpty()
                && BikerTrackingDB.getInstance().getDeliveryDetails().isEmpty());

        // The server keeps what it received: both points in order, the queued 1.5 km and the
        // tracking id. The stored km then drops to 0, and the Undelivered_Attempted update arrives
        // as Undelivered with its reason, payment mode and reschedule date.
        JsonObject tracking = StandInServer.trackingFor("RAVI01");
        assertEquals(2, tracking.getAsJsonArray("locations").size());
        assertEquals("79", tracking.getAsJsonArray("locations").get(1).getAsJsonObject().get("battery").getAsString());
        assertEquals("1.5", tracking.get("totalkm").getAsString());
        assertEquals("TRK-5001", tracking.get("tracking_id").getAsString());
        assertEquals(0, Double.parseDouble(readPref.getBikerKm()), 1e-9);
        JsonObject delivery = StandInServer.delivery("AWB1002");
        assertEquals("Undelivered", delivery.get("delivery_status").getAsString());
        assertEquals("Request for reschedule", delivery.get("delivery_attempt_subreason").getAsString());
        assertEquals("cash", delivery.get("payment_mode").getAsString());
        assertEquals("2030-03-05 23:59:59", delivery.get("rfr_date").getAsString());
        assertTrue(delivery.get("fake_update").getAsBoolean());
    }

    @Test
    public void whatIsRecordedDuringAnUploadStaysForTheNext() {
        queueWork();
        // Calling onReceive directly starts the upload. The inserts and the km change below happen
        // before the looper runs its answer, so they fall during the upload.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        BikerTrackingDB.getInstance().insertData(new LatLngPojo("12.99", "77.61", "1765000120000", "78"));
        BikerTrackingDB.getInstance().insertDeliveryDetails(new UpdationPojo("d3", "AWB1003", "12.9352", "77.6245",
                String.valueOf(System.currentTimeMillis()), "1200", "", "Delivered", "", "Meena Iyer", "self", "", "cash", ""));
        savePref.saveBikerKm("2.25");
        // Only what was sent is removed, so the third point and the d3 update remain. The km drops
        // by the 1.5 sent, 2.25 - 1.5 = 0.75, instead of being reset.
        StandIn.await(() -> BikerTrackingDB.getInstance().getData().size() == 1
                && BikerTrackingDB.getInstance().getDeliveryDetails().size() == 1);
        assertEquals("12.99", BikerTrackingDB.getInstance().getData().get(0).getLat());
        assertEquals("AWB1003", BikerTrackingDB.getInstance().getDeliveryDetails().get(0).getAwb());
        assertEquals(0.75, Double.parseDouble(readPref.getBikerKm()), 1e-9);
    }

    @Test
    public void failedOrLoggedOutSyncKeepsEverything() {
        queueWork();
        StandInServer.setFailing(true);
        connectivityChanged();
        // track_update turning true marks the failed attempt as handled; the second await idles
        // the looper once more for anything queued after it.
        StandIn.await(() -> app.getSharedPreferences("delivery_tracker", 0).getBoolean("track_update", false));
        StandIn.await(() -> true);
        // A failed upload deletes nothing and leaves the km at 1.5.
        assertEquals(2, BikerTrackingDB.getInstance().getData().size());
        assertEquals(1, BikerTrackingDB.getInstance().getDeliveryDetails().size());
        assertEquals("1.5", readPref.getBikerKm());

        StandInServer.setFailing(false);
        // Logged out, even a working server gets nothing: after 1.5 seconds of idling, no tracking
        // exists for RAVI01 and the update is still queued.
        savePref.saveLogin(false);
        connectivityChanged();
        long end = System.currentTimeMillis() + 1500;
        StandIn.await(() -> System.currentTimeMillis() > end);
        assertNull(StandInServer.trackingFor("RAVI01"));
        assertEquals(1, BikerTrackingDB.getInstance().getDeliveryDetails().size());
    }

    @Test
    public void confidentActivitiesTellWhetherTheBikerMoves() throws Exception {
        List<Boolean> heard = new ArrayList<>();
        // Records each isMoving value the service broadcasts, in order.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getBooleanExtra("isMoving", false));
            }
        }, new IntentFilter("activity_intent"));
        // STILL at 71, IN_VEHICLE at 71 and IN_VEHICLE at 70 are expected to yield false, true and
        // no broadcast: only confidence above 70 is reported, with STILL as not moving.
        int[][] cases = {{DetectedActivity.STILL, 71}, {DetectedActivity.IN_VEHICLE, 71}, {DetectedActivity.IN_VEHICLE, 70}};
        for (int[] activity : cases) {
            ActivityRecognitionResult result = new ActivityRecognitionResult(
                    Collections.singletonList(new DetectedActivity(activity[0], activity[1])), 1L, 1L);
            Intent intent = new Intent(app, ActivityRecognitionIntentService.class)
                    .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
            ActivityRecognitionIntentService service = Robolectric.buildService(ActivityRecognitionIntentService.class).create().get();
            // onHandleIntent is invoked by reflection on a created service, so each intent is
            // handled synchronously on the test thread.
            java.lang.reflect.Method handle = ActivityRecognitionIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), heard);
    }

    @Test
    public void alarmAndBootStartTrackingOnlyWhenLoggedIn() {
        new Alarmreciever().onReceive(app, new Intent());
        // For a logged-in biker, the alarm receiver starts TrackingService.
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        Intent service;
        // Draining collects every service the boot broadcast started and leaves the queue empty
        // for the logged-out check.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(TrackingService.class.getName()));
        assertTrue(started.contains(TransporterService.class.getName()));

        savePref.saveLogin(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With login off, boot starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bubbleTapOpensTheListAndGoesAway() {
        ServiceController<FloatingButtonService> controller = Robolectric.buildService(FloatingButtonService.class).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // On creation the service adds exactly one view, its button, as an application overlay.
        assertEquals(1, windowManager.getViews().size());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) windowManager.getViews().get(0).getLayoutParams()).type);
        // A tap opens MainActivity without a fresh login, stops the service from inside and
        // removes the overlay.
        windowManager.getViews().get(0).performClick();
        Intent main = StandIn.started(MainActivity.class);
        assertFalse(main.getBooleanExtra("freshLogin", true));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(windowManager.getViews().isEmpty());
    }
}
