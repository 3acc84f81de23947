package com.telvavan.deliverytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvavan.deliverytracker.activities.LoginActivity;
import com.telvavan.deliverytracker.activities.MainActivity;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    ReadPref readPref;

    @Before
    public void setUp() throws Exception {
        readPref = new ReadPref(StandIn.freshServerAndDevice());
    }

    @Test
    public void knownBikerLogsInAndMainScreenOpens() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login).getVisibility());
        ((EditText) activity.findViewById(R.id.userNmaeET)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.passworddET)).setText("ride123");
        activity.findViewById(R.id.loginBtn).performClick();
        StandIn.await(activity::isFinishing);

        Intent main = StandIn.started(MainActivity.class);
        assertNotNull(main);
        assertTrue(main.getBooleanExtra("freshLogin", false));
        assertEquals("RAVI01", readPref.getBikerCode());
        assertTrue(readPref.isLogin());
        assertTrue(readPref.getBikerList().contains("\"identifier\":1"));
    }
}
