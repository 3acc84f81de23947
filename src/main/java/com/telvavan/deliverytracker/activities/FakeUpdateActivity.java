/*
 * Shows undelivered deliveries flagged as fake updates, with a no-data text whenever the list is
 * hidden. With a connection, getDrs fetches the rider's run over Volley and keeps entries
 * completed as undelivered. It saves them to preferences through saveUnDeliveredList and passes
 * them to makefakeList. Offline, onCreate reuses that stored JSON only if its saved event date is
 * today. makefakeList keeps flagged entries, stores their count in preferences, and either binds
 * them to FakeAdapter or shows the no-data text. Opening the screen and tapping help each log an
 * analytics event.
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
import android.widget.TextView;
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
import com.telvavan.deliverytracker.FirebaseUtils;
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

public class FakeUpdateActivity extends AppCompatActivity{
    ReadPref readPref;
    SavePref savePref;
    Gson gson = new Gson();
    RecyclerView recyclerView;
    FakeAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * unDeliveriedLists gathers the current response's matches for saving; deliveredList holds
     * entries restored from preferences when offline.
     */
    ArrayList<DeliveriesList> unDeliveriedLists, deliveredList;
    String todayDate;
    Menu menu;
    TextView noData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undelivered);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        noData = findViewById(R.id.noData);
        // Same yyyy-MM-dd pattern as the event date written in saveUnDeliveredList, so the check
        // below is a plain string comparison.
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        if (NetworkAvailablity.chkStatus(FakeUpdateActivity.this))
            getDrs();
        else {
            // A stored list from any earlier day, or an empty stored string, shows the no-data
            // text instead.
            if (!readPref.getUndeliveredList().isEmpty() && readPref.getEventDate().equals(todayDate)) {
                String lists = readPref.getUndeliveredList();
                Type type = new TypeToken<List<DeliveriesList>>() {
                }.getType();
                deliveredList = gson.fromJson(lists, type);
                // Stored entries are already completed and undelivered, so only the fake-update
                // filter remains; this path also refreshes the saved fake count.
                makefakeList(deliveredList);
            } else {
                noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        FirebaseUtils.logEvent(FakeUpdateActivity.this,"open_fakeActivity");
    }

    /**
     * Hides the no-data text that earlier steps may have shown, then builds a new adapter for the
     * given list.
     */
    public void setAdapter(ArrayList<DeliveriesList> list) {
        noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new FakeAdapter(FakeUpdateActivity.this, list, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. The up arrow closes the screen and the help item opens the
        // dialog and logs a click event.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            // Last case in the switch, so the missing break lets nothing fall through.
            case R.id.fake_menu: {
                showHelpDialog();
                FirebaseUtils.logEvent(FakeUpdateActivity.this,"click_fake_help");
            }
        }

        return true;
    }

    /**
     * Inflates help_dialog with a null parent; its gotit button only dismisses the dialog.
     */
    public void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FakeUpdateActivity.this);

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
        // For "ab_cd" this sends "ab". For "ab_cd_ef" the loop joins all but the last part with no
        // separator, giving "abcd". A code with no underscore is sent unchanged.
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
        // Stays up until either callback hides it.
        showProgressBar();
        GsonRequest<MainPojo> jsObjRequest = new GsonRequest<MainPojo>(Request.Method.GET, url,
                MainPojo.class, null, new Response.Listener<MainPojo>() {
            @Override
            public void onResponse(MainPojo response) {
                hideProgressBar();
                try {
                    Log.i("RESPONSEDATA", response.toString());
                    if (response.getApiSuccess() && response.getData().getDeliveriesList().size() > 0) {
                        ArrayList<DeliveriesList> nList = new ArrayList<>();
                        // Reset for each response, so the saved JSON holds only this response's
                        // matches, rebuilt from scratch.
                        unDeliveriedLists = new ArrayList<>();
                        for (int i = 0; i < response.getData().getDeliveriesList().size(); i++) {
                            if (response.getData().getDeliveriesList().get(i).getStatus().equalsIgnoreCase("Completed") && response.getData().getDeliveriesList().get(i).getDeliveryStatus().equalsIgnoreCase("Undelivered")) {
                                // Each match rewrites the whole stored list; after the loop it
                                // holds the same entries as nList.
                                saveUnDeliveredList(response.getData().getDeliveriesList().get(i));
                                nList.add(response.getData().getDeliveriesList().get(i));
                            } else {
                                // Not final: makefakeList runs after the loop and shows the list
                                // again if any flagged entry exists.
                                noData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        // Runs even with no matches, so the fake count is saved as "0" in that
                        // case.
                        makefakeList(nList);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Unlike the error callback, no toast appears here; a response missing its
                    // data, list or status fields ends here with the no-data text.
                    noData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again !!", Toast.LENGTH_SHORT).show();
                Log.e("VolleyError", error.toString());
            }
        }, null, FakeUpdateActivity.this);
        // Timeout from StringUtil, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(FakeUpdateActivity.this).addToRequestQueue(jsObjRequest, "");
    }

    /**
     * Keeps entries whose isFake_update is true, in input order. For example, four undelivered
     * entries with one flagged store a count of "1" and show one row.
     */
    public void makefakeList(ArrayList<DeliveriesList> unDelList) {
        ArrayList<DeliveriesList> arrayList = new ArrayList<>();
        for (int i = 0; i < unDelList.size(); i++) {
            if (unDelList.get(i).isFake_update())
                arrayList.add(unDelList.get(i));
        }
        // Saved before the empty check, on both the online and offline paths, so the stored count
        // always matches what this screen last computed.
        savePref.saveFakeCount(String.valueOf(arrayList.size()));
        Log.e("Devon fList", "" + arrayList.size());
        if (arrayList.size() > 0)
            setAdapter(arrayList);
        else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to unDeliveriedLists, which getDrs creates for each response, then overwrites the
     * stored JSON with the whole list. The event date is stamped with today so the offline path
     * accepts it until the day changes.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates fake_menu, which supplies the help item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.fake_menu, menu);

        return true;
    }

    /**
     * Not cancelable while the request runs. Both the success and error callbacks dismiss it.
     */
    public void showProgressBar() {
        // A new dialog on each call replaces the field, so hideProgressBar dismisses only the most
        // recent one.
        progressDialog = new ProgressDialog(FakeUpdateActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    public void hideProgressBar() {
        progressDialog.dismiss();
    }
}
