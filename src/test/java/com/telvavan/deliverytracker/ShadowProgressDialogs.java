package com.telvavan.deliverytracker;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: the latest progress dialog shown, or null when none was. */
public class ShadowProgressDialogs {
    public static ProgressDialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog ? (ProgressDialog) dialog : null;
    }
}
