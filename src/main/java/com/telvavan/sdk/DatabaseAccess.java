/*
 * Process-wide singleton over TransporterDb that inserts, reads back and deletes rows of the
 * Tracking table. Each public method opens the writable database itself and closes it when done,
 * so callers never call open or close first.
 */
package com.telvavan.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvavan.sdk.modal.TrackingPojo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new TransporterDb(context);

    }

    /**
     * Only the context from the first call goes into the helper, and later contexts are ignored.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        // The first call creates the database file and the Tracking table through
        // TransporterDb.onCreate.
        this.database = this.openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Errors are only logged, so the caller cannot tell whether the row was stored.
     * database.insert returns -1 on failure, and that shows up in the success log.
     */
    public void insertTrackingData(TrackingPojo trackingPojo) {
        try {
            open();
            ContentValues contentValues = new ContentValues();
            contentValues.put("lat", trackingPojo.getLat());
            contentValues.put("lng", trackingPojo.getLng());
            contentValues.put("timeStamp", trackingPojo.getTimeStamp());
            contentValues.put("battery", trackingPojo.getBattery());
            contentValues.put("speed", trackingPojo.getSpeed());
            // The moving flag goes into the isSpeed column, which holds it as 1 or 0.
            contentValues.put("isSpeed", trackingPojo.isMoving());
            contentValues.put("velocity", trackingPojo.getVelocity());
            contentValues.put("bearing", trackingPojo.getBearing());
            contentValues.put("accuracy", trackingPojo.getAccuracy());
            contentValues.put("locationtime", trackingPojo.getLocationTime());
            contentValues.put("altitude", trackingPojo.getAltitude());

            long insert = database.insert("Tracking", null, contentValues);
            Log.d("insert success", "true" + insert);

            close();
        } catch (Exception e) {
            Log.d("insert fail", e.toString());

        }


    }

    /**
     * Columns are read by position, so the column order in TransporterDb.onCreate and these
     * indexes must change together. On an empty table, moveToFirst leaves the cursor after the
     * last row and an empty list is returned.
     */
    public List<TrackingPojo> getTrackingData() {

        List<TrackingPojo> trackingPojos = new ArrayList<>();
        open();
        Cursor cursor = database.rawQuery("SELECT * FROM Tracking", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrackingPojo trackingPojo = new TrackingPojo();
            trackingPojo.setLat(cursor.getString(0));
            trackingPojo.setLng(cursor.getString(1));
            trackingPojo.setTimeStamp(cursor.getString(2));
            trackingPojo.setBattery(cursor.getString(3));
            trackingPojo.setSpeed(cursor.getString(4));
            // Column 5 is isSpeed, whether the biker was moving.
            trackingPojo.setMoving(cursor.getInt(5) > 0);
            trackingPojo.setVelocity(cursor.getString(6));
            trackingPojo.setBearing(cursor.getString(7));
            trackingPojo.setAccuracy(cursor.getString(8));
            trackingPojo.setLocationTime(cursor.getString(9));
            trackingPojo.setAltitude(cursor.getString(10));
            trackingPojos.add(trackingPojo);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return trackingPojos;

    }

    /**
     * Removes every row but keeps the table, and any error is ignored.
     */
    public void deleteData() {
        try {
            open();
            database.execSQL("DELETE FROM Tracking");
            database.close();
            close();
        } catch (Exception e) {
        }

    }
}
