/*
 * Drives LoginActivity through Robolectric against StandInServer. The open, type and login helpers
 * fill the phone and password fields and click the buttons. Each test then checks the toasts, the
 * MainActivity intent that was started, and what ReadPref and the delivery_tracker preferences
 * hold. Every test starts from StandIn.freshServerAndDevice, so server data is reloaded, location,
 * phone and call permissions are granted and GPS is on. Server answers arrive on the main looper,
 * so each step that needs one waits through StandIn.await.
 */
package com.telvavan.deliverytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.telvavan.deliverytracker.activities.LoginActivity;
import com.telvavan.deliverytracker.activities.MainActivity;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;
import com.telvavan.sdk.Header;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    Application app;
    ReadPref readPref;

    @Before
    public void setUp() throws Exception {
        app = StandIn.freshServerAndDevice();
        readPref = new ReadPref(app);
    }

    /**
     * Runs create, start and resume, so the views exist and start-up checks, such as skipping the
     * form for a stored biker, have already run when the test reads the activity.
     */
    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void login(LoginActivity activity, String phone, String password) {
        type(activity, R.id.userNmaeET, phone);
        type(activity, R.id.passworddET, password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void knownBikerLogsInAndAnotherIsAppended() {
        LoginActivity activity = open(new Intent(app, LoginActivity.class));
        for (int id : new int[]{R.id.userNmaeET, R.id.passworddET, R.id.loginBtn, R.id.generateOtpBtn, R.id.changePassword}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(R.style.AppTheme, (int) shadowOf(activity).callGetThemeResId());

        login(activity, "9876543210", "ride123");
        // isFinishing becomes true only after the server's answer is handled and MainActivity is
        // started, so this wait covers the whole round trip.
        StandIn.await(activity::isFinishing);
        // started drains the recorded start queue up to MainActivity; freshLogin true marks a
        // login made through the form.
        Intent main = StandIn.started(MainActivity.class);
        assertTrue(main.getBooleanExtra("freshLogin", false));
        assertEquals("RAVI01", readPref.getBikerCode());
        assertEquals("9876543210", readPref.getMobileNo());
        assertTrue(readPref.isLogin());
        assertEquals(readPref.todayDate(), app.getSharedPreferences("delivery_tracker", Context.MODE_PRIVATE).getString("login_date", ""));
        assertFalse(readPref.getModel().isEmpty());
        assertEquals(12.9716f, app.getSharedPreferences("delivery_tracker", Context.MODE_PRIVATE).getFloat("depot_lat", 0), 0.0001);
        // The biker list is stored as JSON text, so the check matches the serialized fields; the
        // first biker on a fresh device gets identifier 1.
        assertTrue(readPref.getBikerList().contains("\"bikerCode\":\"RAVI01\",\"contact\":\"9876543210\",\"identifier\":1"));
        assertTrue(Header.getHeader(app).get("Cookie").startsWith("session="));

        // The new user extra keeps the form open although RAVI01 is stored, which is how a second
        // biker is added; PRIYA02 is appended with identifier 2 and becomes the active profile,
        // read back as the long 2.
        LoginActivity second = open(new Intent(app, LoginActivity.class).putExtra("new user", true));
        login(second, "9123456780", "pedal456");
        StandIn.await(second::isFinishing);
        assertEquals("PRIYA02", readPref.getBikerCode());
        assertTrue(readPref.getBikerList().contains("\"bikerCode\":\"PRIYA02\",\"contact\":\"9123456780\",\"identifier\":2"));
        assertEquals(2, app.getSharedPreferences("delivery_tracker", Context.MODE_PRIVATE).getLong("active_profile", 0));
    }

    @Test
    public void badInputIsRefusedWithItsMessage() {
        LoginActivity activity = open(new Intent(app, LoginActivity.class));
        // Both empty input cases are refused before any request, as the null progress dialog
        // confirms; two spaces count as no password.
        login(activity, "", "ride123");
        assertEquals("Please enter mobile no.", ShadowToast.getTextOfLatestToast());
        login(activity, "9876543210", "  ");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowProgressDialogs.latest());

        // With READ_PHONE_STATE reported missing, a wrong password still reaches the server behind
        // a progress dialog and is refused once the dialog closes, leaving the biker code empty.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        login(activity, "9876543210", "wrong");
        StandIn.await(() -> !ShadowProgressDialogs.latest().isShowing());
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertEquals("", readPref.getBikerCode());

        // Without an active network, the click only toasts and the activity stays open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login(activity, "9876543210", "ride123");
        assertEquals("Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationPermissionAndSettingsGateTheLogin() {
        // With location denied, the login click asks for permission with request code 0 instead of
        // logging in.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity activity = open(new Intent(app, LoginActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        login(activity, "9876543210", "ride123");
        StandIn.await(() -> shadow.getLastRequestedPermission() != null && shadow.getLastRequestedPermission().requestCode == 0);
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With permission now granted but GPS off, the result makes the activity open a settings
        // screen for result rather than finish.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        // Skips any earlier for-result starts until the request with code 199, whose intent is
        // answered below.
        while (settings.requestCode != 199) {
            settings = shadow.getNextStartedActivityForResult();
        }
        assertFalse(activity.isFinishing());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returning RESULT_OK to that request with GPS now on lets the login complete and
        // MainActivity start.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertNotNull(StandIn.started(MainActivity.class));
    }

    @Test
    public void otpResetSetsANewPassword() {
        LoginActivity activity = open(new Intent(app, LoginActivity.class));
        type(activity, R.id.userNmaeET, "9876543210");
        activity.findViewById(R.id.changePassword).performClick();
        StandIn.await(() -> activity.findViewById(R.id.layout_otp).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_login).getVisibility());

        // Picks an OTP that cannot match the one StandInServer issued for this number: 111111 if
        // it issued 000000, otherwise 000000.
        type(activity, R.id.otp_ET, "000000".equals(StandInServer.otpFor("9876543210")) ? "111111" : "000000");
        type(activity, R.id.newPaswrd_ET, "fresh789");
        activity.findViewById(R.id.otpSubmitBtn).performClick();
        StandIn.await(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));

        // The right OTP both sets fresh789 and logs the biker in, and the later form login proves
        // the server kept the new password.
        type(activity, R.id.otp_ET, StandInServer.otpFor("9876543210"));
        activity.findViewById(R.id.otpSubmitBtn).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("RAVI01", readPref.getBikerCode());
        assertTrue(StandIn.started(MainActivity.class).getBooleanExtra("freshLogin", false));

        LoginActivity later = open(new Intent(app, LoginActivity.class).putExtra("new user", true));
        login(later, "9876543210", "fresh789");
        StandIn.await(later::isFinishing);
    }

    @Test
    public void storedBikerSkipsTheForm() {
        // A saved biker code alone skips the form: setup finishes the activity and starts
        // MainActivity. The check defaults to true, so it passes only if freshLogin is explicitly
        // false.
        new SavePref(app).saveBikerCode("RAVI01");
        LoginActivity activity = open(new Intent(app, LoginActivity.class));
        assertTrue(activity.isFinishing());
        assertFalse(StandIn.started(MainActivity.class).getBooleanExtra("freshLogin", true));

        LoginActivity form = open(new Intent(app, LoginActivity.class).putExtra("new user", true));
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.loginBtn).isShown());
    }
}
