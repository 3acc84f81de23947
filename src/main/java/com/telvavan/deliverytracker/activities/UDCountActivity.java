/*
 * Lists today's deliveries whose status is approved or In Transit, read from the day's stored DRS
 * JSON in BikerTrackingDB. onCreate formats today's date as yyyy-MM-dd and looks up that date's
 * record. It parses the record with Gson into MainPojo and copies matching entries into
 * deliveredList, which setAdapter hands to Single_delieveryAdapter. When the record is blank, the
 * API flag is false or the list is empty, the noData view replaces the list.
 */
package com.telvavan.deliverytracker.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.adapters.Single_delieveryAdapter;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.pojo.MainPojo;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class UDCountActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Single_delieveryAdapter adapter;
    TextView noData;
    SavePref savePref;
    ReadPref readPref;
    Gson gson = new Gson();
    /**
     * Initialised here, so setAdapter always receives a non-null list, even when nothing matched.
     */
    ArrayList<DeliveriesList> deliveredList=new ArrayList<>();
    String todayDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undelivered);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The date string is the key for BikerTrackingDB, so only the record stored under today's
        // yyyy-MM-dd is read.
        todayDate=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        recyclerView=findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData=findViewById(R.id.noData);
        // A record of only whitespace counts as missing. The record is fetched twice, once for
        // this check and once to parse it.
        if (BikerTrackingDB.getInstance().getDrsData(todayDate).trim().length() > 0) {
            MainPojo pojo = gson.fromJson(BikerTrackingDB.getInstance().getDrsData(todayDate), MainPojo.class);
            if (pojo.getApiSuccess() && pojo.getData().getDeliveriesList().size() > 0) {
                for (int i = 0; i < pojo.getData().getDeliveriesList().size(); i++) {
                    // Status is compared ignoring case, so "APPROVED" or "in transit" also match.
                    // Every other status is left out.
                    if (pojo.getData().getDeliveriesList().get(i).getStatus().equalsIgnoreCase("approved")
                            || pojo.getData().getDeliveriesList().get(i).getStatus().equalsIgnoreCase("In Transit")) {
                        deliveredList.add(pojo.getData().getDeliveriesList().get(i));
                        // Sorting inside the loop reorders the list after each add, using
                        // DeliveriesList's own natural ordering. The final order is the same as a
                        // single sort after the loop.
                        Collections.sort(deliveredList);
                    }
                }
                // setAdapter runs even when no entry matched, which shows an empty list rather
                // than the noData view.
                setAdapter();
            } else {
                noData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        FirebaseUtils.logEvent(this,"open_udCountActivity");

    }
    public void setAdapter() {
        adapter = new Single_delieveryAdapter(this, deliveredList, recyclerView);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the up arrow finishes the screen, and true is returned for every item.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }
}
