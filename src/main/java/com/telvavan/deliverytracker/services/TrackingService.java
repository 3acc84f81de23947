/*
 * Runs briefly on each start, for example from an alarm: it restarts the SDK's TransporterService,
 * copies the SDK's buffered fixes into BikerTrackingDB, then stops itself. The last saved latitude
 * and longitude and the biker km are kept in shared preferences, so the distance sum continues
 * across runs. It reads the km storage switch that MainActivity turns on, and it relies on
 * BikerTrackingDB having been initialised by the Application.
 */
package com.telvavan.deliverytracker.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.LatLngPojo;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;
import com.telvavan.sdk.DatabaseAccess;
import com.telvavan.sdk.TransporterService;
import com.telvavan.sdk.modal.TrackingPojo;

import java.util.List;

/**
 * Each start makes sure TransporterService records fixes, then moves the points it stored into
 * BikerTrackingDB, keeps the last one as the biker's position and, while km storage is on, adds
 * the distance ridden to the biker km.
 */
public class TrackingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling startService on a service that is already running only delivers another start
        // command to it.
        startService(new Intent(this, TransporterService.class));
        moveTrackingData();
        if (intent != null) {
            // If a WakefulBroadcastReceiver started this service, this releases the wake lock it
            // took; the null check covers a start without an intent.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        // stopSelf(startId) only stops the service when no newer start has arrived meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void moveTrackingData() {
        ReadPref readPref = new ReadPref(this);
        SavePref savePref = new SavePref(this);
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        List<TrackingPojo> points = databaseAccess.getTrackingData();
        // With no new points, the saved position and km stay unchanged.
        if (points.isEmpty()) {
            return;
        }
        // An unset km reads as "" and is treated as 0.
        double km = readPref.getBikerKm().isEmpty() ? 0 : Double.parseDouble(readPref.getBikerKm());
        // Starts from the position saved by the previous run, so the first point of this batch is
        // measured from the last point of the one before.
        String lastLat = readPref.getSavedLatitude();
        String lastLng = readPref.getSavedLongitude();
        for (TrackingPojo point : points) {
            BikerTrackingDB.getInstance().insertData(new LatLngPojo(point.getLat(), point.getLng(), point.getTimeStamp(), point.getBattery()));
            // An empty saved latitude means no earlier point exists, so the first point ever only
            // sets the position and adds no distance.
            if (!lastLat.isEmpty()) {
                float[] meters = new float[1];
                Location.distanceBetween(Double.parseDouble(lastLat), Double.parseDouble(lastLng),
                        Double.parseDouble(point.getLat()), Double.parseDouble(point.getLng()), meters);
                // distanceBetween returns metres; for example, a saved km of 2.5 plus hops of 300
                // m and 200 m gives 3.0.
                km += meters[0] / 1000.0;
            }
            lastLat = point.getLat();
            lastLng = point.getLng();
        }
        // Cleared only after every point has been copied into BikerTrackingDB.
        databaseAccess.deleteData();
        savePref.saveLatitude(lastLat);
        savePref.saveLongitude(lastLng);
        // Position is saved either way, but the distance only when km storage is on, so rides
        // before "In Transit" do not count.
        if (readPref.kmShouldStore()) {
            savePref.saveBikerKm(String.valueOf(km));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
