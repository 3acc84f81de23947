/*
 * Shows the undelivered-shipment list saved in preferences as JSON, but only when its stored event
 * date is today. onCreate reads both values through ReadPref and parses the list with a Gson
 * TypeToken into deliveredList. setAdapter then hands that list to Single_delieveryAdapter;
 * otherwise the noData view is shown. Back and the up arrow both just finish the screen.
 */
package com.telvavan.deliverytracker.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.adapters.Single_delieveryAdapter;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UndeliveredActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Single_delieveryAdapter adapter;
    /**
     * Stays null when nothing is shown. setAdapter is only called after this list has been parsed.
     */
    ArrayList<DeliveriesList> deliveredList;
    TextView noData;
    SavePref savePref;
    ReadPref readPref;
    Gson gson = new Gson();
    Menu menu;

    String todayDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undelivered);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData = findViewById(R.id.noData);
        // The dates are compared as plain strings, so the saved event date must use the same
        // yyyy-MM-dd pattern for any match to happen.
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The stored list is only shown when it was saved today
        if (!readPref.getUndeliveredList().isEmpty() && readPref.getEventDate().equals(todayDate)) {
            // The TypeToken keeps the generic List<DeliveriesList> type, which a plain class
            // literal would lose. Gson therefore builds DeliveriesList elements instead of generic
            // maps.
            Type type = new TypeToken<List<DeliveriesList>>() {
            }.getType();
            deliveredList = gson.fromJson(readPref.getUndeliveredList(), type);
            setAdapter();
        } else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        FirebaseUtils.logEvent(this,"open_undeliveredActivity");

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

    /**
     * Back finishes the screen directly, the same as the up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
