/*
 * A single SQLite helper over three tables. track and delivery_update act as upload queues: rows
 * are appended, read in rowid order, and deleted from the oldest end by the count an upload sent.
 * drs holds one JSON string per date. init must run before getInstance is used, and MainActivity
 * and TrackingService reach the store only through that instance.
 */
package com.telvavan.deliverytracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvavan.deliverytracker.pojo.LatLngPojo;
import com.telvavan.deliverytracker.pojo.UpdationPojo;

import java.util.ArrayList;

/**
 * The app's own store: track points and delivery updates waiting to be sent, and each day's DRS
 * JSON. The Application class hands it the context once through init.
 */
public class BikerTrackingDB extends SQLiteOpenHelper {
    private static final String DBNAME = "BikerTrackingDB";
    /**
     * The column order defines the delivery_update table and must stay in line with the row array
     * in insertDeliveryDetails and with the getString indexes and UpdationPojo argument order in
     * getDeliveryDetails.
     */
    private static final String[] UPDATE_COLUMNS = {"_id", "awb", "lat", "lng", "timeStamp", "cod", "notes",
            "delivery_attempt_code", "delivery_attempt_sub_reason", "receiver_name", "received_by_relation",
            "receiver_phone", "payment_mode", "rfr_date"};
    /**
     * Null until init runs, so getInstance returns null if it is called before the Application's
     * onCreate.
     */
    private static BikerTrackingDB instance;

    private BikerTrackingDB(Context context) {
        super(context, DBNAME, null, 1);
    }

    /**
     * Calling init again closes the old helper before replacing it; the application context is
     * kept, so the helper holds no activity.
     */
    public static void init(Context context) {
        if (instance != null) {
            instance.close();
        }
        instance = new BikerTrackingDB(context.getApplicationContext());
    }

    public static BikerTrackingDB getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is declared as a key, so the queue order comes from SQLite's implicit rowid.
        db.execSQL("CREATE TABLE track(lat TEXT, lng TEXT, timeStamp TEXT, battery TEXT)");
        // String.join puts " TEXT, " between names and the trailing " TEXT" types the last one,
        // giving "_id TEXT, awb TEXT, … rfr_date TEXT": all fourteen columns are TEXT.
        db.execSQL("CREATE TABLE delivery_update(" + String.join(" TEXT, ", UPDATE_COLUMNS) + " TEXT)");
        // date is the primary key, so each day holds at most one DRS row.
        db.execSQL("CREATE TABLE drs(date TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(LatLngPojo latLngPojo) {
        ContentValues values = new ContentValues();
        values.put("lat", latLngPojo.getLat());
        values.put("lng", latLngPojo.getLng());
        values.put("timeStamp", latLngPojo.getTimeStamp());
        values.put("battery", latLngPojo.getBattery());
        getWritableDatabase().insert("track", null, values);
    }

    /**
     * Stored track points in the order they were recorded.
     */
    public ArrayList<LatLngPojo> getData() {
        ArrayList<LatLngPojo> list = new ArrayList<>();
        // Ordering by rowid keeps insertion order, which deleteData relies on when it removes the
        // first count rows.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT lat, lng, timeStamp, battery FROM track ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            list.add(new LatLngPojo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes the oldest count track points, the ones an upload sent.
     */
    public void deleteData(int count) {
        // Deleting by count rather than by id keeps points added after a read: if getData returned
        // five rows and a sixth arrived during the upload, deleteData(5) leaves the sixth. In
        // SQLite a count of 0 deletes nothing, and a negative LIMIT means no limit.
        getWritableDatabase().execSQL("DELETE FROM track WHERE rowid IN (SELECT rowid FROM track ORDER BY rowid LIMIT ?)",
                new Object[]{count});
    }

    public void insertDeliveryDetails(UpdationPojo pojo) {
        String[] row = {pojo.get_id(), pojo.getAwb(), pojo.getLat(), pojo.getLng(), pojo.getTimeStamp(), pojo.getCod(),
                pojo.getNotes(), pojo.getDelivery_attempt_code(), pojo.getDelivery_attempt_sub_reason(),
                pojo.getReceiver_name(), pojo.getReceived_by_relation(), pojo.getReceiver_phone(),
                pojo.getPayment_mode(), pojo.getRfr_date()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < UPDATE_COLUMNS.length; i++) {
            // The i-th column receives the i-th getter value; a null value is stored as SQL NULL.
            values.put(UPDATE_COLUMNS[i], row[i]);
        }
        getWritableDatabase().insert("delivery_update", null, values);
    }

    /**
     * Queued delivery updates, oldest first.
     */
    public ArrayList<UpdationPojo> getDeliveryDetails() {
        ArrayList<UpdationPojo> list = new ArrayList<>();
        // The columns come back in UPDATE_COLUMNS order, which is why indexes 0 to 13 map straight
        // onto the constructor arguments.
        Cursor c = getReadableDatabase().query("delivery_update", UPDATE_COLUMNS, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            list.add(new UpdationPojo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                    c.getString(11), c.getString(12), c.getString(13)));
        }
        c.close();
        return list;
    }

    /**
     * Deletes the oldest count queued updates, the ones an upload sent.
     */
    public void deleteDeliveryDetails(int count) {
        // Same oldest-first removal by count as deleteData, applied to the update queue.
        getWritableDatabase().execSQL("DELETE FROM delivery_update WHERE rowid IN (SELECT rowid FROM delivery_update ORDER BY rowid LIMIT ?)",
                new Object[]{count});
    }

    /**
     * The DRS JSON kept for that day, or "" when there is none.
     */
    public String getDrsData(String date) {
        // The date must be in the exact format it was stored under, here ReadPref.todayDate.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM drs WHERE date = ?", new String[]{date});
        String json = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return json;
    }

    public void insertorUpdate(String date, String json) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("json", json);
        // CONFLICT_REPLACE swaps out an existing row with the same date, so saving twice on one
        // day keeps only the latest JSON.
        getWritableDatabase().insertWithOnConflict("drs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
