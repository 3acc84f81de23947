/*
 * Robolectric tests of the fake undelivery screens, the biker performance screen and the call
 * recording list adapter. setUp starts each test from StandIn.freshServerAndDevice and saves a
 * biker code and a phone number for the screens to use. offline clears the active network so a
 * screen sees no connection. Screens that load data are waited on with StandIn.await before their
 * views are read.
 */
package com.telvavan.deliverytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telvavan.deliverytracker.activities.BikerPerformanceActivity;
import com.telvavan.deliverytracker.activities.DayWiseFakeActivity;
import com.telvavan.deliverytracker.activities.FakeUpdateActivity;
import com.telvavan.deliverytracker.adapters.CallRecordingListAdapter;
import com.telvavan.deliverytracker.pojo.MyRecordingPojo;
import com.telvavan.deliverytracker.services.FloatingButtonService;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FakeAndPerformanceTest {
    Application app;
    ReadPref readPref;

    @Before
    public void setUp() throws Exception {
        app = StandIn.freshServerAndDevice();
        readPref = new ReadPref(app);
        // noFakesShowTheEmptyText replaces this code with one that yields no fakes, so the data
        // returned depends on it.
        new SavePref(app).saveBikerCode("RAVI01_bike");
        new SavePref(app).savePhoneNo("9876543210");
    }

    /**
     * Null active network info makes the app see no connection, and nothing restores it within a
     * test.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void fakeUpdatesListFlaggedUndeliveriesOnlineAndOffline() {
        // The list fills after a request, so the test waits until a first row is bound before
        // reading it.
        FakeUpdateActivity activity = Robolectric.buildActivity(FakeUpdateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        StandIn.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // Expects one flagged delivery with its reason and resolution text. The count is stored as
        // a string in the delivery_tracker preferences, and the event date is set to today.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("AWB1004", rowText(list, 0, R.id.tv_AWB));
        assertEquals("Door Lock", rowText(list, 0, R.id.fake_reason));
        assertEquals("Give complete ring to mark as Door Lock.", rowText(list, 0, R.id.resolution));
        assertEquals("1", app.getSharedPreferences("delivery_tracker", 0).getString("fake_count", ""));
        assertEquals(readPref.todayDate(), readPref.getEventDate());
        // Navigate starts both a navigation intent and FloatingButtonService, and both are queued
        // on the application rather than on the activity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Navigate).performClick();
        assertEquals("google.navigation:q=12.925,77.5938", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(FloatingButtonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The help menu item opens a dialog that its got-it button closes.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.fake_menu));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.gotit).performClick();
        assertFalse(help.isShowing());

        // Offline, the day-wise screen titles itself with the date it was given and still lists
        // the one fake, so this list does not need the network.
        offline();
        DayWiseFakeActivity dayWise = Robolectric.buildActivity(DayWiseFakeActivity.class,
                new Intent(app, DayWiseFakeActivity.class).putExtra("date", "2026-12-15")).setup().get();
        assertEquals("2026-12-15", dayWise.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((RecyclerView) dayWise.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void noFakesShowTheEmptyText() {
        new SavePref(app).saveBikerCode("PRIYA02");
        FakeUpdateActivity activity = Robolectric.buildActivity(FakeUpdateActivity.class).setup().get();
        // Waits for the progress dialog to close, which marks the request as finished, before
        // checking the empty text.
        StandIn.await(() -> !ShadowProgressDialogs.latest().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
    }

    /**
     * Opens the spinner's popup and clicks the option whose text equals range, building the row
     * view the click needs. If no option matches, it silently does nothing.
     */
    private void choose(MaterialSpinner spinner, String range) {
        spinner.performClick();
        ListView options = (ListView) spinner.getPopupWindow().getContentView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (options.getAdapter().getItem(i).toString().equals(range)) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
    }

    /**
     * getCalculatedDate(-daysAgo) gives a date string that is split into year, month and day. The
     * month is lowered by one because DatePicker months are zero based, so a month part of 03
     * becomes index 2.
     */
    private void pickDate(BikerPerformanceActivity activity, int field, int daysAgo) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] date = BikerPerformanceActivity.getCalculatedDate(-daysAgo).split("-");
        picker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(BikerPerformanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The spinner offers four ranges, and the default one is queried first. Each query is waited
     * on until the stats block shows.
     */
    @Test
    public void performanceTotalsAndReasonsForTheChosenRange() {
        BikerPerformanceActivity activity = Robolectric.buildActivity(BikerPerformanceActivity.class).setup().get();
        MaterialSpinner spinner = activity.findViewById(R.id.spinner_date_range);
        assertEquals(4, spinner.getItems().size());
        activity.findViewById(R.id.get_stats).performClick();
        StandIn.await(() -> activity.findViewById(R.id.ll_stats).getVisibility() == View.VISIBLE);
        assertEquals("Delivered: 2", text(activity, R.id.tv_delivered));
        assertEquals("Undelivered: 0", text(activity, R.id.tv_ud));

        choose(spinner, "Last 30 days");
        activity.findViewById(R.id.get_stats).performClick();
        StandIn.await(() -> activity.findViewById(R.id.ll_stats).getVisibility() == View.VISIBLE);
        assertEquals("Delivered: 3", text(activity, R.id.tv_delivered));

        // The last 7 days show undelivered reasons and hide Rejected. The reason rows appear only
        // after tv_ud is clicked, and a second click hides them again.
        choose(spinner, "Last 7 days");
        activity.findViewById(R.id.get_stats).performClick();
        StandIn.await(() -> activity.findViewById(R.id.ll_stats).getVisibility() == View.VISIBLE);
        assertEquals("Delivered: 2", text(activity, R.id.tv_delivered));
        assertEquals("Fakes: 1", text(activity, R.id.tv_fakes));
        assertEquals("Undelivered: 2", text(activity, R.id.tv_ud));
        // The expected text has two spaces before the count.
        assertEquals("Door Lock:  1", text(activity, R.id.door_lock));
        assertEquals("Heavy Rain:  1", text(activity, R.id.Heavy_Rain));
        assertEquals(View.GONE, activity.findViewById(R.id.Rejected).getVisibility());
        assertFalse(activity.findViewById(R.id.door_lock).isShown());
        activity.findViewById(R.id.tv_ud).performClick();
        assertTrue(activity.findViewById(R.id.door_lock).isShown());
        activity.findViewById(R.id.tv_ud).performClick();
        assertFalse(activity.findViewById(R.id.door_lock).isShown());

        // Custom range needs both dates. A from date 1 day ago with a to date 3 days ago is
        // refused as later, and the same day for both is accepted.
        choose(spinner, "Custom Range");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_custom).getVisibility());
        activity.findViewById(R.id.get_stats).performClick();
        assertEquals("Enter From and To date.", ShadowToast.getTextOfLatestToast());
        pickDate(activity, R.id.from_date, 1);
        pickDate(activity, R.id.to_date, 3);
        activity.findViewById(R.id.get_stats).performClick();
        assertEquals("From date cannot be greater than To date", ShadowToast.getTextOfLatestToast());
        pickDate(activity, R.id.from_date, 3);
        activity.findViewById(R.id.get_stats).performClick();
        StandIn.await(() -> activity.findViewById(R.id.ll_stats).getVisibility() == View.VISIBLE);
        assertEquals("Undelivered: 1", text(activity, R.id.tv_ud));

        // Offline, the query is refused with a toast rather than sent.
        offline();
        activity.findViewById(R.id.get_stats).performClick();
        assertEquals("Turn on the internet.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Row 1 shows its format and size on two lines. changeSelection toggles a row, so selecting
     * row 0 twice leaves only row 2. getSelected keeps list order, which puts row 2 second while
     * both rows are chosen.
     */
    @Test
    public void recordingListFollowsTheSelection() {
        ArrayList<MyRecordingPojo> recordings = new ArrayList<>(Arrays.asList(
                new MyRecordingPojo("Anita Rao", "mp3", "1.2 MB", "10:05"),
                new MyRecordingPojo("Karan Shah", "amr", "300 KB", "11:40"),
                new MyRecordingPojo("Meena Iyer", "mp3", "2.0 MB", "12:15")));
        CallRecordingListAdapter adapter = new CallRecordingListAdapter(app, recordings);
        LinearLayout parent = new LinearLayout(app);
        View row = adapter.getView(1, null, parent);
        assertEquals("Karan Shah", ((TextView) row.findViewById(R.id.callerName)).getText().toString());
        assertEquals("amr\n300 KB", ((TextView) row.findViewById(R.id.fileFormatSize)).getText().toString());
        assertEquals("11:40", ((TextView) row.findViewById(R.id.recordingTime)).getText().toString());

        assertFalse(adapter.isAnySelected());
        adapter.changeSelection(0);
        assertTrue(adapter.isAnySelected());
        assertFalse(adapter.isAtleastTwoSelected());
        adapter.changeSelection(2);
        assertTrue(adapter.isAtleastTwoSelected());
        assertEquals(2, adapter.countSelected());
        assertEquals("Meena Iyer", adapter.getSelected().get(1).getCallerName());
        adapter.changeSelection(0);
        assertEquals(1, adapter.countSelected());

        // With multiple pick on, the checkbox shows, and a recycled row bound to position 2 is
        // checked to match that row's selection rather than keeping row 1's state.
        adapter.setMultiplePick(true);
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.fileCheckBox).getVisibility());
        View recycled = adapter.getView(2, row, parent);
        CheckBox check = recycled.findViewById(R.id.fileCheckBox);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue(check.isChecked());
    }
}
