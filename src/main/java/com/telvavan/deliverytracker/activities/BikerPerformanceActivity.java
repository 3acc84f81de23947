/*
 * Shows a delivery rider's performance totals for a date range chosen from a spinner: yesterday,
 * the last 7 days, the last 30 days, or a custom pair of dates picked in DatePickerDialogs. The
 * "get stats" click resets every counter and hides each reason row. makeUrl then turns the
 * selection into yyyy-MM-dd from/to strings and validates them, and getStats sends a Volley GET
 * request. The response handler adds the per-entry stats into the int fields and shows one
 * labelled TextView for each non-zero failure reason. The undelivered label expands or collapses
 * that breakdown. The counters are fields shared across requests, so they are only correct because
 * resetValues runs before each fetch.
 */
package com.telvavan.deliverytracker.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.StringUtil;
import com.telvavan.sdk.NetworkAvailablity;
import com.telvavan.sdk.StringRequest;
import com.telvavan.deliverytracker.server_communication.VolleySingleton;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BikerPerformanceActivity extends AppCompatActivity implements View.OnClickListener {

    ExpandableRelativeLayout expandableLayout;
    MaterialSpinner spinner;
    List<String> spinnerList;
    ArrayAdapter<String> spinnerAdapter;
    Button btn_stats;
    TextView tv_fromDate, tv_toDate, tv_delivered, tv_fakes, tv_ud;
    ProgressDialog progressDialog;
    /**
     * One TextView for each delivery-attempt failure reason. They are hidden by resetValues and
     * shown again only when their summed count is above zero.
     */
    TextView door_lock, rejected_openDelivery, vehicle_breakdown, incomplete_address, security_instability, heavy_rain, heavy_load, heavy_traffic, cod_not_ready,
    shipment_damage, cnr, rfr, rejected;
    /**
     * Running totals for each reason, added up over every element of the response array.
     */
    int sd=0 ,cnr_value=0, rod=0, si=0,rej=0, hr=0, codnr=0, vb=0, ia=0,rfr_value=0;
    int dl=0, hl=0, ht =0, delivered=0, fakes=0, ud=0;
    LinearLayout ll_custom, ll_stats;
    String dateRange;
    ReadPref readPref;
    /**
     * Starts empty and is cleared on each spinner change. makeUrl relies on fromDate and toDate
     * only being non-empty after a preset range or a picked date has filled them.
     */
    String toDate = "", fromDate;
    /**
     * One Calendar is shared by both pickers, so each dialog opens on the last date picked. Both
     * stored millisecond values also keep the same time of day, which means comparing them
     * compares dates alone.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Set to "from" or "to" just before a picker opens, to tell updateLabel which field gets the
     * picked date.
     */
    String date_check="";
    long from_milli, to_milli=0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biker_performance);
        // The reason TextViews are looked up after initViews, so nothing in initViews may touch
        // them.
        initViews();

        door_lock = (TextView) findViewById(R.id.door_lock);
        rejected_openDelivery = (TextView) findViewById(R.id.Rejected_OpenDelivery);
        vehicle_breakdown = (TextView) findViewById(R.id.vehicle_breakdown);
        heavy_traffic = (TextView) findViewById(R.id.Heavy_Traffic);
        rfr = (TextView) findViewById(R.id.request_for_reschedule);
        incomplete_address = (TextView) findViewById(R.id.Incomplete_Address);
        security_instability = (TextView) findViewById(R.id.Security_Instability);
        heavy_load = (TextView) findViewById(R.id.Heavy_Load);
        heavy_traffic = (TextView) findViewById(R.id.Heavy_Traffic);
        heavy_rain = (TextView) findViewById(R.id.Heavy_Rain);
        cod_not_ready = (TextView) findViewById(R.id.cod_not_ready);
        shipment_damage = (TextView) findViewById(R.id.Shipment_Damage);
        cnr = (TextView) findViewById(R.id.customer_Not_Responding);
        rejected = (TextView) findViewById(R.id.Rejected);
    }

    public void initViews(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expandableLayout = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout);
        expandableLayout.toggle();
        expandableLayout.expand();
        expandableLayout.collapse();
        // The duration is set after the toggle, expand and collapse calls, so the 200 ms timing
        // applies only to later user toggles.
        expandableLayout.setDuration(200);
        readPref = new ReadPref(this);

        spinner = (MaterialSpinner)findViewById(R.id.spinner_date_range);
        btn_stats = (Button)findViewById(R.id.get_stats);
        tv_delivered = (TextView) findViewById(R.id.tv_delivered);
        tv_fakes = (TextView) findViewById(R.id.tv_fakes);
        tv_ud = (TextView) findViewById(R.id.tv_ud);
        tv_fromDate = (TextView)findViewById(R.id.from_date);
        tv_toDate = (TextView)findViewById(R.id.to_date);
        ll_custom = (LinearLayout)findViewById(R.id.ll_custom);
        ll_stats = (LinearLayout) findViewById(R.id.ll_stats);
        btn_stats.setOnClickListener(this);
        tv_fromDate.setOnClickListener(this);
        tv_toDate.setOnClickListener(this);
        ll_custom.setOnClickListener(this);
        tv_ud.setOnClickListener(this);

        // makeUrl compares these exact labels, ignoring case, to choose the range, so renaming one
        // here changes which branch runs.
        spinner.setItems("Yesterday", "Last 7 days", "Last 30 days", "Custom Range");

        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Any change of range hides old results and wipes the picked dates, so a custom
                // range always starts empty and has to be picked again.
                ll_stats.setVisibility(View.GONE);
                if(item.toString().equalsIgnoreCase("Custom Range"))
                    ll_custom.setVisibility(View.VISIBLE);
                else
                    ll_custom.setVisibility(View.GONE);


                toDate = "";
                fromDate = "";
                tv_fromDate.setText("From Date");
                tv_toDate.setText("To Date");
                from_milli=0;
                to_milli=0;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_stats:
                // Without a connection, no counters are reset and no request is sent.
                if(NetworkAvailablity.chkStatus(BikerPerformanceActivity.this)) {
                    ll_stats.setVisibility(View.GONE);
                    // Has to run before makeUrl, because the response handler adds onto the
                    // existing totals. Skipping it would double the numbers on a second fetch.
                    resetValues();
                    makeUrl();
                }
                else{
                    Toast.makeText(this, "Turn on the internet.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.from_date:
                date_check="from";
                getDate();
                break;
            case R.id.to_date:
                date_check="to";
                getDate();
                break;
            case R.id.tv_ud:
                expandableLayout.toggle();
                break;
        }
    }

    public void resetValues(){
        delivered=0;
        ud = 0;
        fakes =0;
        ht=0;
        hl=0;
        dl=0;
        sd=0;
        cnr_value=0;
        rod=0;
        si=0;
        rej=0;
        hr=0;
        codnr=0;
        vb=0;
        ia=0;
        rfr_value=0;

        door_lock.setVisibility(View.GONE);
        rejected_openDelivery.setVisibility(View.GONE);
        vehicle_breakdown.setVisibility(View.GONE);
        heavy_traffic.setVisibility(View.GONE);
        incomplete_address.setVisibility(View.GONE);
        security_instability.setVisibility(View.GONE);
        heavy_load.setVisibility(View.GONE);
        heavy_rain.setVisibility(View.GONE);
        cod_not_ready.setVisibility(View.GONE);
        shipment_damage.setVisibility(View.GONE);
        cnr.setVisibility(View.GONE);
        rfr.setVisibility(View.GONE);
        rejected.setVisibility(View.GONE);
    }

    public void getDate(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH) );

        // The earliest date offered is 2 × 1,314,900,000 = 2,629,800,000 ms, about 30.4 days,
        // before now, and the latest is now, so future dates cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1314900000L - 1314900000L);
        datePickerDialog.getDatePicker().setMaxDate((System.currentTimeMillis()));
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date fields are set, and the time of day the Calendar was created with is
            // kept. The millisecond value passed on is therefore that date at that fixed time.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(myCalendar.getTimeInMillis());
        }

    };


    public void makeUrl(){
        // If the spinner was never touched, the selected index is 0, so "Yesterday" is used.
        dateRange = spinner.getItems().get(spinner.getSelectedIndex()).toString();
        Log.e("Dev dateRange",dateRange);
        if(dateRange.equalsIgnoreCase("yesterday")){
            // Both ends are the same day, so the server gets a one-day range such as
            // from=to=yesterday's date.
            fromDate = BikerPerformanceActivity.getCalculatedDate(-1);
            toDate = BikerPerformanceActivity.getCalculatedDate(-1);
        }
        else if(dateRange.equalsIgnoreCase("Last 7 days")){
            // This runs from seven days before today through yesterday.
            fromDate = BikerPerformanceActivity.getCalculatedDate(-7);
            toDate = BikerPerformanceActivity.getCalculatedDate(-1);
        }
        else if(dateRange.equalsIgnoreCase("Last 30 days")){
            // As with 7 days, the range runs from 30 days back through yesterday and leaves out
            // today.
            fromDate = BikerPerformanceActivity.getCalculatedDate(-30);
            toDate = BikerPerformanceActivity.getCalculatedDate(-1);
        }

        // The null check is needed because fromDate starts as null until a range or date sets it.
        // For Custom Range, both dates must have been picked since the last spinner change.
        if(fromDate!=null && toDate!=null && !fromDate.isEmpty() && !toDate.isEmpty()){
            // Only custom ranges can be reversed. Picking from = the 12th and to = the 10th of a
            // month gives from_milli > to_milli, so the request is refused. Equal dates pass,
            // because the values are equal.
            if(dateRange.equalsIgnoreCase("Custom Range") && from_milli>to_milli){
                Toast.makeText(BikerPerformanceActivity.this,"From date cannot be greater than To date",Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("Dev date",fromDate+" "+toDate);
            getStats();
        }
        else{
            Toast.makeText(BikerPerformanceActivity.this,"Enter From and To date.",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shifts today by days and formats only the date part. Calendar.add carries across month and
     * year boundaries, so -7 on the 3rd of a month gives a date in the previous month.
     */
    public static String getCalculatedDate( int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        cal.add(Calendar.DAY_OF_YEAR, days);
        String newDate = s.format(new Date(cal.getTimeInMillis()));
        return newDate;
    }


    public void getStats(){
        // The dialog is modal and not cancellable, so it blocks input until the success or error
        // listener hides it.
        showProgressBar();

        // The range and the mobile number from ReadPref are joined into the query string as they
        // are.
        String baseUrl = "https://deliveries.example/biker-performance?bikerContact=" +readPref.getMobileNo()+ "&from_date=" + fromDate + "&to_date=" + toDate;

        Log.e("Dev url", baseUrl);
        StringRequest<Object> stringRequest = new StringRequest<>(Request.Method.GET, baseUrl, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                hideProgressBar();

                try {
                    // The stats panel is shown before parsing. If parsing fails, it stays visible
                    // with any rows already set, while the totals keep their earlier text.
                    ll_stats.setVisibility(View.VISIBLE);
                    Log.e("Dev perf", ""+response);

                    JSONArray array = new JSONArray(response.toString());
                    Log.e("Dev perf", ""+array.length());

                    for(int i = 0; i < array.length(); i++){
                        // Each array element must hold a "stats" object, and each of those a
                        // breakdown object. getJSONObject throws if either is missing, and the
                        // catch then drops the rest of the array.
                        JSONObject orderObj = array.getJSONObject(i).getJSONObject("stats");

                        // optInt gives 0 for a missing key, so an absent count adds nothing. Two
                        // entries with delivered 4 and 6 show "Delivered: 10".
                        delivered = delivered + orderObj.optInt("delivered");
                        fakes = fakes + orderObj.optInt("fake_count");
                        ud = ud + orderObj.optInt("undelivered");

                        JSONObject objSubReasons =  orderObj.getJSONObject("delivery_attempt_subreason_breakdown");
                        // These keys must match the server's reason labels exactly, including case
                        // and spaces. Any other label is ignored.
                        sd = sd + objSubReasons.optInt("Shipment Damage");
                        cnr_value = cnr_value + objSubReasons.optInt("Customer Not Responding");
                        hl = hl + objSubReasons.optInt("Heavy Load");
                        rfr_value = rfr_value + objSubReasons.optInt("Request for reschedule");
                        hr = hr + objSubReasons.optInt("Heavy Rain");
                        vb = vb + objSubReasons.optInt("Vehicle Breakdown");
                        codnr = codnr + objSubReasons.optInt("COD Not Ready");
                        dl = dl + objSubReasons.optInt("Door Lock");
                        rej = rej + objSubReasons.optInt("Rejected");
                        ht = ht + objSubReasons.optInt("Heavy Traffic");
                        ia = ia + objSubReasons.optInt("Incomplete Address");
                        si = si + objSubReasons.optInt("Security Instability");
                        rod = rod + objSubReasons.optInt("Rejected OpenDelivery");

                        Log.e("Dev rfr",""+rfr_value);
                    }

                    // Rows with a zero total stay hidden from resetValues. Door Lock counts of 2
                    // and 3 in two entries show "Door Lock:  5".
                    if(sd>0) {
                        shipment_damage.setVisibility(View.VISIBLE);
                        shipment_damage.setText("Shipment Damage:  " + sd);
                    }

                    if(cnr_value>0) {
                        cnr.setVisibility(View.VISIBLE);
                        cnr.setText("Customer Not Responding:  " + cnr_value);
                    }

                    if(hl>0) {
                        heavy_load.setVisibility(View.VISIBLE);
                        heavy_load.setText("Heavy Load:  " + hl);
                    }

                    if(rfr_value>0) {
                        rfr.setVisibility(View.VISIBLE);
                        rfr.setText("Request for reschedule:  " + rfr_value);
                    }

                    if(hr>0) {
                        heavy_rain.setVisibility(View.VISIBLE);
                        heavy_rain.setText("Heavy Rain:  " + hr);
                    }

                    if(vb>0) {
                        vehicle_breakdown.setVisibility(View.VISIBLE);
                        vehicle_breakdown.setText("Vehicle Breakdown:  " + vb);
                    }

                    if(codnr>0) {
                        cod_not_ready.setVisibility(View.VISIBLE);
                        cod_not_ready.setText("COD Not Ready:  " + codnr);
                    }
                    if(dl>0) {
                        door_lock.setVisibility(View.VISIBLE);
                        door_lock.setText("Door Lock:  " + dl);
                    }
                    if(rej>0) {
                        rejected.setVisibility(View.VISIBLE);
                        rejected.setText("Rejected:  " + rej);
                    }
                    if(ht>0) {
                        heavy_traffic.setVisibility(View.VISIBLE);
                        heavy_traffic.setText("Heavy Traffic:  " + ht);
                    }
                    if(ia>0) {
                        incomplete_address.setVisibility(View.VISIBLE);
                        incomplete_address.setText("Incomplete Address:  " + ia);
                    }
                    if(si>0) {
                        security_instability.setVisibility(View.VISIBLE);
                        security_instability.setText("Security Instability:  " + si);
                    }
                    if(rod>0) {
                        rejected_openDelivery.setVisibility(View.VISIBLE);
                        rejected_openDelivery.setText("Rejected OpenDelivery:  " + rod);
                    }

                    tv_delivered.setText("Delivered: "+delivered);
                    tv_fakes.setText("Fakes: "+fakes);
                    tv_ud.setText("Undelivered: "+ud);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only the dialog is closed. The stats panel stays hidden and no
                // message is shown.
                hideProgressBar();
            }
        },null, this);

        // Uses the app-wide timeout together with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(BikerPerformanceActivity.this).addToRequestQueue(stringRequest, "");
    }

    /**
     * Fills the from or to field according to date_check. Anything other than "from" writes the
     * to-date.
     */
    private void updateLabel(long selected_milli) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if(date_check.equalsIgnoreCase("from")) {
            tv_fromDate.setText(sdf.format(myCalendar.getTime()));
            fromDate = sdf.format(myCalendar.getTime());
            from_milli = selected_milli;
        }
        else {
            tv_toDate.setText(sdf.format(myCalendar.getTime()));
            toDate = sdf.format(myCalendar.getTime());
            to_milli = selected_milli;
        }
    }

    public void showProgressBar() {
        Log.e("Dev 111","show");
        // A new dialog is created on every call, and hideProgressBar dismisses only the most
        // recent one.
        progressDialog = new ProgressDialog(BikerPerformanceActivity.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    public void hideProgressBar() {
        Log.e("Dev 111","hide");
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
