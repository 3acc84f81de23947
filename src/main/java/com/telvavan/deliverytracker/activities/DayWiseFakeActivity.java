/*
 * Shows the rider's deliveries that were completed as undelivered and carry the fake-update flag,
 * in a list titled with a date the caller passes. With a connection, getDrs fetches the rider's
 * delivery run over Volley. It keeps entries whose status is Completed and whose delivery status
 * is Undelivered, stores them in preferences through saveUnDeliveredList, and passes them to
 * makefakeList. Offline, onCreate reads that stored JSON back only when its saved event date is
 * today, and passes it to the same filter. makefakeList keeps flagged entries and either binds
 * them through setAdapter or hides the list.
 */
package com.telvavan.deliverytracker.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.StringUtil;
import com.telvavan.deliverytracker.adapters.FakeAdapter;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.pojo.MainPojo;
import com.telvavan.deliverytracker.server_communication.GsonRequest;
import com.telvavan.sdk.NetworkAvailablity;
import com.telvavan.deliverytracker.server_communication.VolleySingleton;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayWiseFakeActivity extends AppCompatActivity {
    ReadPref readPref;
    SavePref savePref;
    Gson gson = new Gson();
    RecyclerView recyclerView;
    FakeAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * unDeliveriedLists collects the current response's matches for saving; deliveredList holds
     * the entries restored from preferences on the offline path.
     */
    ArrayList<DeliveriesList> unDeliveriedLists, deliveredList;
    String todayDate;
    Menu menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_daywise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "date" extra only sets the title. getDrs does not use it, so the same list
        // loads for any date passed.
        if(getIntent().getStringExtra("date")!=null)
            getSupportActionBar().setTitle(getIntent().getStringExtra("date"));

        readPref = new ReadPref(this);
        savePref = new SavePref(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Uses the same yyyy-MM-dd pattern that saveUnDeliveredList writes as the event date, so
        // the offline freshness check is a plain string comparison.
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // When online, the server is asked and the cached list is not read, so the cache serves
        // only as an offline fallback.
        if (NetworkAvailablity.chkStatus(DayWiseFakeActivity.this))
            getDrs();
        else {
            // The cache counts only if it was written today: a list saved on any earlier day fails
            // the equals check, and an empty stored string also hides the list.
            if (!readPref.getUndeliveredList().isEmpty() && readPref.getEventDate().equals(todayDate)) {
                String lists = readPref.getUndeliveredList();
                Type type = new TypeToken<List<DeliveriesList>>() {
                }.getType();
                // Stored entries were already limited to completed, undelivered ones when saved,
                // so only the fake-update filter in makefakeList remains to apply.
                deliveredList = gson.fromJson(lists, type);
                makefakeList(deliveredList);

            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new FakeAdapter on each call rather than updating an existing one, and makes the
     * list visible again in case an earlier step hid it.
     */
    public void setAdapter(ArrayList<DeliveriesList> list) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new FakeAdapter(DayWiseFakeActivity.this, list, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. The up arrow closes the activity and the help item opens
        // the dialog.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.fake_menu: {
                showHelpDialog();
            }
        }

        return true;
    }

    /**
     * Inflates help_dialog with a null parent and attaches one listener, on the gotit button,
     * which only dismisses the dialog.
     */
    public void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DayWiseFakeActivity.this);

        LayoutInflater inflaterr = getLayoutInflater();
        View dialoguelayout = inflaterr.inflate(R.layout.help_dialog, null);
        final Button gotit = dialoguelayout.findViewById(R.id.gotit);
        builder.setView(dialoguelayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void getDrs() {
        // Drop the last "_" separated part of the stored biker code
        String bikerCode = "";
        // With code "ab_cd" the two parts give "ab". With "ab_cd_ef" the loop joins all but the
        // last part with no separator, giving "abcd". A code without an underscore is sent as
        // stored.
        if (readPref.getBikerCode().contains("_")) {
            String[] bikerCodeName = readPref.getBikerCode().split("_");
            if (bikerCodeName.length == 2)
                bikerCode = bikerCodeName[0];
            else {
                for (int i = 0; i < bikerCodeName.length - 1; i++)
                    bikerCode = bikerCode + bikerCodeName[i];
            }
        } else
            bikerCode = readPref.getBikerCode();

        String url = "https://delivery-backend.example/biker-drs?biker_code=" + bikerCode;
        Log.e("Devon url ", url);
        // Shown before the request is queued, and hidden first thing in either callback.
        showProgressBar();
        GsonRequest<MainPojo> jsObjRequest = new GsonRequest<MainPojo>(Request.Method.GET, url,
                MainPojo.class, null, new Response.Listener<MainPojo>() {
            @Override
            public void onResponse(MainPojo response) {
                hideProgressBar();
                try {
                    Log.i("RESPONSEDATA", response.toString());
                    // Both status checks ignore case. A null data, list or status field throws
                    // here and ends in the catch, which hides the list and says so.
                    if (response.getApiSuccess() && response.getData().getDeliveriesList().size() > 0) {
                        ArrayList<DeliveriesList> nList = new ArrayList<>();
                        // Reset for each response, so every save replaces the stored list with
                        // only this response's matches, not adding to anything saved earlier.
                        unDeliveriedLists = new ArrayList<>();
                        for (int i = 0; i < response.getData().getDeliveriesList().size(); i++) {
                            if (response.getData().getDeliveriesList().get(i).getStatus().equalsIgnoreCase("Completed") && response.getData().getDeliveriesList().get(i).getDeliveryStatus().equalsIgnoreCase("Undelivered")) {
                                // Saving inside the loop rewrites the whole JSON once per match;
                                // after the loop the stored list holds the same entries as nList.
                                saveUnDeliveredList(response.getData().getDeliveriesList().get(i));
                                nList.add(response.getData().getDeliveriesList().get(i));
                            } else
                                recyclerView.setVisibility(View.GONE);
                        }

                        // Runs even when nothing matched; an empty list then just hides the view.
                        makefakeList(nList);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please try again !!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again !!", Toast.LENGTH_SHORT).show();
                Log.e("VolleyError", error.toString());
            }
        }, null, DayWiseFakeActivity.this);
        // Timeout comes from StringUtil, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(DayWiseFakeActivity.this).addToRequestQueue(jsObjRequest, "");
    }

    /**
     * Keeps entries whose isFake_update is true, in input order. For example, five undelivered
     * entries with two flagged give a two-row adapter, and none flagged hides the list.
     */
    public void makefakeList(ArrayList<DeliveriesList> unDelList) {
        ArrayList<DeliveriesList> arrayList = new ArrayList<>();
        for (int i = 0; i < unDelList.size(); i++) {
            if (unDelList.get(i).isFake_update())
                arrayList.add(unDelList.get(i));
        }
        Log.e("Devon fList", "" + arrayList.size());
        if (arrayList.size() > 0)
            setAdapter(arrayList);
        else
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Appends to unDeliveriedLists, which getDrs creates for the current response, then serialises
     * the whole list and overwrites the stored JSON. The event date is stamped with today, so the
     * offline path in onCreate accepts the list until the day changes.
     */
    public void saveUnDeliveredList(DeliveriesList deliveriesList) {
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        savePref.saveEventDate(todayDate);
        Gson gson = new Gson();
        readPref.getUndeliveredList();

        unDeliveriedLists.add(deliveriesList);
        String jsonStr = gson.toJson(unDeliveriedLists);
        savePref.saveUndeliveredList(jsonStr);
        Log.e("Devon undelivered", "" + unDeliveriedLists.size());
    }

    /**
     * Inflates no menu resource and only returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        return true;
    }

    /**
     * Not cancelable, so it stays up while the request is pending. Both the success and error
     * callbacks dismiss it.
     */
    public void showProgressBar() {
        // Each call creates a new dialog and overwrites the field, so hideProgressBar dismisses
        // only the most recent one.
        progressDialog = new ProgressDialog(DayWiseFakeActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    public void hideProgressBar() {
        progressDialog.dismiss();
    }
}
