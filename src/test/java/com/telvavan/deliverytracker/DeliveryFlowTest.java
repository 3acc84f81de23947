/*
 * Robolectric tests of a biker's delivery screens, driven through real activities and views:
 * opening a delivery, calling and navigating, taking cash or UPI, signing, adding notes, and
 * marking a delivery delivered or undelivered. Each test starts in setUp from
 * StandIn.freshServerAndDevice and a MainActivity logged in through MainActivityTest.loggedIn. It
 * then reads deliveries from today's DRS in BikerTrackingDB through delivery. Screens are opened
 * with the extras they expect through the two open helpers. Results are checked in toasts,
 * dialogs, ReadPref values and the update rows queued in BikerTrackingDB.
 */
package com.telvavan.deliverytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvavan.deliverytracker.activities.AddAmountActivity;
import com.telvavan.deliverytracker.activities.AddNotesActivity;
import com.telvavan.deliverytracker.activities.DeliveredActivity;
import com.telvavan.deliverytracker.activities.MainActivity;
import com.telvavan.deliverytracker.activities.SignatureActivity;
import com.telvavan.deliverytracker.activities.Single_deliveryActivity;
import com.telvavan.deliverytracker.activities.UDCountActivity;
import com.telvavan.deliverytracker.activities.UndeliveredActivity;
import com.telvavan.deliverytracker.adapters.FakeAdapter;
import com.telvavan.deliverytracker.adapters.Single_delieveryAdapter;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.pojo.MainPojo;
import com.telvavan.deliverytracker.pojo.UpdationPojo;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;
import com.williamww.silkysignature.views.SignaturePad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeliveryFlowTest {
    Application app;
    ReadPref readPref;
    /**
     * Kept so tests can click its delivery list and later check that a finished delivery closes
     * it.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = StandIn.freshServerAndDevice();
        readPref = new ReadPref(app);
        main = MainActivityTest.loggedIn(app, "RAVI01", "9876543210");
    }

    /**
     * Parses today's DRS JSON again on every call, so each call returns a new object and a test's
     * edits to it never reach the database. Returns null when no entry has the AWB, which is how a
     * finished delivery is shown to have left the DRS.
     */
    private DeliveriesList delivery(String awb) {
        MainPojo drs = new Gson().fromJson(BikerTrackingDB.getInstance().getDrsData(readPref.todayDate()), MainPojo.class);
        for (DeliveriesList d : drs.getData().getDeliveriesList()) {
            if (d.getAwbNo().equals(awb)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Opens a screen the way the main list does, with the delivery, its AWB and its id as extras.
     * setup() runs the activity to resumed so its views can be clicked at once. The delivery is
     * looked up twice, and each lookup is a separate copy.
     */
    private <T extends Activity> T open(Class<T> screen, String awb) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("deliverydetail", delivery(awb))
                .putExtra("context", "MainActivity").putExtra("awb", awb).putExtra("_id", delivery(awb).getId())).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs whatever the click posted, such as a started call intent, before
     * the test reads it.
     */
    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * While the trip is running, a card opens the detail screen with its delivery. Once the biker
     * status is saved as approved, the same click only shows a toast and starts nothing.
     */
    @Test
    public void cardOpensTheDeliveryOnlyInTransit() {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = StandIn.started(Single_deliveryActivity.class);
        assertEquals("AWB1001", ((DeliveriesList) detail.getSerializableExtra("deliverydetail")).getAwbNo());

        Single_deliveryActivity activity = Robolectric.buildActivity(Single_deliveryActivity.class, detail).setup().get();
        assertEquals("Anita Rao", text(activity, R.id.consigneeName));
        assertEquals("12 MG Road, Bengaluru", text(activity, R.id.consigneeAddress));
        assertEquals("4821", text(activity, R.id.pin));

        new SavePref(app).saveBikerStatus("approved");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Contact DC to approve and start the trip", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.started(Single_deliveryActivity.class));
    }

    /**
     * Two call buttons confirmed in a row dial different virtual numbers. The first call adds the
     * AWB to the call check list, which is what lets canAttempt pass.
     */
    @Test
    public void callRotatesVirtualNumbersAndNavigateOpensMaps() {
        Single_deliveryActivity activity = open(Single_deliveryActivity.class, "AWB1001");
        activity.findViewById(R.id.call_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:08040001111", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(readPref.getcallCheckList().contains("AWB1001"));
        assertTrue(activity.canAttempt("AWB1001"));

        activity.findViewById(R.id.call_customer).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:08040002222", shadowOf(activity).getNextStartedActivity().getDataString());

        // Navigate hands the delivery's coordinates to a navigation URI aimed at the maps app
        // package.
        activity.findViewById(R.id.ll_navig).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals("google.navigation:q=12.975,77.606", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
    }

    /**
     * Takes a delivery the test has already edited, so the screen reads the changed fields. Unlike
     * the AWB overload, it sends no awb or _id extra.
     */
    private <T extends Activity> T open(Class<T> screen, DeliveriesList delivery) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("deliverydetail", delivery)
                .putExtra("context", "MainActivity")).setup().get();
    }

    /**
     * Index 5 is past the end of both a two-number list and a three-number list, and in both cases
     * the list's first number is dialled rather than the call failing.
     */
    @Test
    public void aKeptNumberIndexPastTheListStartsAtTheFirstNumber() {
        new SavePref(app).saveVirtualListIndex(5);
        Single_deliveryActivity twoNumbers = open(Single_deliveryActivity.class, "AWB1001");
        twoNumbers.findViewById(R.id.call_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:08040001111", shadowOf(twoNumbers).getNextStartedActivity().getDataString());

        // Saved again, with the last call time set to 0, so the second screen starts from the same
        // state and not from anything the first call stored.
        new SavePref(app).saveVirtualListIndex(5);
        new SavePref(app).saveLastCalltime(0);
        DeliveriesList threeNumbers = delivery("AWB1002");
        threeNumbers.setVirtual_no_list(Arrays.asList("08040003333", "08040004444", "08040005555"));
        Single_deliveryActivity activity = open(Single_deliveryActivity.class, threeNumbers);
        activity.findViewById(R.id.call_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:08040003333", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * A COD amount with paise hides the UPI option, and an empty amount shows it.
     */
    @Test
    public void cashAndUpiAmounts() {
        DeliveriesList withPaise = delivery("AWB1003");
        withPaise.setCod_amount("2500.50");
        assertEquals(View.GONE, open(AddAmountActivity.class, withPaise).findViewById(R.id.radio_pos).getVisibility());
        withPaise.setCod_amount("");
        assertEquals(View.VISIBLE, open(AddAmountActivity.class, withPaise).findViewById(R.id.radio_pos).getVisibility());

        // Cash must match the delivery's COD. 400 is refused with a toast; 450 is accepted, stored
        // with payment mode cash, and closes the screen.
        AddAmountActivity cash = open(AddAmountActivity.class, "AWB1001");
        ((EditText) cash.findViewById(R.id.et_amtRecieved)).setText("400");
        cash.findViewById(R.id.amt_submit).performClick();
        assertEquals("Enter correct amount", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.et_amtRecieved)).setText("450");
        cash.findViewById(R.id.amt_submit).performClick();
        assertTrue(cash.isFinishing());
        assertEquals("450", readPref.getCOD());
        assertEquals("cash", readPref.getPaymentMode());

        // Checking UPI on AWB1003 shows the received amount in dark red, and submitting stores it
        // as the COD with mode upi.
        AddAmountActivity upi = open(AddAmountActivity.class, "AWB1003");
        upi.findViewById(R.id.radio_pos).performClick();
        assertEquals(View.VISIBLE, upi.findViewById(R.id.checkpayment_btn).getVisibility());
        upi.findViewById(R.id.checkpayment_btn).performClick();
        StandIn.await(() -> upi.findViewById(R.id.tv_paymentReceived).getVisibility() == View.VISIBLE);
        assertEquals("Payment received: Rs 1000", text(upi, R.id.tv_paymentReceived));
        assertEquals(Color.parseColor("#8B0000"), ((TextView) upi.findViewById(R.id.tv_paymentReceived)).getCurrentTextColor());
        upi.findViewById(R.id.amt_submit).performClick();
        assertEquals("1000", readPref.getCOD());
        assertEquals("upi", readPref.getPaymentMode());

        // With the server failing, a reopened screen still shows the earlier payment, so a
        // received payment is read from what the device kept.
        StandInServer.setFailing(true);
        AddAmountActivity again = open(AddAmountActivity.class, "AWB1003");
        assertEquals("Payment received: Rs 1000", text(again, R.id.tv_paymentReceived));
        StandInServer.setFailing(false);

        // After waiting for the progress dialog to close, an unpaid check leaves the check button
        // visible and keeps the AWB out of the received list.
        AddAmountActivity pending = open(AddAmountActivity.class, "AWB1002");
        pending.findViewById(R.id.radio_pos).performClick();
        pending.findViewById(R.id.checkpayment_btn).performClick();
        StandIn.await(() -> !ShadowProgressDialogs.latest().isShowing());
        assertEquals("Payment not received.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.checkpayment_btn).getVisibility());
        assertFalse(readPref.getPaymentReceivedList().contains("AWB1002"));

        // AWB1004 also reports no payment; here the wait is on the toast itself.
        AddAmountActivity unpaid = open(AddAmountActivity.class, "AWB1004");
        unpaid.findViewById(R.id.radio_pos).performClick();
        unpaid.findViewById(R.id.checkpayment_btn).performClick();
        StandIn.await(() -> "Payment not received.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(readPref.getPaymentReceivedList().contains("AWB1004"));
    }

    /**
     * A down, a move and an up at three points 10 ms apart make one stroke, which is what enables
     * the pad's save and clear buttons.
     */
    private void sign(SignaturePad pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 70, 0));
    }

    /**
     * Save stays disabled until something is drawn, and clearing disables both buttons again.
     */
    @Test
    public void signatureAndNotesAreKept() {
        SignatureActivity signature = open(SignatureActivity.class, "AWB1001");
        View save = signature.findViewById(R.id.save_button);
        View clear = signature.findViewById(R.id.clear_button);
        assertFalse(save.isEnabled());
        sign(signature.findViewById(R.id.signature_pad));
        assertTrue(save.isEnabled() && clear.isEnabled());
        clear.performClick();
        assertFalse(save.isEnabled() || clear.isEnabled());
        sign(signature.findViewById(R.id.signature_pad));
        // Saving marks the delivery signed and keeps the image as Base64 text that decodes to a
        // bitmap.
        save.performClick();
        assertTrue(readPref.isSigned());
        byte[] png = Base64.decode(readPref.getSavedImage(), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));

        // A blank note of spaces is not added, so the notes JSON holds only the first note and a
        // reopened screen lists one row.
        AddNotesActivity notes = open(AddNotesActivity.class, "AWB1001");
        ((EditText) notes.findViewById(R.id.et_notes)).setText("Leave at the gate");
        notes.findViewById(R.id.sendbtn).performClick();
        ((EditText) notes.findViewById(R.id.et_notes)).setText("   ");
        notes.findViewById(R.id.sendbtn).performClick();
        assertEquals("{\"notes\":[\"Leave at the gate\"]}", readPref.getNotes());
        AddNotesActivity reopened = open(AddNotesActivity.class, "AWB1001");
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Delivered is refused until COD is entered, and then until a signature is saved. The saved
     * latitude is what the queued update carries.
     */
    @Test
    public void deliveredNeedsCodAndSignatureThenLeavesTheDrs() {
        new SavePref(app).saveLatitude("12.9751");
        new SavePref(app).saveLongitude("77.6061");
        Single_deliveryActivity activity = open(Single_deliveryActivity.class, "AWB1001");
        activity.findViewById(R.id.btn_success).performClick();
        assertEquals("Enter COD amount", ShadowToast.getTextOfLatestToast());

        AddAmountActivity cash = open(AddAmountActivity.class, "AWB1001");
        ((EditText) cash.findViewById(R.id.et_amtRecieved)).setText("450");
        cash.findViewById(R.id.amt_submit).performClick();
        activity.findViewById(R.id.btn_success).performClick();
        assertEquals("Customer Signature is mandatory", ShadowToast.getTextOfLatestToast());

        SignatureActivity signature = open(SignatureActivity.class, "AWB1001");
        sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.save_button).performClick();
        // With COD and signature in place, the success click leads to the receiver fields, and
        // delivered_btn then queues a single update.
        activity.findViewById(R.id.btn_success).performClick();
        ((EditText) activity.findViewById(R.id.receiver_name)).setText("Anita Rao");
        ((EditText) activity.findViewById(R.id.receiver_phone)).setText("9000000001");
        activity.findViewById(R.id.delivered_btn).performClick();

        // The queued row has code Delivered, relation self and COD 450. The AWB leaves today's
        // DRS, the day's COD total becomes 450, both screens finish, and MainActivity is restarted
        // with freshLogin false.
        List<UpdationPojo> queued = BikerTrackingDB.getInstance().getDeliveryDetails();
        assertEquals(1, queued.size());
        assertEquals("Delivered", queued.get(0).getDelivery_attempt_code());
        assertEquals("12.9751", queued.get(0).getLat());
        assertEquals("self", queued.get(0).getReceived_by_relation());
        assertEquals("450", queued.get(0).getCod());
        assertNull(delivery("AWB1001"));
        assertEquals(450, readPref.getFinalCod());
        assertTrue(main.isFinishing() && activity.isFinishing());
        assertFalse(StandIn.started(MainActivity.class).getBooleanExtra("freshLogin", true));

        // The delivered list then has that one entry, and its menu shows the COD total.
        DeliveredActivity delivered = Robolectric.buildActivity(DeliveredActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) delivered.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // A PopupMenu is built only to get a Menu object to pass to onCreateOptionsMenu.
        Menu menu = new PopupMenu(delivered, null).getMenu();
        delivered.onCreateOptionsMenu(menu);
        assertEquals("RS 450", menu.findItem(R.id.total_cod).getTitle().toString());
    }

    /**
     * Choosing attempted shows the first reason group. Submitting before any call opens a dialog
     * asking for a call first and queues nothing.
     */
    @Test
    public void undeliveredNeedsACallOrADateAndKeepsItsReason() {
        Single_deliveryActivity activity = open(Single_deliveryActivity.class, "AWB1002");
        activity.findViewById(R.id.radio_attempted).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_group1).getVisibility());
        activity.findViewById(R.id.unDelivered_btn).performClick();
        assertEquals("You must call customer first!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(BikerTrackingDB.getInstance().getDeliveryDetails().isEmpty());

        // Once the AWB counts as called, dismissing the reschedule date picker leaves no date, and
        // submitting asks for one.
        activity.addInCallCheckList("AWB1002");
        activity.findViewById(R.id.request_for_reschedule).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.unDelivered_btn).performClick();
        assertEquals("Please enter RFR date", ShadowToast.getTextOfLatestToast());
        assertTrue(BikerTrackingDB.getInstance().getDeliveryDetails().isEmpty());

        // A new screen for the same AWB. Not attempted shows the second group, whose child at
        // index 1 is expected to be Heavy Rain.
        Single_deliveryActivity notAttempted = open(Single_deliveryActivity.class, "AWB1002");
        notAttempted.findViewById(R.id.radio_not_attempted).performClick();
        assertEquals(View.VISIBLE, notAttempted.findViewById(R.id.radio_group2).getVisibility());
        RadioGroup reasons = notAttempted.findViewById(R.id.radio_group2);
        reasons.getChildAt(1).performClick();
        notAttempted.findViewById(R.id.unDelivered_btn).performClick();
        UpdationPojo queued = BikerTrackingDB.getInstance().getDeliveryDetails().get(0);
        assertEquals("Undelivered_Not_Attempted", queued.getDelivery_attempt_code());
        assertEquals("Heavy Rain", queued.getDelivery_attempt_sub_reason());

        // The queued update appears in the undelivered list with its sub reason.
        UndeliveredActivity undelivered = Robolectric.buildActivity(UndeliveredActivity.class).setup().get();
        RecyclerView list = undelivered.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Heavy Rain", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ud_reason)).getText().toString());
    }

    /**
     * DatePicker months are zero based, so month index 2 is written as 03, and the date is sent
     * with the time 23:59:59.
     */
    @Test
    public void rescheduleDateIsSentWithTheUpdate() {
        Single_deliveryActivity activity = open(Single_deliveryActivity.class, "AWB1002");
        activity.addInCallCheckList("AWB1002");
        activity.findViewById(R.id.radio_attempted).performClick();
        activity.findViewById(R.id.request_for_reschedule).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.unDelivered_btn).performClick();
        UpdationPojo queued = BikerTrackingDB.getInstance().getDeliveryDetails().get(0);
        assertEquals("Undelivered_Attempted", queued.getDelivery_attempt_code());
        assertEquals("Request for reschedule", queued.getDelivery_attempt_sub_reason());
        assertEquals("2030-03-05 23:59:59", queued.getRfr_date());
    }

    private String rowText(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Binds a named delivery and then a bare one into the same view holder. Every field the bare
     * one lacks must be blanked or hidden rather than kept from the first bind, and binding the
     * named one again brings its name back.
     */
    @Test
    public void recycledCardsShowOnlyTheirOwnDelivery() {
        DeliveriesList named = delivery("AWB1001");
        named.setAttemptSubreason("Door Lock");
        DeliveriesList bare = delivery("AWB1003");
        bare.setConsigneeName("");
        bare.setAttemptSubreason("");
        ArrayList<DeliveriesList> rows = new ArrayList<>(Arrays.asList(named, bare));
        RecyclerView parent = main.findViewById(R.id.recycler_view);
        // The same checks run on both adapters; only FakeAdapter has the fake reason and
        // resolution fields.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new FakeAdapter(main, rows, parent), new Single_delieveryAdapter(main, rows, parent)}) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            assertEquals("", rowText(row, R.id.cpd));
            assertEquals(View.GONE, row.itemView.findViewById(R.id.name_ll).getVisibility());
            if (adapter instanceof FakeAdapter) {
                assertEquals("", rowText(row, R.id.fake_reason));
                assertEquals("", rowText(row, R.id.resolution));
            }
            adapter.onBindViewHolder(row, 0);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.name_ll).getVisibility());
            assertEquals("Anita Rao", rowText(row, R.id.consigneeName));
        }
    }

    /**
     * The pending screen lists three open deliveries, with AWB1003 first.
     */
    @Test
    public void pendingListsTodaysOpenDeliveriesMostAttemptedFirstAndEmptyListsSayNone() {
        UDCountActivity pending = Robolectric.buildActivity(UDCountActivity.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("AWB1003", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_AWB)).getText().toString());

        // With nothing queued, the delivered and undelivered screens show noData. Replacing
        // today's DRS with an empty string makes the pending screen show it too.
        DeliveredActivity delivered = Robolectric.buildActivity(DeliveredActivity.class).setup().get();
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.noData).getVisibility());
        UndeliveredActivity undelivered = Robolectric.buildActivity(UndeliveredActivity.class).setup().get();
        assertEquals(View.VISIBLE, undelivered.findViewById(R.id.noData).getVisibility());
        BikerTrackingDB.getInstance().insertorUpdate(readPref.todayDate(), "");
        UDCountActivity none = Robolectric.buildActivity(UDCountActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noData).getVisibility());
    }
}
