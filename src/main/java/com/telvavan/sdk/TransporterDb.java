/*
 * SQLiteOpenHelper for the database "TransporterDB", schema version 1, which creates the Tracking
 * table the first time the database is opened.
 */
package com.telvavan.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TransporterDb extends SQLiteOpenHelper {
    private static final String DBNAME="TransporterDB";
    private static final int DB_VERSION=1;


    public TransporterDb(Context context){
        super(context,DBNAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DatabaseAccess.getTrackingData reads these columns by index, lat at 0 through altitude
        // at 10. The table has no declared key, so identical fixes are stored as separate rows.
        String CREATE_TABLE="CREATE TABLE Tracking(lat TEXT, lng TEXT, timeStamp TEXT, " +
                "battery TEXT, speed TEXT, isSpeed BOOLEAN, velocity TEXT, bearing TEXT, accuracy TEXT, locationtime TEXT, altitude TEXT);";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the Tracking table and every stored row, then makes it afresh.
        db.execSQL("DROP TABLE IF EXISTS Tracking");
        onCreate(db);

    }
}
