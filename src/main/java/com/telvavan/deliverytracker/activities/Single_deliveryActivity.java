/*
 * Shows one delivery from today's DRS data and records its outcome. The screen is filled from the
 * DeliveriesList passed in the intent, and its buttons open navigation, dialing, notes, signature,
 * amount and photo screens. The success and fail buttons each open a bottom sheet. Submitting a
 * sheet writes the outcome fields into shared preferences and moves the delivery's AWB into the
 * delivered or undelivered JSON list kept there. It then stores an UpdationPojo built from those
 * preferences in BikerTrackingDB, removes the delivery from the stored DRS and reopens
 * MainActivity. Calls rotate through the delivery's virtual numbers using an index and a last-call
 * time kept in preferences, and each call adds the AWB to a list kept for one day that the
 * undelivered "attempted" outcome depends on.
 */
package com.telvavan.deliverytracker.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.SlideToUnlock;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.Data;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.pojo.LatLngPojo;
import com.telvavan.deliverytracker.pojo.MainPojo;
import com.telvavan.deliverytracker.pojo.UpdationPojo;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Single_deliveryActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "Single_deliveryActivity";
    LinearLayout ll_navig, name_ll, dark_ll, update_btn_layout, call_customer;
    LinearLayout horizontal_ll, ll_pin;


    TextView consigneeName, consigneeAddrs;
    ImageButton nav_btn, call_btn;
    TextView addNote, addSign, addPhoto, addAmount;
    Toolbar toolbar;
    /**
     * The delivery shown here, read from the "deliverydetail" extra in onCreate. The click
     * handlers read its id, AWB, amounts, pin and numbers, so it must be set before any of them
     * run.
     */
    DeliveriesList deliveriesList;
    TextInputLayout phone, name, otp, relation;
    RadioGroup rg1, rg2;
    Button delivered_btn, undelivered_btn, success, fail;
    LinearLayout layoutBottomSheetDelivered, layoutBottomSheetUnDelivered;
    BottomSheetBehavior sheetBehavior_delivered, sheetBehavior_undelivered;
    EditText receiver_name, receiver_phone, reciever_relation, receiver_otp;
    TextView cod, exotelPin, otp_vn;

    RadioButton radio_self, radio_other;
    RadioButton radio_attempted, radio_not_attempted, radio_cnr, request_for_reschedule;
    /**
     * chooseImg compares the tapped entry against these same literals, so the text here and the
     * text there must match exactly.
     */
    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int SELECT_FILE = 1;
    private static final int REQUEST_CAMERA = 2;
    String imagePath;
    String signPath;

    Double lat, lng;
    ProgressDialog progressDialog;
    AlertDialog.Builder alertDialog;

    byte[] byteArray;
    ReadPref readPref;
    SavePref savePref;
    ArrayList<LatLngPojo> dbDataList;
    ArrayList<UpdationPojo> updationList;

    private SlideToUnlock slideToUnlock;

    protected LocationManager locationManager;
    //flag for GPS status
    boolean isGPSEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;
    // flag for location availability
    boolean canGetLocation = false;

    Location location;
    String provider;
    String sourceLat;
    String sourceLng;

    //for bitmap list
    ArrayList<Bitmap> bmp_list = new ArrayList<>();
    ArrayList<String> imagePathList = new ArrayList<>();
    ArrayList<String> audioPathList = new ArrayList<>();
    ArrayList<String> notesList = new ArrayList<>();
    /**
     * Number of image tiles added so far. showImagesAdded raises it first and then uses it as the
     * image view's id, so ids start at 1.
     */
    int count;
    ArrayList<DeliveriesList> arrayList;
    /**
     * Today as yyyy-MM-dd. onCreate sets it, and the list-saving methods refresh it. It is stored
     * with the call check list as the day that list belongs to.
     */
    String todayDate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_new);

        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        // The default-locale format gives a plain string, and that string is compared with the
        // stored call date.
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // The call check list only counts calls made today. When the stored date differs, the list
        // is emptied, so canAttempt fails until the customer is called again; a list saved on an
        // earlier day is cleared on today's first open.
        if (!readPref.getDateForCall().equals(todayDate)){
            savePref.saveCallCheckList("");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ll_navig = (LinearLayout) findViewById(R.id.ll_navig);
        horizontal_ll = (LinearLayout) findViewById(R.id.horizontal_layout);
        consigneeName = (TextView) findViewById(R.id.consigneeName);
        consigneeAddrs = (TextView) findViewById(R.id.consigneeAddress);
        nav_btn = (ImageButton) findViewById(R.id.navigation_btn);
        call_btn = (ImageButton) findViewById(R.id.call_btn);
        addNote = (TextView) findViewById(R.id.addnotes);
        addSign = (TextView) findViewById(R.id.addSign);
        addPhoto = (TextView) findViewById(R.id.addImg);
        addAmount = (TextView) findViewById(R.id.addAmount);

        success = (Button) findViewById(R.id.btn_success);
        fail = (Button) findViewById(R.id.btn_fail);

        name_ll = (LinearLayout) findViewById(R.id.name_ll);
        layoutBottomSheetDelivered = (LinearLayout) findViewById(R.id.bottom_sheet);
        layoutBottomSheetUnDelivered = (LinearLayout) findViewById(R.id.bottom_sheet_undelivered);
        //for delivered bottomsheet instances
        name = (TextInputLayout) layoutBottomSheetDelivered.findViewById(R.id.name_til);
        phone = (TextInputLayout) layoutBottomSheetDelivered.findViewById(R.id.phone_til);
        relation = (TextInputLayout) layoutBottomSheetDelivered.findViewById(R.id.relation_til);
        otp = (TextInputLayout) layoutBottomSheetDelivered.findViewById(R.id.otp_til);
        dark_ll = (LinearLayout) findViewById(R.id.dark_ll);


        delivered_btn = (Button) layoutBottomSheetDelivered.findViewById(R.id.delivered_btn);
        undelivered_btn = (Button) layoutBottomSheetUnDelivered.findViewById(R.id.unDelivered_btn);

        //radio group and buttons

        rg1 = (RadioGroup) layoutBottomSheetUnDelivered.findViewById(R.id.radio_group1);
        rg2 = (RadioGroup) layoutBottomSheetUnDelivered.findViewById(R.id.radio_group2);
        request_for_reschedule = (RadioButton) layoutBottomSheetUnDelivered.findViewById(R.id.request_for_reschedule);
        // Only the reschedule reason gets this listener, so onCheckedChanged opens the date picker
        // just for that choice.
        request_for_reschedule.setOnCheckedChangeListener(this);

        //edit text for receiver info
        receiver_name = (EditText) layoutBottomSheetDelivered.findViewById(R.id.receiver_name);
        receiver_phone = (EditText) layoutBottomSheetDelivered.findViewById(R.id.receiver_phone);
        reciever_relation = (EditText) layoutBottomSheetDelivered.findViewById(R.id.receiver_relation);
        receiver_otp = (EditText) layoutBottomSheetDelivered.findViewById(R.id.receiver_otp);
        ll_pin = findViewById(R.id.ll_pin);
        // Marks OTP as required with a superscript star in the hint.
        receiver_otp.setHint(Html.fromHtml("OTP<sup><small>*</small></sup>"));

        radio_self = (RadioButton) layoutBottomSheetDelivered.findViewById(R.id.radio_self);
        radio_other = (RadioButton) layoutBottomSheetDelivered.findViewById(R.id.radio_other);
        radio_attempted = (RadioButton) layoutBottomSheetUnDelivered.findViewById(R.id.radio_attempted);
        radio_not_attempted = (RadioButton) layoutBottomSheetUnDelivered.findViewById(R.id.radio_not_attempted);
        radio_cnr = (RadioButton) layoutBottomSheetUnDelivered.findViewById(R.id.customer_Not_Responding);
        update_btn_layout = (LinearLayout) findViewById(R.id.update_btn_layout);
        cod = (TextView) findViewById(R.id.cod);
        exotelPin = (TextView) findViewById(R.id.pin);
        call_customer = (LinearLayout) findViewById(R.id.call_customer);
        otp_vn = findViewById(R.id.otp_vn);


        delivered_btn.setOnClickListener(this);
        undelivered_btn.setOnClickListener(this);
        success.setOnClickListener(this);
        fail.setOnClickListener(this);
        addNote.setOnClickListener(this);
        addSign.setOnClickListener(this);
        addPhoto.setOnClickListener(this);
        addAmount.setOnClickListener(this);
        call_btn.setOnClickListener(this);
        nav_btn.setOnClickListener(this);
        ll_navig.setOnClickListener(this);
        call_customer.setOnClickListener(this);

        alertDialog = new AlertDialog.Builder(this);

        // Everything below needs a DeliveriesList in this extra. Without it the fields stay as
        // laid out and deliveriesList stays null.
        if (getIntent().getSerializableExtra("deliverydetail") != null) {
            deliveriesList = (DeliveriesList) getIntent().getSerializableExtra("deliverydetail");

            // An empty consignee name hides the whole name row instead of showing a blank.
            if (!deliveriesList.getConsigneeName().isEmpty()) {
                consigneeName.setText(deliveriesList.getConsigneeName());
            } else {
                name_ll.setVisibility(View.GONE);
            }
            // An amount of exactly "0" shows "PP" and hides Add Amount. The success button skips
            // its COD check for the same value.
            if (deliveriesList.getCod_amount().equals("0")) {
                cod.setText("PP");
                addAmount.setVisibility(View.GONE);
            }

            consigneeAddrs.setText(deliveriesList.getAddress());
            // The entered COD is cleared each time the screen opens, so an amount typed for
            // another delivery cannot pass this one's COD check.
            savePref.saveCOD("");

            // When opened from the delivered screen, the outcome buttons are hidden, so a finished
            // delivery can only be viewed.
            if (getIntent().getStringExtra("context").equals("DeliveredActivity")) {
                update_btn_layout.setVisibility(View.GONE);
            }
            if (!deliveriesList.getExotelPin().isEmpty()) {
                exotelPin.setText(deliveriesList.getExotelPin());

            }


        }

        sheetBehavior_delivered = BottomSheetBehavior.from(layoutBottomSheetDelivered);

        sheetBehavior_undelivered = BottomSheetBehavior.from(layoutBottomSheetUnDelivered);

        // The dim overlay shows while the sheet is expanded, dragging or settling, and goes away
        // once it is collapsed. STATE_HIDDEN leaves the overlay as it was.
        sheetBehavior_delivered.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        dark_ll.setVisibility(View.VISIBLE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        dark_ll.setVisibility(View.GONE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_DRAGGING: {
                        dark_ll.setVisibility(View.VISIBLE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_SETTLING: {
                        dark_ll.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Same overlay handling as the delivered sheet, since both sheets share dark_ll.
        sheetBehavior_undelivered.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        dark_ll.setVisibility(View.VISIBLE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        dark_ll.setVisibility(View.GONE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_DRAGGING: {
                        dark_ll.setVisibility(View.VISIBLE);
                        break;
                    }
                    case BottomSheetBehavior.STATE_SETTLING: {
                        dark_ll.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Clears any reschedule date left from an earlier delivery, so the reschedule check in
        // onClick needs a date picked on this screen.
        savePref.saveRFRdate("");
        FirebaseUtils.logEvent(this, "open_cardDetailActivity");
        // When the status reads "Successful", the dialers append the pin to the number themselves,
        // so the pin row is hidden.
        if (readPref.getCBStatus().equalsIgnoreCase("Successful")) {
            ll_pin.setVisibility(View.GONE);
        }
    }


    /**
     * Expands the sheet from any state except expanded, and collapses it when it is expanded. The
     * sheet callback then shows or hides the overlay.
     */
    public void toggleBottomSheet_delivered() {

        if (sheetBehavior_delivered.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior_delivered.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            sheetBehavior_delivered.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Same toggle as the delivered sheet, for the undelivered sheet.
     */
    public void toggleBottomSheet_undelivered() {

        if (sheetBehavior_undelivered.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior_undelivered.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            sheetBehavior_undelivered.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Builds a URI such as "google.navigation:q=12.9,77.6" from the two coordinates, and restricts
     * the intent to the Maps app package.
     */
    public void openGoogleMapNavigation(Double lat, Double lng) {
        FirebaseUtils.logEvent(this, "click_navigation");
        String uri = "google.navigation:q=" + lat + "," + lng;
        Uri gmmIntentUri = Uri.parse(uri);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        startActivity(mapIntent);

    }

    /**
     * Deliveries with fewer than three virtual numbers go through callVNPN, which resets the
     * rotation when a different AWB was called last. Three or more go through callVN, which keeps
     * the stored index across deliveries.
     */
    public void checkForCallMethod() {
        if (deliveriesList.getVirtual_no_list().size() < 3) {
            callVNPN();
        } else {
            callVN();
        }
    }

    /**
     * Picks the number to dial. Within 30 seconds of the last call it advances the stored index,
     * wrapping to 0 after the last number; after that it redials the stored index. Example with
     * three numbers and index 1: a quick redial dials item 2 and saves 2, and the next quick
     * redial dials item 0 and saves 0.
     */
    public void callVN() {
        // The AWB is recorded as called before a number is chosen, even when no call ends up being
        // placed.
        addInCallCheckList(deliveriesList.getAwbNo());
        String tel;
        if (deliveriesList.getVirtual_no_list().size() > 0) {
            // 30 * 1000 is thirty seconds in milliseconds. It is compared with the time saved by
            // the last call placed for any delivery.
            if ((System.currentTimeMillis() - readPref.getLastCallTime()) < (30 * 1000)) {
                if (readPref.getVirtualListIndex() >= (deliveriesList.getVirtual_no_list().size() - 1)) {
                    tel = deliveriesList.getVirtual_no_list().get(0);
                    savePref.saveVirtualListIndex(0);
                } else {

                    tel = deliveriesList.getVirtual_no_list().get(readPref.getVirtualListIndex() + 1);
                    savePref.saveVirtualListIndex(readPref.getVirtualListIndex() + 1);
                }
            } else {
                // An index kept from a delivery with more numbers starts again at the first.
                if (readPref.getVirtualListIndex() >= deliveriesList.getVirtual_no_list().size()) {
                    savePref.saveVirtualListIndex(0);
                }
                tel = deliveriesList.getVirtual_no_list().get(readPref.getVirtualListIndex());
            }

        } else {
            // With no virtual numbers, the consignee number is used instead. If that number is
            // null, empty or "N/A", the method shows a toast and returns, leaving the last-call
            // time unchanged.
            if (deliveriesList.getConsigneeNo() == null || deliveriesList.getConsigneeNo().isEmpty() || deliveriesList.getConsigneeNo().equalsIgnoreCase("N/A")) {
                Toast.makeText(this, "Contact Number is not available", Toast.LENGTH_SHORT).show();
                return;
            }
            tel = deliveriesList.getConsigneeNo();
        }
        // Saved before the permission check, so a refused call still counts toward the
        // thirty-second redial window.
        savePref.saveLastCalltime(System.currentTimeMillis());
        if (tel != null && !tel.isEmpty()) {
            Log.e("Kiran tel", tel);
            Intent callIntent = new Intent(Intent.ACTION_CALL);

            // When the status reads "Successful", the pin follows the number after a comma in the
            // tel URI. Otherwise the caller's pin dialog has already shown the pin to enter by
            // hand.
            if (readPref.getCBStatus().equalsIgnoreCase("Successful")) {
               callIntent.setData(Uri.parse("tel:" + tel + "," + deliveriesList.getExotelPin()));
            } else {
                callIntent.setData(Uri.parse("tel:" + tel));
            }

            // ACTION_CALL dials directly and needs CALL_PHONE. Without that permission the method
            // only shows a toast and does not request it.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please Grant All Permissions", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(callIntent);

        } else {
            Toast.makeText(this, "No Contact Number available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same number selection as callVN, with one extra rule: if the last AWB called differs from
     * this one, the index restarts at 0. That way each delivery's first call goes to its first
     * number.
     */
    public void callVNPN() {
        addInCallCheckList(deliveriesList.getAwbNo());

        // An empty stored AWB, as on the very first call, leaves the index as it is.
        if (!readPref.getLastCalledAWB().isEmpty()) {
            if (!readPref.getLastCalledAWB().equals(deliveriesList.getAwbNo())) {
                savePref.saveVirtualListIndex(0);
            }
        }
        savePref.saveLastCalledAWB(deliveriesList.getAwbNo());
        String tel;
        if (deliveriesList.getVirtual_no_list().size() > 0) {
            // Example with two numbers and index 0: a redial within thirty seconds dials item 1
            // and saves 1, and the next one dials item 0 and saves 0.
            if ((System.currentTimeMillis() - readPref.getLastCallTime()) < (30 * 1000)) {
                if (readPref.getVirtualListIndex() >= (deliveriesList.getVirtual_no_list().size() - 1)) {
                    tel = deliveriesList.getVirtual_no_list().get(0);
                    savePref.saveVirtualListIndex(0);
                } else {

                    tel = deliveriesList.getVirtual_no_list().get(readPref.getVirtualListIndex() + 1);
                    savePref.saveVirtualListIndex(readPref.getVirtualListIndex() + 1);
                }
            } else {
                // An index kept from a delivery with more numbers starts again at the first.
                if (readPref.getVirtualListIndex() >= deliveriesList.getVirtual_no_list().size()) {
                    savePref.saveVirtualListIndex(0);
                }
                tel = deliveriesList.getVirtual_no_list().get(readPref.getVirtualListIndex());
            }

        } else {
            if (deliveriesList.getConsigneeNo() == null || deliveriesList.getConsigneeNo().isEmpty() || deliveriesList.getConsigneeNo().equalsIgnoreCase("N/A")) {
                Toast.makeText(this, "Contact Number is not available", Toast.LENGTH_SHORT).show();
                return;
            }
            tel = deliveriesList.getConsigneeNo();
        }
        // As in callVN, saved before the permission check.
        savePref.saveLastCalltime(System.currentTimeMillis());
        if (tel != null && !tel.isEmpty()) {
            Log.e("Kiran tel", tel);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            if (readPref.getCBStatus().equalsIgnoreCase("Successful")) {
                callIntent.setData(Uri.parse("tel:" + tel + "," + deliveriesList.getExotelPin()));

            } else {
                callIntent.setData(Uri.parse("tel:" + tel));
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please Grant All Permissions", Toast.LENGTH_SHORT).show();
                return;
            }

            startActivity(callIntent);

        } else {
            Toast.makeText(this, "No Contact Number available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home arrow closes the screen, but true is returned for every item, so every item
     * counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The navigation row and the navigation button both open navigation to the delivery's
            // end point.
            case R.id.ll_navig:
                openGoogleMapNavigation(deliveriesList.getEndlatlng().getLat(), deliveriesList.getEndlatlng().getLng());
                break;
            case R.id.navigation_btn:
                openGoogleMapNavigation(deliveriesList.getEndlatlng().getLat(), deliveriesList.getEndlatlng().getLng());
                break;
            // Both call views need a non-empty pin. If the pin is sent automatically they dial at
            // once; otherwise the pin dialog shows it first.
            case R.id.call_btn:
                FirebaseUtils.logEvent(this, "click_callCustomer");
                if (deliveriesList.getExotelPin() != null && !deliveriesList.getExotelPin().isEmpty()) {
                    if (readPref.getCBStatus().equalsIgnoreCase("Successful")) {
                        checkForCallMethod();
                    } else {
                        showPinDialog(deliveriesList.getExotelPin());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Customer Pin is empty", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.call_customer:
                FirebaseUtils.logEvent(this, "click_callCustomer");
                if (deliveriesList.getExotelPin() != null && !deliveriesList.getExotelPin().isEmpty()) {
                    if (readPref.getCBStatus().equalsIgnoreCase("Successful")) {
                        checkForCallMethod();
                    } else {
                        showPinDialog(deliveriesList.getExotelPin());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Customer Pin is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addAmount:
                FirebaseUtils.logEvent(this, "click_addAmount");
                startActivity(new Intent(this, AddAmountActivity.class).putExtra("deliverydetail", deliveriesList));
                break;
            // The delivered sheet opens only after two checks: a COD amount has been entered
            // unless the amount is "0", and a signature has been saved.
            case R.id.btn_success:
                if (readPref.getCOD().isEmpty() && !deliveriesList.getCod_amount().equals("0")) {
                    Toast.makeText(this, "Enter COD amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (!readPref.isSigned()) {
                        Toast.makeText(this, "Customer Signature is mandatory", Toast.LENGTH_SHORT).show();
                    } else {
                        toggleBottomSheet_delivered();
                    }
                }

                break;
            case R.id.btn_fail:
                toggleBottomSheet_undelivered();

                break;
            case R.id.addImg:
                FirebaseUtils.logEvent(this, "click_addImage");
                chooseImg();
                break;
            case R.id.addSign:
                FirebaseUtils.logEvent(this, "click_addSignature");
                startActivity(new Intent(this, SignatureActivity.class).putExtra("awb", deliveriesList.getAwbNo()));
                break;
            case R.id.addnotes:
                FirebaseUtils.logEvent(this, "click_addNotes");
                startActivity(new Intent(this, AddNotesActivity.class).putExtra("_id", deliveriesList.getId()));
                break;
            // The sheet is toggled first, so it closes even when a check below stops the
            // submission.
            case R.id.unDelivered_btn:
                toggleBottomSheet_undelivered();

                // Attempted needs a call to this AWB today. Without one, the call dialog is shown
                // and nothing is saved.
                if (radio_attempted.isChecked() && !canAttempt(deliveriesList.getAwbNo())) {
                    if (deliveriesList.getExotelPin() != null && !deliveriesList.getExotelPin().isEmpty()) {
                        showCallDialog(deliveriesList.getExotelPin());
                    } else {
                        Toast.makeText(getApplicationContext(), "Customer Pin is empty", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Reschedule needs a picked date. onCreate clears the date, so it must be picked
                // during this visit.
                if (request_for_reschedule.isChecked() && readPref.getRFRdate().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter RFR date", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Receiver fields from an earlier delivered outcome are cleared so they don't go
                // into this undelivered record.
                savePref.saveReceiverName("");
                savePref.saveReceiverPhone("");
                savePref.saveReceiverRelation("");

                if (radio_attempted.isChecked()) {
                    savePref.saveDeliveryAttempCode("Undelivered_Attempted");

                    // The sub reason is the text of the checked button in the group tied to the
                    // top choice, or "" when none is checked. -1 is RadioGroup's id for no
                    // selection.
                    int selectedId1 = rg1.getCheckedRadioButtonId();

                    if (selectedId1 != -1) {
                        RadioButton radioButton1 = (RadioButton) findViewById(selectedId1);
                        savePref.saveDeliveryAttemptSubReason(radioButton1.getText().toString());
                    } else {
                        savePref.saveDeliveryAttemptSubReason("");
                    }

                } else {


                    // Any outcome other than attempted counts as not attempted, including no top
                    // choice at all.
                    savePref.saveDeliveryAttempCode("Undelivered_Not_Attempted");
                    int selectedId2 = rg2.getCheckedRadioButtonId();

                    if (selectedId2 != -1) {
                        RadioButton radioButton2 = (RadioButton) findViewById(selectedId2);
                        savePref.saveDeliveryAttemptSubReason(radioButton2.getText().toString());
                    } else {
                        savePref.saveDeliveryAttemptSubReason("");
                    }

                }
                FirebaseUtils.logUdEvent(this, "click_undelivered", readPref.getDeliveryAttemptSubReason());
                // Removing the AWB from both lists first means a changed outcome replaces the old
                // one. The delivered-list check also takes back any cash amount already counted.
                checkInDeliveredList();
                checkInUnDeliveredList();
                saveUnDeliveredList();
                // Last step: insertInDB writes the record, drops the delivery from the DRS and
                // reopens the main screen.
                insertInDB(false);

                break;
            case R.id.delivered_btn:
                // Records a delivered outcome. The sub reason is stored as the literal text
                // "null".
                toggleBottomSheet_delivered();
                savePref.saveDeliveryAttempCode("Delivered");
                savePref.saveDeliveryAttemptSubReason("null");
                savePref.saveReceiverName(receiver_name.getText().toString());
                savePref.saveReceiverPhone(receiver_phone.getText().toString());
                // Self stores "self". Otherwise the typed relation is stored, which may be empty.
                if (radio_self.isChecked()) {
                    savePref.saveReceiverRelation("self");
                } else {
                    savePref.saveReceiverRelation(reciever_relation.getText().toString());
                }

                checkInDeliveredList();
                checkInUnDeliveredList();

                saveDeliveredList();
                // insertInDB may call finish(), which does not stop this method, so the signature
                // image below is still written.
                insertInDB(true);
                // A saved Base64 image is decoded and written as a PNG named after the AWB.
                if (!readPref.getSavedImage().isEmpty()) {
                    storeImage(decodeBase64(readPref.getSavedImage()), deliveriesList.getAwbNo());
                }
                FirebaseUtils.logEvent(this, "click_delivered");
                break;
        }
    }

    /**
     * Handles both photo sources. A gallery pick resolves a file path, loads the full bitmap,
     * re-encodes it as PNG into byteArray and decodes that copy for display. Cancelled picks and
     * results without a URI are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            imagePath = getPath(uri);
            System.out.println("Kiran image path : " + imagePath);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();
                Bitmap getBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                showImagesAdded(getBitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                System.out.println("Kiran image path : " + imagePath);
                // Without an output URI, the camera returns only a small bitmap in the "data"
                // extra, and this branch saves and shows that bitmap.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // Written as JPEG at quality 90 to the root of external storage, named by the
                // current time in milliseconds. The tile is added inside the try, so a failed
                // write prints the error and shows nothing.
                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                System.out.println("Kiran image path " + destination.getPath());
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    showImagesAdded(thumbnail);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * Adds a 100 dp tile to the horizontal strip: an 80 dp centred image with a 20 dp close button
     * on its top right corner.
     */
    public void showImagesAdded(Bitmap thumbnail) {

        bmp_list.add(thumbnail);
        // count is raised first and then used as the image's id, which the button's ALIGN_RIGHT
        // and ALIGN_TOP rules point to.
        count++;

        //set layout for dynamically added image view
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(dpTopx(100), dpTopx(100));
        relativeParams.setMargins(dpTopx(6), 0, dpTopx(6), 0);
        relativeLayout.setLayoutParams(relativeParams);

        //set params for image view to add dynamically
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(dpTopx(80), dpTopx(80));
        iv_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(iv_params);
        imageView.setImageBitmap(thumbnail);
        imageView.setId(count);

        //set params for cross button to add dynamically
        ImageButton imageButton = new ImageButton(this);
        RelativeLayout.LayoutParams ib_params = new RelativeLayout.LayoutParams(dpTopx(20), dpTopx(20));
        ib_params.addRule(RelativeLayout.ALIGN_RIGHT, count);
        ib_params.addRule(RelativeLayout.ALIGN_TOP, count);
        // Negative margins push the button 10 dp past the image's top and right edges.
        ib_params.setMargins(0, dpTopx(-10), dpTopx(-10), 0);
        imageButton.setLayoutParams(ib_params);
        imageButton.setBackgroundResource(R.mipmap.cancel);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button removes this tile from the strip.
                horizontal_ll.removeView(relativeLayout);

            }
        });

        //add both image view and button to relative layout
        relativeLayout.addView(imageView);
        relativeLayout.addView(imageButton);

        //add relative layout to main layout
        horizontal_ll.addView(relativeLayout);

    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 to round to the nearest pixel. At
     * density 2.625, 100 dp gives 262.5 + 0.5 = 263 px.
     */
    public int dpTopx(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void chooseImg() {

        // Uses the framework dialog builder, unlike the AppCompat builder used elsewhere in the
        // class.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Add Photo");
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Camera results come back with REQUEST_CAMERA and gallery picks with SELECT_FILE,
                // and onActivityResult handles both.
                if (items[which].equals("Take Photo")) {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);

                } else if (items[which].equals("Choose from Library")) {

                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, SELECT_FILE);

                } else if (items[which].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        alertDialog.show();

    }

    /**
     * Does nothing when no DRS data is stored for today, and the screen then stays open.
     */
    public void deleteDeliveryFromDrs() {
        if (BikerTrackingDB.getInstance().getDrsData(readPref.todayDate()).trim().length() > 0) {
            String savedString = BikerTrackingDB.getInstance().getDrsData(readPref.todayDate());
            Gson gson = new Gson();
            MainPojo mainPojo = gson.fromJson(savedString, MainPojo.class);

            arrayList = mainPojo.getData().getDeliveriesList();
            // Checked before the removal, so a size of 1 means this is the last delivery of the
            // run. In that case the km flag and the parent tracking id are reset.
            if (arrayList.size() == 1) {
                savePref.setkmShouldStore(false);
                savePref.saveParentTrackinId("");
            }
            // Removes only the first delivery with this id. Without a match the list is unchanged,
            // but it is still written back and the screen still reopens.
            for (int i = 0; i < arrayList.size(); i++) {
                if (deliveriesList.getId().equals(arrayList.get(i).getId())) {
                    arrayList.remove(i);
                    break;
                }
            }
            // A new Data takes the header fields from the parsed one, together with the trimmed
            // list.
            Data data = new Data();
            data.setDeliveriesList(arrayList);
            data.setBikerName(mainPojo.getData().getBikerName());
            data.setDate(mainPojo.getData().getDate());
            data.setDepotName(mainPojo.getData().getDepotName());
            data.setDrsNo(mainPojo.getData().getDrsNo());
            data.setRouteName(mainPojo.getData().getRouteName());
            data.setTotalDeliveries(mainPojo.getData().getTotalDeliveries());
            data.setTotalWeight(mainPojo.getData().getTotalWeight());
            MainPojo mainPojo1 = new MainPojo();
            mainPojo1.setData(data);
            mainPojo1.setApiSuccess(mainPojo.getApiSuccess());
            mainPojo1.setMsg(mainPojo.getMsg());
            String rootArrayToStore = new Gson().toJson(mainPojo);

            // Written back under today's key, the same key it was read from.
            BikerTrackingDB.getInstance().insertorUpdate(readPref.todayDate(), rootArrayToStore);
            // Finishes the current main screen through its static instance, opens a new one with
            // freshLogin false, and then closes this screen.
            MainActivity.getInstance().finish();
            startActivity(new Intent(this, MainActivity.class).putExtra("freshLogin", false));
            this.finish();
        }
    }


    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, projection, null, null, null);
        // loadInBackground runs the query on the calling thread here.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        System.out.println("Kiran " + result);
        return result;
    }

    /**
     * Creates a new non-cancelable dialog on each call, and hideProgressBar only reaches the
     * latest one.
     */
    public void showProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setCancelable(false);
    }

    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Self hides the relation field and clears it; other shows it. The relation stored on delivery
     * depends on radio_self, not on this field's visibility.
     */
    public void deliveredRadioGroup(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radio_self:
                if (checked) {
                    relation.setVisibility(View.GONE);
                    reciever_relation.setText("");

                }
                break;
            case R.id.radio_other:
                if (checked) {
                    relation.setVisibility(View.VISIBLE);

                }
                break;


        }
    }

    /**
     * Shows the sub-reason group that matches the top choice: rg1 for attempted and rg2 for not
     * attempted. onClick reads the checked button only from the group tied to that choice.
     */
    public void unDeliveredRadioGroup(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radio_attempted:
                if (checked) {
                    rg1.setVisibility(View.VISIBLE);
                    rg2.setVisibility(View.GONE);
                }
                break;
            case R.id.radio_not_attempted:
                if (checked) {
                    rg1.setVisibility(View.GONE);
                    rg2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds the outcome record from this delivery's id and AWB, the last saved latitude and
     * longitude, and the current time in milliseconds as text. The COD, notes, codes, receiver
     * details, payment mode and reschedule date come from preferences, and the record is then
     * stored.
     */
    public void insertInDB(boolean isDelivered) {
        //saved lat-long
        String latitude = readPref.getSavedLatitude();

        String longitude = readPref.getSavedLongitude();

        UpdationPojo updationPojo = new UpdationPojo(deliveriesList.getId(), deliveriesList.getAwbNo(), latitude, longitude, String.valueOf(System.currentTimeMillis()), readPref.getCOD(), readPref.getNotes(), readPref.getDeliveryAttempCode(), readPref.getDeliveryAttemptSubReason(), readPref.getReceiverName(), readPref.getReceiverRelation(), readPref.getReceiverPhone(),
                readPref.getPaymentMode(), readPref.getRFRdate());

        BikerTrackingDB.getInstance().insertDeliveryDetails(updationPojo);


        // The running cash total grows only for delivered, cash, non-empty, non-"0" amounts.
        // It is kept in whole rupees: "450" adds 450, and a value like "450.5" adds 451.
        if (!deliveriesList.getCod_amount().isEmpty() && !deliveriesList.getCod_amount().equalsIgnoreCase("0") && (readPref.getPaymentMode().equals("cash")) && isDelivered) {
            // parseDouble throws NumberFormatException on text that is not a number, and by then
            // the record above is already stored.
            Integer temp = (int) Math.round(Double.parseDouble(deliveriesList.getCod_amount()));

            savePref.saveFInalCod(readPref.getFinalCod() + temp);
        }

        // Runs last, because it can finish this screen.
        deleteDeliveryFromDrs();

    }

    //Add this delivery to the saved delivered list
    public void saveDeliveredList() {
        // Refreshes todayDate and saves it as the event date.
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        savePref.saveEventDate(todayDate);
        ArrayList<DeliveriesList> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = readPref.getDeliveredList();

        // An empty stored string starts a new list. Either way this delivery is appended;
        // checkInDeliveredList has already removed any earlier copy.
        if (!json.isEmpty()) {
            list = gson.fromJson(json, new TypeToken<List<DeliveriesList>>() {
            }.getType());
            list.add(deliveriesList);
        } else {
            list.add(deliveriesList);
        }
        savePref.saveDeliveredList(gson.toJson(list));

    }

    /**
     * Like saveDeliveredList, but first copies the chosen sub reason onto the delivery so it is
     * kept in the stored list.
     */
    public void saveUnDeliveredList() {
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        savePref.saveEventDate(todayDate);
        ArrayList<DeliveriesList> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = readPref.getUndeliveredList();
        if (!json.isEmpty()) {
            list = gson.fromJson(json, new TypeToken<List<DeliveriesList>>() {
            }.getType());
            deliveriesList.setAttemptSubreason(readPref.getDeliveryAttemptSubReason());
            list.add(deliveriesList);
        } else {
            deliveriesList.setAttemptSubreason(readPref.getDeliveryAttemptSubReason());

            list.add(deliveriesList);
        }
        savePref.saveUndeliveredList(gson.toJson(list));
    }

    /**
     * Removes the first entry with this delivery's AWB from the delivered list and returns true.
     * Returns false when the list is empty or has no match.
     */
    public boolean checkInDeliveredList() {

        ArrayList<DeliveriesList> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = readPref.getDeliveredList();
        if (json.isEmpty()) {

            return false;
        } else {
            list = gson.fromJson(json, new TypeToken<List<DeliveriesList>>() {
            }.getType());

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAwbNo().equals(deliveriesList.getAwbNo())) {
                    Log.e("Kiran isAvailable", String.valueOf(true));
                    list.remove(i);
                    savePref.saveDeliveredList(gson.toJson(list));
                    // Takes back the cash total under the same rules used when adding it: a total
                    // of 1200 with amount "450" becomes 750. It reads the current payment mode,
                    // not the mode in force at delivery.
                    if (!deliveriesList.getCod_amount().isEmpty() && !deliveriesList.getCod_amount().equalsIgnoreCase("0") && readPref.getPaymentMode().equals("cash")) {
                        Integer temp = (int) Math.round(Double.parseDouble(deliveriesList.getCod_amount()));
                        savePref.saveFInalCod(readPref.getFinalCod() - temp);
                    }
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Same removal by AWB for the undelivered list, with no change to any total.
     */
    public boolean checkInUnDeliveredList() {
        ArrayList<DeliveriesList> list = new ArrayList<>();
        Gson gson = new Gson();

        String json = readPref.getUndeliveredList();
        if (json.isEmpty()) {

            return false;
        } else {
            list = gson.fromJson(json, new TypeToken<List<DeliveriesList>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAwbNo().equals(deliveriesList.getAwbNo())) {
                    Log.e("Kiran isAvailable", String.valueOf(true));

                    list.remove(i);
                    savePref.saveUndeliveredList(gson.toJson(list));
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * decodeByteArray returns null when the bytes are not an image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        return bitmap;
    }

    /**
     * Creates the signature folder under external storage if needed, returning null when that
     * fails. The file is named awb_<awb>_timeStamp_<ddMMyyyy_HHmm>.png, so two saves for one AWB
     * in the same minute share a name.
     */
    public File getOutputMediaFile(String awbNo) {
        //make a new file directory inside the "sdcard" folder
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/Data/Transporter/Sign");

        //if this folder does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        //take the current timeStamp
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmm");
        String date = sdf.format(new Date());
        String timeStamp = "awb_" + awbNo + "_timeStamp_" + date;
        //and make a media file:
        File mediaFile;
        String mImageName = timeStamp + ".png";

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        Log.e("Kiran media ", mediaFile.getAbsolutePath());
        // Only the file name, not the full path, is saved as the recent image path.
        SavePref savePref = new SavePref(this);
        savePref.saveRecentImagePath(mImageName);

        return mediaFile;
    }

    /**
     * Writes the bitmap as PNG to the file from getOutputMediaFile. PNG is lossless, so the
     * quality value 90 has no effect. Errors are logged and the method returns normally.
     */
    private void storeImage(Bitmap image, String awbNo) {

        File pictureFile = getOutputMediaFile(awbNo);
        if (pictureFile == null) {
            Log.d("Kiran", "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            boolean compress = image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Log.e("Kiran check", compress + " ");
        } catch (FileNotFoundException e) {
            Log.d("Kiran", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Kiran ", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * True only when the AWB is in today's call check list. addInCallCheckList fills that list on
     * each call attempt, and onCreate clears it on a new day.
     */
    public boolean canAttempt(String awb) {

        ArrayList<String> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = readPref.getcallCheckList();
        if (!json.isEmpty()) {
            list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (list.contains(awb)) {
              return true;
            }
        }
        return false;
    }

    /**
     * Appends the AWB on every call, so repeated calls add duplicates, which is harmless because
     * canAttempt only tests membership. The date saved with the list lets onCreate reset it on a
     * later day.
     */
    public void addInCallCheckList(String awb){
        ArrayList<String> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = readPref.getcallCheckList();
        if (!json.isEmpty()) {
            list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            list.add(awb);
        }else {
            list.add(awb);
        }

        savePref.saveCallCheckList(gson.toJson(list));
        savePref.savedateForCall(todayDate);
    }

    /**
     * Shown when attempted is chosen without a call today. Its Call button runs the normal call
     * path, which also records the AWB. The pin text appears only when the pin is not sent
     * automatically.
     */
    public void showCallDialog(String exotelPin){
        AlertDialog.Builder builder=new AlertDialog.Builder(Single_deliveryActivity.this);
        builder.setTitle("You must call customer first!");

        if (!readPref.getCBStatus().equalsIgnoreCase("Successful")) {
            builder.setMessage(Html.fromHtml("Enter <b>" +  exotelPin+ "</b> after the voice message. "));
        }

        builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FirebaseUtils.logEvent(Single_deliveryActivity.this, "click_call_from_ud_dialog");
                checkForCallMethod();
            }
        });

        builder.setCancelable(true);
        builder.show();
    }


    /**
     * Shows the pin to type after the voice message, then calls through checkForCallMethod.
     */
    public void showPinDialog(String exotelPin){
        AlertDialog.Builder builder = new AlertDialog.Builder(Single_deliveryActivity.this);
        builder.setMessage(Html.fromHtml("Enter <b>" +  exotelPin+ "</b> after the voice message. "));

        builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FirebaseUtils.logEvent(Single_deliveryActivity.this, "click_call_from_pin_dialog");
                checkForCallMethod();
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Holds the last picked reschedule date. The picker opens at this date, which starts as the
     * current time.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Copies the picked day into myCalendar and saves it through updateLabel. monthOfYear is
     * zero-based, like Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Registered only on the reschedule button, so checking that button opens the date picker.
     * Unchecking it keeps any date already saved.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            new DatePickerDialog(this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

    }

    /**
     * Saves the date as yyyy-MM-dd with " 23:59:59" appended, so the reschedule lasts to the end
     * of the picked day. Locale.US keeps the digits ASCII.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        Log.e("Kiran rfr", sdf.format(myCalendar.getTime()) +" 23:59:59");
        savePref.saveRFRdate(sdf.format(myCalendar.getTime()) +" 23:59:59");


    }

    public void saveUpdateData() {}

}
