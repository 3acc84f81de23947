/*
 * Handles payment for one delivery passed in the intent, either as cash checked against the COD
 * amount or as UPI through a QR page shown in a WebView. The UPI page and the later status check
 * both use the same id, "TC*" plus the AWB number. When the status service reports an amount, it
 * is saved as the COD value and added to a JSON list of received payments kept in preferences. On
 * create, checkpaymentlist reads that list, so a delivery already paid shows its amount without a
 * new check. Submitting saves the payment mode and closes the activity, while back and up first
 * hide a visible WebView.
 */
package com.telvavan.deliverytracker.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.StringUtil;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.pojo.PaymentReceivedPojo;
import com.telvavan.sdk.NetworkAvailablity;
import com.telvavan.deliverytracker.server_communication.VolleySingleton;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAmountActivity extends AppCompatActivity {

    LinearLayout ll_amtRecvd, parent_layout;
    RadioButton radio_cod, radio_pos;
    EditText et_amtRecieved;
    Button amt_submit;
    DeliveriesList deliveriesList;
    /**
     * Transaction id shared by the QR link and the status query, so both must build it the same
     * way.
     */
    String awb;
    Button upi_btn;
    TextView tv_poymentReceived;
    TextView tv_totalAmt;
    Button btn_checkPayment;
    ProgressDialog progressDialog;
    SavePref savePref;
    WebView webView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addamount);
        // The delivery arrives serialized in the intent, and every later step reads its AWB number
        // and COD amount.
        if (getIntent().getSerializableExtra("deliverydetail") != null) {
            deliveriesList = (DeliveriesList) getIntent().getSerializableExtra("deliverydetail");
        }
        // For an AWB number of 12345 the id is "TC*12345".
        awb = "TC*"+deliveriesList.getAwbNo();
        parent_layout = findViewById(R.id.parent_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        savePref = new SavePref(this);
        upi_btn = findViewById(R.id.upi_btn);
        webView =  findViewById(R.id.webview);
        btn_checkPayment = findViewById(R.id.checkpayment_btn);
        tv_poymentReceived = findViewById(R.id.tv_paymentReceived);
        ll_amtRecvd = findViewById(R.id.ll_amtRecvd);
        amt_submit = findViewById(R.id.amt_submit);
        tv_totalAmt = findViewById(R.id.tv_total_amt);
        radio_cod = findViewById(R.id.radio_cod);
        radio_pos = findViewById(R.id.radio_pos);
        btn_checkPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status request is sent only when a network is available; otherwise only a
                // toast appears.
                if(NetworkAvailablity.chkStatus(AddAmountActivity.this))
                checkTransactionStatus();
                else
                    Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
        });
        // Runs after every view it touches has been looked up above, because it changes their
        // visibility and text.
        checkpaymentlist();

        // Checking POS shows the UPI controls (QR button, check button) and hides the cash field
        // and submit; unchecking restores the cash controls.
        radio_pos.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(buttonView.isChecked()){
                   upi_btn.setVisibility(View.VISIBLE);
                   ll_amtRecvd.setVisibility(View.GONE);
                   btn_checkPayment.setVisibility(View.VISIBLE);
                   amt_submit.setVisibility(View.GONE);
               }else{
                   upi_btn.setVisibility(View.GONE);
                   ll_amtRecvd.setVisibility(View.VISIBLE);
                   btn_checkPayment.setVisibility(View.GONE);
                   amt_submit.setVisibility(View.VISIBLE);
               }
            }
        });
        upi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.VISIBLE);
                // The link path carries the id and the COD amount, e.g.
                // ".../dynamicQr/TC*12345/499" for an amount of "499".
                String link = "https://alpha1.app.bhim.cash/#/dynamicQr/"+awb+"/"+deliveriesList.getCod_amount();
                WebSettings webSettings = webView.getSettings();
                // JavaScript and DOM storage are turned on for the QR page, and cached copies are
                // used before the network.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.loadUrl(link);
            }
        });

        et_amtRecieved = findViewById(R.id.et_amtRecieved);
        // Puts the cursor after any text already in the field.
        et_amtRecieved.setSelection(et_amtRecieved.getText().length());
        // An empty COD amount leaves the total field with its layout text.
        if (!deliveriesList.getCod_amount().isEmpty())
            tv_totalAmt.setText(deliveriesList.getCod_amount());

        amt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               checkCashOrPP();
            }
        });

        // Runs after the delivery is read, since it compares the COD amount with the UPI limit.
        setUpiBtn();
        FirebaseUtils.logEvent(this,"open_addAmountActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow works like back: it closes an open QR page before it closes the
                // activity.
                if(webView.getVisibility() == View.VISIBLE){
                    webView.setVisibility(View.GONE);
                }else {
                    finish();
                }
                break;
            default:
                break;
        }
        // Every item is reported as handled, including ones the switch ignores.
        return true;
    }

    /**
     * Any state other than cash checked, including no radio checked, is saved as "upi".
     */
    public void setAmountType() {
        if (radio_cod.isChecked()) {
            savePref.savePaymentMode("cash");
        } else {
            savePref.savePaymentMode("upi");
        }
    }

    public void setUpiBtn(){
        //if amount greater than 2000 disable, upi amount selection
        if (codAmount() > 2000) {
            radio_pos.setVisibility(View.GONE);
        }
    }

    /**
     * The COD amount as a number: it may carry paise ("499.50"), and an empty amount counts as 0.
     */
    private double codAmount() {
        return deliveriesList.getCod_amount().isEmpty() ? 0 : Double.parseDouble(deliveriesList.getCod_amount());
    }

    public void checkCashOrPP(){
        if (radio_cod.isChecked()) {
            // The typed text must equal the COD string exactly: for "499", typing "499" passes but
            // "499.0" or " 499" shows the toast.
            if (et_amtRecieved.getText().toString().equals(deliveriesList.getCod_amount())) {
                savePref.saveCOD(et_amtRecieved.getText().toString());
                setAmountType();
                finish();
            } else {
                Toast.makeText(this, "Enter correct amount", Toast.LENGTH_SHORT).show();
            }
        } else {
            setAmountType();
            finish();
        }
    }

    public void checkTransactionStatus(){
        showProgressBar();
        // The filter asks for the one transaction whose customTransId equals the id used in the QR
        // link.
        String url = "https://dev.api.bhim.cash/api/v0/Transactions/findOne?filter={\"where\":{\"customTransId\": \"" + awb + "\"}}";
        Log.e("Kiran amount ","" +url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressBar();
                Log.e("Kiran res", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A transaction without an amount is not paid yet: nothing is saved, and the
                    // check button stays for a later check.
                    if (object.isNull("amount")) {
                        Toast.makeText(getApplicationContext(),"Payment not received.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // optInt turns a fractional amount such as 499.5 into 499, and a value that is
                    // not a number into 0.
                    int amount = object.optInt("amount");
                    savePref.saveCOD(String.valueOf(amount));
                    addInPaymentReceivedList(amount);
                    // A whole-rupee amount is compared with the exact COD: 499 against "499.50"
                    // shows dark red as short, while 500 shows dark green.
                    if(amount < codAmount()){
                        tv_poymentReceived.setVisibility(View.VISIBLE);
                        tv_poymentReceived.setTextColor(Color.parseColor("#8B0000"));
                        tv_poymentReceived.setText("Payment received: Rs "+amount);
                    }else{
                        tv_poymentReceived.setVisibility(View.VISIBLE);
                        tv_poymentReceived.setTextColor(Color.parseColor("#006400"));
                        tv_poymentReceived.setText("Payment received: Rs "+amount);
                    }
                    // Once a payment is found, the check is no longer offered and submit lets the
                    // user finish.
                    btn_checkPayment.setVisibility(View.GONE);
                    amt_submit.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object is treated the same as an unpaid
                    // transaction.
                    Toast.makeText(getApplicationContext(),"Payment not received.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                VolleyLog.d("AMOUNT", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),"Payment not received.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // This override runs on a Volley worker thread, which is why the toast is posted
                // with runOnUiThread; the body is still parsed by the default StringRequest
                // handling.
                String code = String.valueOf(response.statusCode);
                if (code.startsWith("4") || code.startsWith("5")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Payment not received.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                Log.e("Kiran code ", code +" ");
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may wait up to NETWORK_TIMEOUT, and retries and backoff keep Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued with an empty tag.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest,"");
    }

    /**
     * The whole stored list is read, extended and written back; entries hold the plain AWB number,
     * without the "TC*" prefix.
     */
    public void addInPaymentReceivedList(int amt){
        ArrayList<PaymentReceivedPojo> paymentReceivedPojoList = new ArrayList<>();
        Gson gson = new Gson();
        String paymentList = MainActivity.readPref.getPaymentReceivedList();
        if(!paymentList.isEmpty()){
            List<PaymentReceivedPojo> localPaymentList = gson.fromJson(paymentList, new TypeToken<List<PaymentReceivedPojo>>() {}.getType());
            paymentReceivedPojoList = new ArrayList<>(localPaymentList);
            if(paymentReceivedPojoList.size() > 0) {
                // add this delivery only once, and only if it is not listed yet
                boolean alreadyListed = false;
                for (int i = 0; i < paymentReceivedPojoList.size(); i++) {
                    // The first entry for an AWB is kept, so a later check of the same delivery
                    // does not change its stored amount.
                    if(paymentReceivedPojoList.get(i).getAwb().equals(deliveriesList.getAwbNo())) {
                        alreadyListed = true;
                        break;
                    }
                }
                if (!alreadyListed)
                    paymentReceivedPojoList.add(new PaymentReceivedPojo(deliveriesList.getAwbNo(), amt));
            }
        }else{
            // With nothing stored yet, the list starts with this single payment.
            paymentReceivedPojoList.add(new PaymentReceivedPojo(deliveriesList.getAwbNo(), amt));
        }
        // The serialized list replaces the stored string as a whole.
        savePref.savePaymentReceivedList(gson.toJson(paymentReceivedPojoList));
    }

    /**
     * Restores a payment recorded earlier by addInPaymentReceivedList: a matching AWB puts its
     * amount back as the COD value and shows it in red or green, the same way as a fresh status
     * check.
     */
    public void checkpaymentlist(){
        ArrayList<PaymentReceivedPojo> paymentReceivedPojoList = new ArrayList<>();
        Gson gson = new Gson();
        String paymentList = MainActivity.readPref.getPaymentReceivedList();
        Log.e("Kiran333", paymentList);
        if(!paymentList.isEmpty()) {
            List<PaymentReceivedPojo> localPaymentList = gson.fromJson(paymentList, new TypeToken<List<PaymentReceivedPojo>>() {}.getType());
            paymentReceivedPojoList = new ArrayList<>(localPaymentList);
            if (paymentReceivedPojoList.size() > 0) {

                for (int i = 0; i < paymentReceivedPojoList.size(); i++) {
                    Log.e("Kiran111", paymentReceivedPojoList.get(i).getAwb());
                    Log.e("Kiran111", paymentReceivedPojoList.get(i).getAwb());
                    if (paymentReceivedPojoList.get(i).getAwb().equals(deliveriesList.getAwbNo())) {
                        // Saving the amount again lets submit on the UPI path close with the same
                        // COD value the status check stored.
                        savePref.saveCOD(String.valueOf(paymentReceivedPojoList.get(i).getAmount()));
                        Log.e("Kiran222", paymentReceivedPojoList.get(i).getAwb());
                        btn_checkPayment.setVisibility(View.GONE);
                        amt_submit.setVisibility(View.VISIBLE);
                        // Both the UPI button and the cash field are shown here, whichever radio
                        // is checked.
                        upi_btn.setVisibility(View.VISIBLE);
                        ll_amtRecvd.setVisibility(View.VISIBLE);
                        tv_poymentReceived.setVisibility(View.VISIBLE);
                        if(paymentReceivedPojoList.get(i).getAmount() < codAmount()){
                            tv_poymentReceived.setVisibility(View.VISIBLE);
                            tv_poymentReceived.setTextColor(Color.parseColor("#8B0000"));
                            tv_poymentReceived.setText("Payment received: Rs "+paymentReceivedPojoList.get(i).getAmount());
                        }else{
                            tv_poymentReceived.setVisibility(View.VISIBLE);
                            tv_poymentReceived.setTextColor(Color.parseColor("#006400"));
                            tv_poymentReceived.setText("Payment received: Rs "+paymentReceivedPojoList.get(i).getAmount());
                        }
                    }
                }
            }
        }
    }
    /**
     * A new dialog is created on each call and dismissed when the answer comes. It cannot be
     * cancelled, so the user waits for the response or the timeout.
     */
    public void showProgressBar() {
        progressDialog = new ProgressDialog(AddAmountActivity.this);
        progressDialog.setMessage("Checking....");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    public void hideProgressBar() {
        // Guards the case where no check has been started and no dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible QR page is hidden first, so a second back press is needed to leave.
        if(webView.getVisibility() == View.VISIBLE){
            webView.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps every link the page opens inside the same WebView by loading it there and returning
     * true.
     */
    private class MyClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
