/*
 * Typed getters over the shared preferences file that SavePref writes, each reading one fixed key.
 * Missing values fall back to defaults: "" for strings, 0 for numbers and false for flags, and
 * callers such as TrackingService and MainActivity treat those defaults as "not set". The key and
 * type in each getter must match the one SavePref writes with.
 */
package com.telvavan.deliverytracker.shared_prefernces;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads what SavePref stores, each value under the key it is saved under. Unset strings read as "".
 */
public class ReadPref {
    SharedPreferences preferences;

    public ReadPref(Context context) {
        // Uses SavePref.PREF_NAME, so both classes open the same file.
        preferences = context.getSharedPreferences(SavePref.PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getBikerCode() {
        return preferences.getString("biker_code", "");
    }

    /**
     * Holds the running distance as the text form of a double, such as "3.0"; TrackingService
     * parses it and treats "" as 0.
     */
    public String getBikerKm() {
        return preferences.getString("biker_km", "");
    }

    public String getBikerList() {
        return preferences.getString("biker_list", "");
    }

    public String getCBStatus() {
        return preferences.getString("cb_status", "");
    }

    public String getCOD() {
        return preferences.getString("cod", "");
    }

    public String getDateForCall() {
        return preferences.getString("date_for_call", "");
    }

    public String getDeliveredList() {
        return preferences.getString("delivered_list", "");
    }

    public String getDeliveryAttempCode() {
        return preferences.getString("delivery_attempt_code", "");
    }

    public String getDeliveryAttemptSubReason() {
        return preferences.getString("delivery_attempt_subreason", "");
    }

    public String getEventDate() {
        return preferences.getString("event_date", "");
    }

    public String getFcmId() {
        return preferences.getString("fcm_id", "");
    }

    public String getImei() {
        return preferences.getString("imei", "");
    }

    public String getLastCalledAWB() {
        return preferences.getString("last_called_awb", "");
    }

    /**
     * Reads the "phone" key written by savePhoneNo.
     */
    public String getMobileNo() {
        return preferences.getString("phone", "");
    }

    public String getModel() {
        return preferences.getString("model", "");
    }

    public String getNotes() {
        return preferences.getString("notes", "");
    }

    /**
     * Filled from the DRS when the biker is "In Transit".
     */
    public String getParentTrackingId() {
        return preferences.getString("parent_tracking_id", "");
    }

    public String getPaymentMode() {
        return preferences.getString("payment_mode", "");
    }

    public String getPaymentReceivedList() {
        return preferences.getString("payment_received_list", "");
    }

    public String getRFRdate() {
        return preferences.getString("rfr_date", "");
    }

    public String getReceiverName() {
        return preferences.getString("receiver_name", "");
    }

    public String getReceiverPhone() {
        return preferences.getString("receiver_phone", "");
    }

    public String getReceiverRelation() {
        return preferences.getString("receiver_relation", "");
    }

    public String getSavedImage() {
        return preferences.getString("saved_image", "");
    }

    /**
     * "" until TrackingService saves its first position; that empty value is how it knows no
     * earlier point exists.
     */
    public String getSavedLatitude() {
        return preferences.getString("latitude", "");
    }

    public String getSavedLongitude() {
        return preferences.getString("longitude", "");
    }

    public String getUndeliveredList() {
        return preferences.getString("undelivered_list", "");
    }

    public String getbikerStatus() {
        return preferences.getString("biker_status", "");
    }

    public String getcallCheckList() {
        return preferences.getString("call_check_list", "");
    }

    /**
     * Read as an int, unlike getCOD, which reads a separate string key.
     */
    public int getFinalCod() {
        return preferences.getInt("final_cod", 0);
    }

    /**
     * 0 when no call time has been saved.
     */
    public long getLastCallTime() {
        return preferences.getLong("last_call_time", 0);
    }

    public int getVirtualListIndex() {
        return preferences.getInt("virtual_list_index", 0);
    }

    public int getcounter() {
        return preferences.getInt("counter", 0);
    }

    public boolean isLogin() {
        return preferences.getBoolean("login", false);
    }

    public boolean isSigned() {
        return preferences.getBoolean("signed", false);
    }

    /**
     * false until MainActivity sees the "In Transit" status.
     */
    public boolean kmShouldStore() {
        return preferences.getBoolean("km_should_store", false);
    }

    /**
     * Today as yyyy-MM-dd, the key the day's DRS is kept under.
     */
    public String todayDate() {
        // A new formatter on each call, using the device's default time zone and locale, so no
        // instance is shared between threads. After midnight the key changes, so MainActivity
        // finds no stored DRS and fetches again.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
