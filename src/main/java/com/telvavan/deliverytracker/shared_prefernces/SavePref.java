/*
 * Writes the app's persisted state as single key-value pairs into the preferences file that
 * ReadPref reads. Each setter puts one value and calls apply at once, so the value is in memory
 * right away and reaches disk in the background. Keys, and the type each key is written with, must
 * match ReadPref's getters, because a key written as one type and read with another getter makes
 * SharedPreferences throw ClassCastException.
 */
package com.telvavan.deliverytracker.shared_prefernces;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the app's state in one preferences file, which ReadPref reads under the same keys.
 */
public class SavePref {
    /**
     * Package-private so that ReadPref opens the same file by the same name.
     */
    static final String PREF_NAME = "delivery_tracker";
    /**
     * One editor per instance, reused by every setter; each apply commits the pending put, so
     * edits do not pile up between calls.
     */
    SharedPreferences.Editor editor;

    public SavePref(Context context) {
        editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    }

    public void saveBikerCode(String value) {
        editor.putString("biker_code", value).apply();
    }

    /**
     * Stored as text; TrackingService writes String.valueOf of its double total here.
     */
    public void saveBikerKm(String value) {
        editor.putString("biker_km", value).apply();
    }

    public void saveBikerList(String value) {
        editor.putString("biker_list", value).apply();
    }

    public void saveBikerName(String value) {
        editor.putString("biker_name", value).apply();
    }

    /**
     * MainActivity saves the parent status from each successful DRS reply.
     */
    public void saveBikerStatus(String value) {
        editor.putString("biker_status", value).apply();
    }

    public void saveCOD(String value) {
        editor.putString("cod", value).apply();
    }

    public void saveCallCheckList(String value) {
        editor.putString("call_check_list", value).apply();
    }

    public void saveCompanyName(String value) {
        editor.putString("company_name", value).apply();
    }

    public void saveDeliveredList(String value) {
        editor.putString("delivered_list", value).apply();
    }

    public void saveDeliveryAttempCode(String value) {
        editor.putString("delivery_attempt_code", value).apply();
    }

    public void saveDeliveryAttemptSubReason(String value) {
        editor.putString("delivery_attempt_subreason", value).apply();
    }

    public void saveEventDate(String value) {
        editor.putString("event_date", value).apply();
    }

    public void saveFakeCount(String value) {
        editor.putString("fake_count", value).apply();
    }

    public void saveIMEI(String value) {
        editor.putString("imei", value).apply();
    }

    public void saveImage(String value) {
        editor.putString("saved_image", value).apply();
    }

    public void saveLastCalledAWB(String value) {
        editor.putString("last_called_awb", value).apply();
    }

    /**
     * Saved together with saveLongitude by TrackingService after each batch; the pair is the
     * starting point for the next distance.
     */
    public void saveLatitude(String value) {
        editor.putString("latitude", value).apply();
    }

    public void saveLongitude(String value) {
        editor.putString("longitude", value).apply();
    }

    public void saveLoginDate(String value) {
        editor.putString("login_date", value).apply();
    }

    public void saveModel(String value) {
        editor.putString("model", value).apply();
    }

    public void saveNotes(String value) {
        editor.putString("notes", value).apply();
    }

    public void saveParentTrackinId(String value) {
        editor.putString("parent_tracking_id", value).apply();
    }

    public void savePaymentMode(String value) {
        editor.putString("payment_mode", value).apply();
    }

    public void savePaymentReceivedList(String value) {
        editor.putString("payment_received_list", value).apply();
    }

    /**
     * Written under "phone", the key getMobileNo reads.
     */
    public void savePhoneNo(String value) {
        editor.putString("phone", value).apply();
    }

    public void saveRFRdate(String value) {
        editor.putString("rfr_date", value).apply();
    }

    public void saveReceiverName(String value) {
        editor.putString("receiver_name", value).apply();
    }

    public void saveReceiverPhone(String value) {
        editor.putString("receiver_phone", value).apply();
    }

    public void saveReceiverRelation(String value) {
        editor.putString("receiver_relation", value).apply();
    }

    public void saveRecentImagePath(String value) {
        editor.putString("recent_image_path", value).apply();
    }

    public void saveUndeliveredList(String value) {
        editor.putString("undelivered_list", value).apply();
    }

    public void saveUserid(String value) {
        editor.putString("user_id", value).apply();
    }

    public void savedateForCall(String value) {
        editor.putString("date_for_call", value).apply();
    }

    /**
     * Stored with putLong; reading this key back with getInt would throw ClassCastException.
     */
    public void saveActiveProfile(long value) {
        editor.putLong("active_profile", value).apply();
    }

    public void saveCounter(int value) {
        editor.putInt("counter", value).apply();
    }

    /**
     * An int under "final_cod", separate from the string "cod" key that saveCOD writes.
     */
    public void saveFInalCod(int value) {
        editor.putInt("final_cod", value).apply();
    }

    public void saveVirtualListIndex(int value) {
        editor.putInt("virtual_list_index", value).apply();
    }

    public void saveLastCalltime(long value) {
        editor.putLong("last_call_time", value).apply();
    }

    /**
     * putFloat, so this key must be read back with getFloat.
     */
    public void saveDepotLat(float value) {
        editor.putFloat("depot_lat", value).apply();
    }

    public void saveDepotLng(float value) {
        editor.putFloat("depot_lng", value).apply();
    }

    public void saveLogin(boolean value) {
        editor.putBoolean("login", value).apply();
    }

    public void saveSign(boolean value) {
        editor.putBoolean("signed", value).apply();
    }

    public void setTrackUpdate(boolean value) {
        editor.putBoolean("track_update", value).apply();
    }

    /**
     * Turned on by MainActivity when the DRS status is "In Transit"; TrackingService saves the km
     * only while it is true.
     */
    public void setkmShouldStore(boolean value) {
        editor.putBoolean("km_should_store", value).apply();
    }
}
