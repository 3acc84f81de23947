/*
 * Uploads locally stored tracking points and delivery updates when connectivity changes and the
 * user is logged in. onReceive checks that Wi-Fi or mobile data is connected. Each sync method
 * then reads its rows from BikerTrackingDB, builds a JSON array from the list field it just
 * loaded, and queues a Volley POST. Each request remembers how many rows it sent and, on success,
 * passes that count to the database delete call; on failure everything stays for the next
 * broadcast. sendTrackData also subtracts the distance it sent from the stored kilometre total and
 * toggles the track-update flag around the request.
 */
package com.telvavan.deliverytracker.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvavan.deliverytracker.StringUtil;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.LatLngPojo;
import com.telvavan.deliverytracker.pojo.UpdationPojo;
import com.telvavan.sdk.NetworkAvailablity;
import com.telvavan.sdk.StringRequest;
import com.telvavan.deliverytracker.server_communication.VolleySingleton;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {
    ReadPref readPref;
    SavePref savePref;

    Context mContext;

    ArrayList<LatLngPojo> dbDataList;
    ArrayList<UpdationPojo> updationList;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Kept for the sync methods and for the requests they queue, whose listeners run after
        // onReceive returns.
        this.mContext=context;
        readPref = new ReadPref(context);
        savePref=new SavePref(context);

        // sendTrackData reloads dbDataList before building its payload, so this early read does
        // not decide what is sent.
        dbDataList = BikerTrackingDB.getInstance().getData();

        if(readPref.isLogin()) {

            final ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo returns null for a transport the device lacks, hence the null checks;
            // either connected transport is enough.
            final NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {

                // The two syncs are independent: each repeats its own availability check and
                // queues its own request.
                autoSync();

                autoSyncDeliveryUpdates();

                System.out.println("Rowan  internet ");

                Log.d("Rowan Network ", "Flag No 1");

            }
        }
    }

    public void autoSync() { // For sync track data

        if(NetworkAvailablity.chkStatus(mContext)){
            ArrayList<LatLngPojo> sendLatLngPojos=BikerTrackingDB.getInstance().getData();
            // An empty table queues no request.
            if(sendLatLngPojos.size()>0) {
                sendTrackData();
            }
        }
    }

    public void autoSyncDeliveryUpdates() {// For sync delievery update data

        if(NetworkAvailablity.chkStatus(mContext)){
            ArrayList<UpdationPojo> sendUpdationPojos=BikerTrackingDB.getInstance().getDeliveryDetails();

            if(sendUpdationPojos.size()>0) {
                sendDeliveryUpdates();
            }
        }
    }

    /**
     * Reads the stored counter, adds one and saves it back.
     */
    public void increaseCounter() {
        int counter = readPref.getcounter();
        counter++;

        savePref.saveCounter(counter);
    }


    public  void sendTrackData(){
        // False while this upload is pending; both the success and the error listener set it back
        // to true.
        savePref.setTrackUpdate(false);
        dbDataList = BikerTrackingDB.getInstance().getData();
        // What this upload carries, so that points and distance added while it is in flight stay.
        final int sentPoints = dbDataList.size();
        // An empty stored total counts as 0; any other text must parse as a double, or parseDouble
        // throws NumberFormatException.
        final double sentKm = readPref.getBikerKm().isEmpty() ? 0 : Double.parseDouble(readPref.getBikerKm());


        Map<String, String> params = new HashMap<>();
        params.put("biker_code", readPref.getBikerCode());
        // Total distance and tracking id go out only when kmShouldStore() is true; the location
        // list is always sent.
        if(readPref.kmShouldStore()) {
            params.put("totalkm", readPref.getBikerKm());
            params.put("tracking_id", readPref.getParentTrackingId());
        }

        // Built from dbDataList as reloaded above, so the payload holds exactly sentPoints
        // entries.
        params.put("locations",JsonArray());

        System.out.println("Rowan track : "+params);

        String baseUrl =  "https://tracking-server.example/send-tracking-data";

        System.out.println("Rowan urll "+baseUrl);

        StringRequest sendtrackRequest = new StringRequest<>(Request.Method.POST,
                baseUrl,null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.i("RESPONSEDATA",response.toString());
                        // On success the points sent are deleted and the distance sent is taken
                        // off, so the next upload carries only what came after.
                        BikerTrackingDB.getInstance().deleteData(sentPoints);

                        savePref.setTrackUpdate(true);
                        // Subtracts what was sent from the current total: with 12.5 sent and the
                        // total grown to 14.0 meanwhile, 1.5 is saved.
                        double km = readPref.getBikerKm().isEmpty() ? 0 : Double.parseDouble(readPref.getBikerKm());
                        savePref.saveBikerKm(String.valueOf(km - sentKm));

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError",error.toString());
                // No rows are deleted and the total is left alone, so the same points and distance
                // are sent again on the next upload.
                savePref.setTrackUpdate(true);
            }
        },params,mContext);

        // The timeout is StringUtil.NETWORK_TIMEOUT, 300000 ms: five minutes per attempt, with
        // Volley's default retry count and backoff.
        sendtrackRequest.setRetryPolicy(new DefaultRetryPolicy(
                StringUtil.NETWORK_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(mContext).addToRequestQueue(sendtrackRequest,"");


    }
    /**
     * One JSON object per stored point, in list order; an empty list gives an empty array.
     */
    public String JsonArray() {

        JSONArray jsonArray = new JSONArray();

        for(int a=0;a<dbDataList.size();a++) {
            jsonArray.put(makeJSonObj(a));
        }

        return jsonArray.toString();
    }

    /**
     * Each object carries lat, lng, time and battery from point i, plus the device model from
     * preferences repeated in every entry. On a JSONException the error is printed and the object
     * is returned with whatever fields were set before it.
     */
    public JSONObject makeJSonObj(int i) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("lat", dbDataList.get(i).getLat());
            jsonObject.put("lng", dbDataList.get(i).getLng());
            jsonObject.put("time", dbDataList.get(i).getTimeStamp());
            jsonObject.put("battery",dbDataList.get(i).getBattery());
            jsonObject.put("model_no",readPref.getModel());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void sendDeliveryUpdates() {

        Log.e("Rowan///////////","Reciever");
        // Must be loaded before deliveryUpdatesJsonArray(), which reads updationList.
        updationList = BikerTrackingDB.getInstance().getDeliveryDetails();
        // Counted from the same list the payload is built from, so the delete on success matches
        // what went out.
        final int sentUpdates = updationList.size();


        Map<String, String> params = new HashMap<>();
        params.put("data", deliveryUpdatesJsonArray());

        Log.e("Rowan Delivery Detail ", params.toString());

        String baseUrl =  "https://tracking-server.example/delivery-updation";

        Log.e("Rowan urll ", baseUrl);

        StringRequest sendUpdatesRequest = new StringRequest<>(Request.Method.POST,
                baseUrl, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.e("Rowan Check", response.toString());
                        // The updates sent are cleared only after the server answers, and ones
                        // queued since stay. On error they are kept for the next attempt.
                        BikerTrackingDB.getInstance().deleteDeliveryDetails(sentUpdates);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Rowan VolleyError", error.toString());
            }

        }, params, mContext);

        // Same timeout and retry settings as the tracking upload.
        sendUpdatesRequest.setRetryPolicy(new DefaultRetryPolicy(
                StringUtil.NETWORK_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(mContext).addToRequestQueue(sendUpdatesRequest,"");

    }

    /**
     * One object per queued update, in list order.
     */
    public String deliveryUpdatesJsonArray() {

        JSONArray jsonArray = new JSONArray();

        for(int a=0;a<updationList.size();a++) {
            jsonArray.put(makeDeliveryUpdateJSonObj(a));
        }

        return jsonArray.toString();
    }

    /**
     * Maps update i onto the server's keys; for example getCod() goes out as "amount" and
     * getReceiver_name() as "receiver". On a JSONException the error is printed and the partly
     * filled object is returned.
     */
    public JSONObject makeDeliveryUpdateJSonObj(int i) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("awb",updationList.get(i).getAwb());
            jsonObject.put("_id", updationList.get(i).get_id());
            jsonObject.put("lat", updationList.get(i).getLat());
            jsonObject.put("lng", updationList.get(i).getLng());
            jsonObject.put("time", updationList.get(i).getTimeStamp());
            jsonObject.put("delivery_attempt_code", updationList.get(i).getDelivery_attempt_code());
            jsonObject.put("delivery_attempt_subreason", updationList.get(i).getDelivery_attempt_sub_reason());
            jsonObject.put("amount", updationList.get(i).getCod());
            jsonObject.put("notes", updationList.get(i).getNotes());
            jsonObject.put("receiver", updationList.get(i).getReceiver_name());
            jsonObject.put("receiver_by_relation", updationList.get(i).getReceived_by_relation());
            jsonObject.put("receiver_phone", updationList.get(i).getReceiver_phone());
            jsonObject.put("payment_mode", updationList.get(i).getPayment_mode());
            jsonObject.put("rfr_date", updationList.get(i).getRfr_date());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
