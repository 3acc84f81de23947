/*
 * Checks MainActivity after a login. Covered here are fetching today's DRS from StandInServer into
 * the list and into BikerTrackingDB, starting TrackingService with a repeating alarm, filtering
 * through the search box, showing stored data, and opening the other screens from the menu.
 * loggedIn is the shared setup. It saves the biker code, phone and login flag that LoginActivity
 * would have saved, builds the activity with freshLogin true, and waits for the list.
 */
package com.telvavan.deliverytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.deliverytracker.activities.BikerPerformanceActivity;
import com.telvavan.deliverytracker.activities.DayWiseFakeActivity;
import com.telvavan.deliverytracker.activities.DeliveredActivity;
import com.telvavan.deliverytracker.activities.FakeUpdateActivity;
import com.telvavan.deliverytracker.activities.LoginActivity;
import com.telvavan.deliverytracker.activities.MainActivity;
import com.telvavan.deliverytracker.activities.UDCountActivity;
import com.telvavan.deliverytracker.activities.UndeliveredActivity;
import com.telvavan.deliverytracker.database.BikerTrackingDB;
import com.telvavan.deliverytracker.services.TrackingService;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    ReadPref readPref;

    @Before
    public void setUp() throws Exception {
        app = StandIn.freshServerAndDevice();
        readPref = new ReadPref(app);
    }

    /** MainActivity as LoginActivity starts it for a biker who has just logged in. */
    public static MainActivity loggedIn(Application app, String bikerCode, String phone) {
        SavePref savePref = new SavePref(app);
        savePref.saveBikerCode(bikerCode);
        savePref.savePhoneNo(phone);
        savePref.saveLogin(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("freshLogin", true)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is set only after the DRS answer is handled on the main looper, so its
        // presence marks the fetch as done.
        StandIn.await(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void freshLoginFetchesTodaysDrsAndStartsTracking() {
        MainActivity activity = loggedIn(app, "RAVI01", "9876543210");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RAVI01 has four deliveries on StandInServer, and the same answer is kept under today's
        // date. The login also leaves the biker status, the parent tracking id and the km flag
        // stored.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(BikerTrackingDB.getInstance().getDrsData(readPref.todayDate()).contains("AWB1003"));
        assertEquals("In Transit", readPref.getbikerStatus());
        assertEquals("TRK-5001", readPref.getParentTrackingId());
        assertTrue(readPref.kmShouldStore());
        // 300000 ms is a five-minute repeat for the scheduled alarm.
        assertEquals(300000L, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().interval);
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.search_et)).setText("meena");
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) activity.findViewById(R.id.search_et)).setText("AWB100");
        StandIn.await(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void storedDrsIsShownWithoutFetchingAndEmptyDrsShowsTheEmptyText() {
        MainActivity priya = loggedIn(app, "PRIYA02", "9123456780");
        // PRIYA02 has no deliveries, so the empty text shows.
        assertEquals(View.VISIBLE, priya.findViewById(R.id.noData).getVisibility());

        // Today's DRS is written straight into the database and the server is made to fail, so the
        // single row shown can only come from storage when freshLogin is false.
        BikerTrackingDB.getInstance().insertorUpdate(readPref.todayDate(),
                "{\"api_success\":true,\"data\":{\"deliveries_list\":[{\"awb_no\":\"AWB9\",\"consignee_name\":\"A\",\"address\":\"B\",\"customer_promised_date\":\"\"}]}}");
        StandInServer.setFailing(true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("freshLogin", false)).setup().get();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, again.findViewById(R.id.noData).getVisibility());
        // getInstance must hand back the most recently created MainActivity.
        assertTrue(MainActivity.getInstance() == again);
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity activity = loggedIn(app, "RAVI01", "9876543210");
        // The item at each index must start the screen at the same index in screens, so the two
        // arrays must stay in the same order.
        int[] items = {R.id.menu_delivered, R.id.menu_undelivered, R.id.menu_pending, R.id.menu_fake,
                R.id.menu_daywise_fake, R.id.menu_performance, R.id.menu_add_biker};
        Class<?>[] screens = {DeliveredActivity.class, UndeliveredActivity.class, UDCountActivity.class,
                FakeUpdateActivity.class, DayWiseFakeActivity.class, BikerPerformanceActivity.class, LoginActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The day-wise screen opens for today's date, and the add-biker item reopens the login
            // form with the new user extra so a second biker can be added.
            if (screens[i] == DayWiseFakeActivity.class) {
                assertEquals(readPref.todayDate(), intent.getStringExtra("date"));
            }
            if (screens[i] == LoginActivity.class) {
                assertTrue(intent.hasExtra("new user"));
            }
        }
    }
}
