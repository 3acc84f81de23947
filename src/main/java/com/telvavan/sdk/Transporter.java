/*
 * Checks and asks for what location tracking needs: both fine and coarse location permission, and
 * GPS or network location switched on. The answers to both requests come back to the calling
 * activity, tagged with the two request codes.
 */
package com.telvavan.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * What tracking needs before it starts: the location permissions and location turned on. The
 * request codes are those the calling activity waits for.
 */
public class Transporter {
    /**
     * The activity's permission result arrives tagged with this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    public static final int LOCATION_SETTINGS_REQUEST_CODE = 199;
    /**
     * Both permissions are always checked and requested together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Returns false as soon as either permission is missing, and true only when both are granted.
     */
    public static boolean checkSelfPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * True if either GPS or network location is on, so one provider is enough.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the location settings; the activity hears back in onActivityResult.
     */
    public static void requestLocationSettings(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST_CODE);
    }
}
