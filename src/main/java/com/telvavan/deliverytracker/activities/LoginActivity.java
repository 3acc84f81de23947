/*
 * Runs the login screen of a courier app, covering password login and an OTP-based password reset,
 * and sends an already signed-in user straight to MainActivity. Each server call is a form POST
 * through the shared Volley queue. A success response stores the biker's code, name, company, user
 * id and depot coordinates through SavePref. It then passes through a location gate
 * (checkLocationSettings) and adds the biker to a JSON profile list. Permission and settings
 * results come back through onRequestPermissionsResult and onActivityResult, which re-enter that
 * gate until it ends in attemptUserLogin, which opens MainActivity and finishes this screen.
 */
package com.telvavan.deliverytracker.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.StringUtil;
import com.telvavan.deliverytracker.pojo.BikerListPojo;
import com.telvavan.sdk.Header;
import com.telvavan.sdk.NetworkAvailablity;
import com.telvavan.sdk.StringRequest;
import com.telvavan.deliverytracker.server_communication.VolleySingleton;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;
import com.telvavan.sdk.Transporter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used both as the Volley request tag for every call queued here and as a log tag.
     */
    private static final String TAG = "LoginActivity";
    private GoogleApiClient googleApiClient;

    /**
     * Code for the batch permission request in permissionCheck; the overlay settings screen is
     * started with the same number, but that result arrives through onActivityResult, not the
     * permission callback.
     */
    final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Both preference helpers are built first thing in onCreate, and every other method depends on
     * them, so nothing may run before that.
     */
    ReadPref readPref;
    SavePref savePref;

    Button loginBtn, submit_otp, genrateOtpBtn, submit_newPassword;
    EditText mobileNoEt, passwordOtpET, et_OTP, et_newPassword, et_confirmPassword;
    TextView resendOTP, changePassword;
    LinearLayout layoutOtp, layoutLogin, layoutPassword;

    /**
     * Holds only the most recent dialog; showProgressDialog replaces it each time, so hideDialog
     * can dismiss only the latest one.
     */
    ProgressDialog progressDialog;

    String name;

    /**
     * Builds the preference helpers before reading any stored state, then either skips straight to
     * MainActivity for a saved session or shows the login form.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPref = new ReadPref(getApplicationContext());
        savePref = new SavePref(getApplicationContext());

        setContentView(R.layout.activity_login);

        // The permission batch and the overlay request are both started before routing, so they
        // are also shown when the activity immediately forwards to MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck();
            checkDrawOverlayPermission();
        }

        // A non-empty saved biker code counts as a session, unless the caller passed the "new
        // user" extra to force the form, for example when adding another profile. freshLogin=false
        // tells MainActivity this is a resumed session rather than a new sign-in.
        if (!readPref.getBikerCode().equals("") && !getIntent().hasExtra("new user")) {

            Intent intent = new Intent(LoginActivity.this, MainActivity.class).putExtra("freshLogin", false);
            savePref.saveLogin(true);
            startActivity(intent);
            finish();
        } else {
            setUpUi();
        }
       Log.e("Nikhil fcm",readPref.getFcmId());
    }

    /**
     * Reads the token stored under "regId" in the "ah_firebase" preferences, giving null when none
     * is stored, and only logs it.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

       Log.e("Nikhil " , "Firebase reg id: " + regId);

    }

    /**
     * Binds every view and routes every click to onClick. The view fields stay null until this
     * runs, so the click and response handlers must not be reached on the forwarding path of
     * onCreate.
     */
    public void setUpUi() {
        mobileNoEt = (EditText) findViewById(R.id.userNmaeET);
        passwordOtpET = (EditText) findViewById(R.id.passworddET);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        genrateOtpBtn = (Button) findViewById(R.id.generateOtpBtn);
        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        layoutOtp = (LinearLayout) findViewById(R.id.layout_otp);
        layoutPassword = (LinearLayout) findViewById(R.id.layout_newPassword);
        et_OTP = (EditText) findViewById(R.id.otp_ET);
        et_newPassword = (EditText) findViewById(R.id.newPaswrd_ET);
        et_confirmPassword = (EditText) findViewById(R.id.confirmPaswrd_ET);
        changePassword = (TextView) findViewById(R.id.changePassword);
        resendOTP = (TextView) findViewById(R.id.resendOTP);
        submit_otp = (Button) findViewById(R.id.otpSubmitBtn);
        submit_newPassword = (Button) findViewById(R.id.passwordSubmitBtn);
        changePassword.setOnClickListener(this);
        resendOTP.setOnClickListener(this);
        submit_otp.setOnClickListener(this);
        submit_newPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        genrateOtpBtn.setOnClickListener(this);
    }


    /**
     * Requests in one dialog only those of the eight permissions not yet granted, under request
     * code 1.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void permissionCheck() {

        int hasWRITE_EXTERNAL_STORAGE = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasREAD_EXTERNAL_STORAGE = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasPHNO = checkSelfPermission(Manifest.permission.CALL_PHONE);
        int hasCamera = checkSelfPermission(Manifest.permission.CAMERA);
        int hasCoarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasFINE = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int hasREAD_PHONE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int hasREAD_CONTACTS = checkSelfPermission(Manifest.permission.READ_CONTACTS);


        // Collects the missing permissions in a fixed order. With storage and camera already
        // granted, for example, six names are requested.
        List<String> permissions = new ArrayList<String>();
        if (hasWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (hasPHNO != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CALL_PHONE);
        }
        if (hasCamera != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasCoarse != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (hasFINE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (hasREAD_PHONE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (hasREAD_CONTACTS != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CONTACTS);
        }

        // When every permission is already held, no request is made and no callback follows.
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
        }

    }


    /**
     * Dispatches by view id. Only the login button checks connectivity first; the reset buttons go
     * straight to their requests.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.loginBtn:
                FirebaseUtils.logEvent(LoginActivity.this, "click_login");
                // Connectivity is checked before the fields, so an offline user sees the
                // connection toast even with empty inputs.
                if (NetworkAvailablity.chkStatus(LoginActivity.this)) {
                    // Blank checks trim, so a phone number of only spaces counts as empty, but the
                    // raw untrimmed text is what gets saved and sent.
                    if (mobileNoEt.getText().toString().trim().length() == 0) {
                        Toast toast = Toast.makeText(this, "Please enter mobile no.", Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (passwordOtpET.getText().toString().trim().length() == 0) {
                        Toast.makeText(LoginActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The number is stored before the request is made, so a later OTP reset or
                        // profile entry can read it back.
                        savePref.savePhoneNo(mobileNoEt.getText().toString());
                        app_login();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.generateOtpBtn:
                if (NetworkAvailablity.chkStatus(LoginActivity.this)) {
                    if(mobileNoEt.getText().toString().trim().length() == 0)
                    {
                        Toast.makeText(LoginActivity.this, "Please enter mobile no.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.changePassword:
                FirebaseUtils.logEvent(LoginActivity.this, "click_changePassword");
                // The reset flow needs a typed number; it is saved first because generateOTP posts
                // the stored value, not the field.
                if (mobileNoEt.getText().toString().trim().length() == 0) {
                    Toast toast = Toast.makeText(this, "Please enter mobile no.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    savePref.savePhoneNo(mobileNoEt.getText().toString());
                    generateOTP();
                }
                break;
            case R.id.otpSubmitBtn:
                FirebaseUtils.logEvent(LoginActivity.this, "click_otpSubmit");
                // Uses isEmpty without trim, so an OTP or password made only of spaces passes and
                // goes to the server.
                if (et_OTP.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else if (et_newPassword.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    changePassword();
                }
                break;
            // Resends to whatever number was last stored, without reading the phone field again.
            case R.id.resendOTP:
                FirebaseUtils.logEvent(LoginActivity.this, "click_resendOTP");
                generateOTP();
                break;
        }

    }


    /**
     * Location gate that every successful login passes through. It has three outcomes: request
     * permissions, ask for location settings, or finish via attemptUserLogin. The first two end in
     * callbacks (onRequestPermissionsResult, onActivityResult) that call this method again, so the
     * gate repeats until both checks pass or the user declines.
     */
    public void checkLocationSettings() {

        //Transporter sdk permission check
        if (!Transporter.checkSelfPermissions(this)) {
            Transporter.requestPermissions(this);
            // Returning here leaves the flow waiting on the permission callback; a refusal there
            // shows a toast and the user stays on this screen.
            return;
        } else if (!Transporter.isLocationEnabled(this)) {
            Transporter.requestLocationSettings(this);
        } else {
            attemptUserLogin();
        }
    }

    /**
     * Opens the system screen that lets this package draw over other apps, identified by a
     * "package:" URI of its own name.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        Log.e("Nikhil" , "Settings");
        /** check if we already  have permission to draw over other apps */
        if (!Settings.canDrawOverlays(this)) {
            Log.e("Nikhil" , "Settings 1");
            /** if not construct intent to request permission */
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            /** request permission via start activity for result */
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Asks the server to send a password-change OTP to the stored phone number. On success it
     * swaps the login layout for the OTP layout; otherwise it shows a toast. The dialog opens
     * before queuing and is closed in each callback.
     */
    private void generateOTP() {
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("phone", readPref.getMobileNo());
        StringBuilder url = new StringBuilder();
        url.append("https://courier-service.example/")
                .append("password-change-otp");

        showProgressDialog("Please Wait");

        Log.e("NIKHIL LoginActivity", String.valueOf(postParam));
        Log.e("NIKHIL url ", String.valueOf(url));

        // StringRequest and Header come from the SDK package. The form map, headers and both
        // listeners go in together, and the context is passed last.
        StringRequest<String> jsObjRequest = new StringRequest<String>
                (Request.Method.POST, url.toString(), Header.getHeader(this), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();

                        try {
                            Log.e("NIKHIL LoginActivity", String.valueOf(response));
                            JSONObject jsonObject = new JSONObject(response);
                            // optBoolean yields false when the key is absent or not a boolean, so
                            // a malformed but parseable reply is treated as an unregistered number
                            // rather than an error.
                            if (jsonObject.optBoolean("api_success")) {
                                layoutOtp.setVisibility(View.VISIBLE);
                                layoutLogin.setVisibility(View.GONE);
                                FirebaseUtils.logEvent(LoginActivity.this, "api_passwordChange_success");

                            } else {
                                FirebaseUtils.logEvent(LoginActivity.this, "api_passwordChange_fail");
                                Toast.makeText(LoginActivity.this, "Phone No is not registered", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            FirebaseUtils.logEvent(LoginActivity.this, "api_passwordChange_fail");
                            Toast.makeText(LoginActivity.this, "Server error ! Try Again!", Toast.LENGTH_LONG).show();
                            hideDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LoginActivity.this, "Looks like there is a problem in server! please try again later", Toast.LENGTH_LONG).show();
                        hideDialog();
                        FirebaseUtils.logEvent(LoginActivity.this, "api_passwordChange_fail");

                    }
                }, postParam, this);
        // Uses the app-wide timeout with Volley's default retry count and backoff multiplier, the
        // same policy as the other two requests.
        RetryPolicy policy = new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Submits the OTP and new password. A success reply signs the user in exactly as app_login
     * does, through the same fields, gate and profile list.
     */
    private void changePassword() {
        // Runs first so the "imei" parameter reads the freshest saved id; when the device gives
        // none, the earlier saved value (possibly the default) is sent.
        getImei();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("phone", readPref.getMobileNo());
        postParam.put("otp", et_OTP.getText().toString());
        postParam.put("password", et_newPassword.getText().toString());
        postParam.put("imei", readPref.getImei());

        StringBuilder url = new StringBuilder();
        url.append("https://courier-service.example/")
                .append("set-password");

        // Shows "Logging In" because a successful reset signs the user in directly.
        showProgressDialog("Logging In");

        Log.e("NIKHIL url ", String.valueOf(url));

        StringRequest<String> jsObjRequest = new StringRequest<String>
                (Request.Method.POST, url.toString(), Header.getHeader(this), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        try {
                            Log.e("NIKHIL LoginActivity", String.valueOf(response));
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optBoolean("api_success")) {
                                // optString returns an empty string for missing keys, so a success
                                // reply without biker_code stores an empty code, which onCreate
                                // later treats as no session.
                                String bikerCode = jsonObject.optString("biker_code");
                                String name = jsonObject.optString("biker_name");
                                String company = jsonObject.optString("company_name");
                                String user_id = jsonObject.optString("user_id");
                                // If depot_location is absent, json is null and the next line
                                // throws. The catch below then shows the server-error toast before
                                // any value has been saved.
                                JSONObject json = jsonObject.optJSONObject("depot_location");
                                // Coordinates are narrowed to float for storage; a missing lat or
                                // lng gives NaN through optDouble.
                                float dLat = (float) json.optDouble("lat");
                                float dLng = (float) json.optDouble("lng");

                                savePref.saveBikerCode(bikerCode);
                                savePref.saveBikerName(name);
                                savePref.saveCompanyName(company);
                                savePref.saveUserid(user_id);
                                savePref.saveDepotLat(dLat);
                                savePref.saveDepotLng(dLng);
                                // The gate may start MainActivity and call finish(), but finish()
                                // does not return from this method, so the profile list below is
                                // still written.
                                checkLocationSettings();
                                // The phone is read back from the stored number rather than the
                                // field, so it must have been saved before the request.
                                saveBikerList(name, bikerCode, readPref.getMobileNo());
                                FirebaseUtils.logEvent(LoginActivity.this, "api_setPassword_success");
                            } else {
                                FirebaseUtils.logEvent(LoginActivity.this, "api_setPassword_fail");
                                Toast.makeText(LoginActivity.this, "Incorrect OTP", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                            FirebaseUtils.logEvent(LoginActivity.this, "api_setPassword_fail");
                            Toast.makeText(LoginActivity.this, "Server error ! Try Again!", Toast.LENGTH_LONG).show();
                            hideDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FirebaseUtils.logEvent(LoginActivity.this, "api_setPassword_fail");

                        Toast.makeText(LoginActivity.this, "Looks like there is a problem in server! please try again later", Toast.LENGTH_LONG).show();
                        hideDialog();
                    }
                }, postParam, this);
        RetryPolicy policy = new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Appends the signed-in biker to a JSON array kept in preferences and makes the new entry the
     * active profile. Identifiers are 1-based positions: the first entry gets 1. If two entries
     * exist, the new one gets 3 and the active profile becomes 3. No duplicate check is made, so
     * logging in again as the same biker appends another entry.
     */
    public void saveBikerList(String name, String bCode, String mobileNo) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BikerListPojo>>() {
        }.getType();
        // An empty stored string means no list yet, which avoids handing an empty string to Gson.
        if (readPref.getBikerList().isEmpty()) {
            ArrayList<BikerListPojo> bikerList = new ArrayList<BikerListPojo>();
            bikerList.add(new BikerListPojo(name, bCode, mobileNo, 1));
            savePref.saveBikerList(gson.toJson(bikerList));
            savePref.saveActiveProfile(1);
        } else {
            ArrayList<BikerListPojo> bikerList = gson.fromJson(readPref.getBikerList(), type);
            // Identifier is the size before adding plus one, which equals the size after adding,
            // so both this and saveActiveProfile point to the new entry.
            bikerList.add(new BikerListPojo(name, bCode, mobileNo, bikerList.size() + 1));
            savePref.saveBikerList(gson.toJson(bikerList));
            Log.e("Nikhil " ,readPref.getBikerList());
            savePref.saveActiveProfile(bikerList.size());
        }
        // Only logs the list size and each entry after the write.
        bikerCount();

    }

    /**
     * Posts the typed phone, password and device id to the login endpoint. On success it stores
     * the same profile fields as changePassword and passes through the location gate.
     */
    private void app_login() {
        getImei();
        Map<String, String> postParam = new HashMap<String, String>();
        // Unlike the reset calls, the phone comes from the field directly. onClick has just stored
        // the same text, so the profile list and this request agree.
        postParam.put("phone", mobileNoEt.getText().toString());
        postParam.put("password", passwordOtpET.getText().toString());
        postParam.put("imei", readPref.getImei());
        StringBuilder url = new StringBuilder();
        url.append("https://courier-service.example/")
                .append("app-login");

        showProgressDialog("Logging in");

        Log.e("NIKHIL url ", String.valueOf(url));

        StringRequest<String> jsObjRequest = new StringRequest<String>
                (Request.Method.POST, url.toString(), Header.getHeader(this), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        try {
                            Log.e("NIKHIL LoginActivity", String.valueOf(response));
                            JSONObject jsonObject = new JSONObject(response);
                            // Any parseable reply without a true api_success is shown as a wrong
                            // password, whatever the server's actual reason.
                            if (jsonObject.optBoolean("api_success")) {
                                String bikerCode = jsonObject.optString("biker_code");
                                String name = jsonObject.optString("biker_name");
                                String company = jsonObject.optString("company_name");
                                String user_id = jsonObject.optString("user_id");
                                // Same null path as in changePassword: a missing depot_location
                                // lands in the catch with nothing saved.
                                JSONObject json = jsonObject.optJSONObject("depot_location");
                                float dLat = (float) json.optDouble("lat");
                                float dLng = (float) json.optDouble("lng");

                                savePref.saveBikerCode(bikerCode);
                                savePref.saveBikerName(name);
                                savePref.saveCompanyName(company);
                                savePref.saveUserid(user_id);
                                savePref.saveDepotLat(dLat);
                                savePref.saveDepotLng(dLng);
                                // Runs before saveBikerList for the same reason as in
                                // changePassword; the list is written even if this finishes the
                                // activity.
                                checkLocationSettings();
                                saveBikerList(name, bikerCode, readPref.getMobileNo());
                                FirebaseUtils.logEvent(LoginActivity.this, "api_login_success");
                            } else {
                                Toast.makeText(LoginActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                FirebaseUtils.logEvent(LoginActivity.this, "api_login_fail");
                            }
                        } catch (Exception e) {

                            Log.e("Nikhil err" ,String.valueOf(e.getMessage()));
                            Toast.makeText(LoginActivity.this, "Server error ! Try Again!", Toast.LENGTH_LONG).show();
                            hideDialog();
                            FirebaseUtils.logEvent(LoginActivity.this, "api_login_fail");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Nikhil err 1",String.valueOf(error.getMessage()));
                        FirebaseUtils.logEvent(LoginActivity.this, "api_login_fail");
                        Toast.makeText(LoginActivity.this, "Looks like there is a problem in server! please try again later", Toast.LENGTH_LONG).show();
                        hideDialog();
                    }
                }, postParam, this);
        RetryPolicy policy = new DefaultRetryPolicy(StringUtil.NETWORK_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Each call makes a new dialog. Because it is not cancelable, it stays up until a response or
     * error callback calls hideDialog.
     */
    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The null check covers a call before any dialog has been shown.
     */
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Only Transporter's request (code 0) is acted on, and only the first grant result is checked.
     * The request from permissionCheck uses code 1 and has no branch here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only Transporter's code gets a branch; requestCode 1 from permissionCheck falls through
        // the switch with no effect.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Transporter.PERMISSION_REQUEST_CODE:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSettings();
                } else {
                    Toast.makeText(this, "Location Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Last step of every successful login. It records the device description, logged-in flag and
     * login day, clears both delivery lists so the new session starts empty, then opens
     * MainActivity with freshLogin=true and closes this screen so Back does not return here.
     */
    public void attemptUserLogin() {
        // The codename is taken by indexing VERSION_CODES' public fields with the current SDK
        // level.
        savePref.saveModel(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName());
        savePref.saveLogin(true);
        Date d = new Date();
        // The login day is stored as year-month-day in the device's default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = f.format(d);
        savePref.saveLoginDate(formattedDate);

        // Builds a drawer profile named by the stored phone with identifier 10 when the screen was
        // opened to add a user; the object is not passed anywhere here.
        if (getIntent().hasExtra("new user")) {
            IProfile newProfile = new ProfileDrawerItem().withNameShown(true).withName(readPref.getMobileNo()).withIdentifier(10);
        }

        savePref.saveDeliveredList("");
        savePref.saveUndeliveredList("");

        Intent intent = new Intent(LoginActivity.this, MainActivity.class).putExtra("freshLogin", true);
        startActivity(intent);
        finish();

    }

    /**
     * Only Transporter's location settings request (code 199) with RESULT_OK re-runs the location
     * gate. The overlay-permission screen is started with code 1, so returning from it does nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // location settings request
            case Transporter.LOCATION_SETTINGS_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        checkLocationSettings();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Finishes only for the toolbar home arrow, but returns true for every item, so no menu
        // item reaches the superclass handler.
        if (id == android.R.id.home) {

            finish();
        }

        return true;
    }

    /**
     * Keeps the previously saved IMEI when the device returns null or an empty string, or refuses
     * the id (phone-state permission denied, or Android 10 and later), so a saved value is never
     * overwritten with blank.
     */
    public void getImei() {
        // The device-id call sits inside the try because it can throw SecurityException;
        // getDeviceId returning null is handled by the check below.
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        String imei = null;
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // refused: the saved id stays
        }
        if (imei != null && !(imei.isEmpty())) {
            savePref.saveIMEI(imei);

        }

    }

    /**
     * Only logs the stored profile list: its size, then each entry's contact and identifier in
     * list order.
     */
    public void bikerCount()
    {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BikerListPojo>>() {
        }.getType();
        // With no stored list nothing is parsed or logged.
        if (!readPref.getBikerList().isEmpty()) {
            ArrayList<BikerListPojo> bikerList = gson.fromJson(readPref.getBikerList(), type);
            Log.e("Nikhil biker Count " ,""+bikerList.size());

            for(int i = 0 ; i< bikerList.size() ; i++)
            {
                Log.e("Nikhil biker detail " ,bikerList.get(i).getContact() +" "+bikerList.get(i).getIdentifier());
            }
        }

    }

}
