/*
 * Shows the biker's delivery run sheet (DRS) for today in a searchable list and opens the other
 * screens from its menu. onCreate picks the source: a fresh login or a missing stored copy calls
 * getDrs, which fetches over Volley, caches a successful reply in BikerTrackingDB under
 * readPref.todayDate() and records the biker status, while otherwise the stored JSON is parsed
 * with Gson. Both paths end in showDrs, which rebuilds the adapter. A successful "In Transit"
 * reply turns on km storage, which TrackingService reads later.
 */
package com.telvavan.deliverytracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.StringUtil;
import com.telvavan.deliverytracker.adapters.Single_delieveryAdapter;
import com.telvavan.deliverytracker.broadcastreciever.AlarmManangement;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.pojo.MainPojo;
import com.telvavan.deliverytracker.server_communication.GsonRequest;
import com.telvavan.deliverytracker.server_communication.VolleySingleton;
import com.telvavan.deliverytracker.services.TrackingService;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.util.ArrayList;

/**
 * Today's DRS: fetched on a fresh login or when none is stored for today, else the stored copy.
 * Its menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and handed out by getInstance, so it stays null until this screen has been
     * created once.
     */
    private static MainActivity instance;
    /**
     * Public and static so that other classes can read preferences through MainActivity.readPref,
     * but it is only assigned in onCreate.
     */
    public static ReadPref readPref;
    SavePref savePref;
    RecyclerView recyclerView;
    TextView noData;
    EditText searchEt;
    /**
     * Replaced by every showDrs call, so the search box always filters the list currently on
     * screen.
     */
    Single_delieveryAdapter adapter;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData = findViewById(R.id.noData);
        searchEt = findViewById(R.id.search_et);
        // Each keystroke runs the adapter's filter on the whole current text.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On the fetch path the adapter only exists once the server answers, so typing
                // before then has nothing to filter.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        boolean freshLogin = getIntent().getBooleanExtra("freshLogin", false);
        // getDrsData returns "" when no row exists for today's key, and trim() treats a
        // whitespace-only value the same way.
        String stored = BikerTrackingDB.getInstance().getDrsData(readPref.todayDate());
        // With freshLogin false and a stored DRS for today, no request is made; a fresh login
        // always refetches, even if a copy is stored.
        if (freshLogin || stored.trim().isEmpty()) {
            getDrs();
        } else {
            // Only successful replies are ever stored, so the parsed copy passes showDrs's success
            // check.
            showDrs(new Gson().fromJson(stored, MainPojo.class));
        }
        // Only a fresh login schedules the alarm and starts tracking; a plain reopen does neither.
        if (freshLogin) {
            AlarmManangement.setAlarm(this);
            startService(new Intent(this, TrackingService.class));
        }
    }

    public void getDrs() {
        // The biker code comes from preferences and is "" if none has been saved, which leaves the
        // parameter empty.
        String url = "https://delivery-backend.example/biker-drs?biker_code=" + readPref.getBikerCode();
        GsonRequest<MainPojo> request = new GsonRequest<MainPojo>(Request.Method.GET, url, MainPojo.class, null,
                new Response.Listener<MainPojo>() {
                    @Override
                    public void onResponse(MainPojo response) {
                        // getApiSuccess is a Boolean that may be null, so null counts as failure;
                        // nothing is cached or saved unless it is true.
                        if (response.getApiSuccess() != null && response.getApiSuccess()) {
                            BikerTrackingDB.getInstance().insertorUpdate(readPref.todayDate(), new Gson().toJson(response));
                            if (response.getParentData() != null) {
                                String status = response.getParentData().getStatus();
                                savePref.saveBikerStatus(status);
                                // Entering "In Transit" saves the parent tracking id and switches
                                // on km storage, which TrackingService checks before saving the
                                // running distance.
                                if ("In Transit".equals(status)) {
                                    savePref.saveParentTrackinId(response.getParentData().getTrackingId());
                                    savePref.setkmShouldStore(true);
                                }
                            }
                        }
                        // Runs for every parsed reply; when apiSuccess is not true, showDrs shows
                        // an empty list and the no-data view.
                        showDrs(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure, and a body that GsonRequest could not parse, ends here with
                // a toast and an empty list.
                Toast.makeText(MainActivity.this, StringUtil.VOLLEY_FAILURE_ERROR, Toast.LENGTH_LONG).show();
                showDrs(null);
            }
        }, null, this);
        // Tagged "", as every request added through VolleySingleton gets a tag.
        VolleySingleton.getInstance(this).addToRequestQueue(request, "");
    }

    public void showDrs(MainPojo pojo) {
        ArrayList<DeliveriesList> deliveries = new ArrayList<>();
        // Every link of the chain is checked, so a null pojo, a failed call or missing data all
        // fall back to the empty list built above.
        if (pojo != null && pojo.getApiSuccess() != null && pojo.getApiSuccess() && pojo.getData() != null
                && pojo.getData().getDeliveriesList() != null) {
            deliveries = pojo.getData().getDeliveriesList();
        }
        adapter = new Single_delieveryAdapter(this, deliveries, recyclerView);
        recyclerView.setAdapter(adapter);
        // The no-data view is visible exactly when the list is empty.
        noData.setVisibility(deliveries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delivered:
                startActivity(new Intent(this, DeliveredActivity.class));
                break;
            case R.id.menu_undelivered:
                startActivity(new Intent(this, UndeliveredActivity.class));
                break;
            case R.id.menu_pending:
                startActivity(new Intent(this, UDCountActivity.class));
                break;
            case R.id.menu_fake:
                startActivity(new Intent(this, FakeUpdateActivity.class));
                break;
            case R.id.menu_daywise_fake:
                // Passes today's date in the same format used as the DRS key.
                startActivity(new Intent(this, DayWiseFakeActivity.class).putExtra("date", readPref.todayDate()));
                break;
            case R.id.menu_performance:
                startActivity(new Intent(this, BikerPerformanceActivity.class));
                break;
            case R.id.menu_add_biker:
                startActivity(new Intent(this, LoginActivity.class).putExtra("new user", true));
                break;
        }
        // Returns true for every item, including ids not listed in the switch.
        return true;
    }
}
