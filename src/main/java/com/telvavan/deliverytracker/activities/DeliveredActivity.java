/*
 * Lists delivered entries read from preferences, with no network request. onCreate parses the
 * stored delivered-list JSON into DeliveriesList objects and hands them to Single_delieveryAdapter
 * through setAdapter, or shows the no-data text when nothing is stored. The options menu titles
 * its total_cod item with the stored final COD amount prefixed by "RS ". Each open logs an
 * analytics event.
 */
package com.telvavan.deliverytracker.activities;

import android.os.Bundle;
import android.util.Log;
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

public class DeliveredActivity extends AppCompatActivity {
    ReadPref readPref;
    SavePref savePref;
    Gson gson=new Gson();
    RecyclerView recyclerView;
    Single_delieveryAdapter adapter;
    ArrayList<DeliveriesList> deliveredList;
    String todayDate;
    Menu menu;
    TextView noData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivered);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readPref=new ReadPref(this);
        savePref=new SavePref(this);
        recyclerView=findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        noData=findViewById(R.id.noData);
        todayDate= new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Only an empty string counts as no data; a stored empty JSON array still takes the
        // adapter path and shows zero rows.
        if (!readPref.getDeliveredList().isEmpty()) {
            String lists = readPref.getDeliveredList();
            Type type = new TypeToken<List<DeliveriesList>>() {
            }.getType();
            deliveredList = gson.fromJson(lists, type);
            Log.e("Devon deliveredList1 ", "" + deliveredList.size());

            setAdapter();
        } else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Logged after the list setup, whether or not data was found.
        FirebaseUtils.logEvent(DeliveredActivity.this,"open_deliveredActivity");
    }

    /**
     * Reads the deliveredList field, so it must run after onCreate has parsed it.
     */
    public void setAdapter(){
        adapter=new Single_delieveryAdapter(DeliveredActivity.this,deliveredList,recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delivered_menu, menu);
        this.menu = menu;
        Log.e("Devon menu ",String.valueOf(menu.size()));
        // The total is read when the menu is built, so the title shows the stored value from that
        // moment.
        menu.findItem(R.id.total_cod).setTitle("RS "+String.valueOf(readPref.getFinalCod()));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
