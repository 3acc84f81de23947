/*
 * Shared constants: request parameter names, alert titles, error messages shown on failed server
 * calls, and the network timeout used by the activities' Volley requests.
 */
package com.telvavan.deliverytracker;

public class StringUtil {
    public static final String VERSION = "version";
    public static final String KEY = "key";
    public static String ALERT = "Alert";
    public static final String APP_TOKEN = "apptoken";
    public final static String API_FAILURE_ERROR = "Server error ! Try Again!";
    public static final String VOLLEY_FAILURE_ERROR = "Looks like there is a problem in server! please try again later";
    /**
     * Milliseconds, as Volley's DefaultRetryPolicy reads it: 300000 ms is five minutes per
     * attempt.
     */
    public static final int NETWORK_TIMEOUT = 300000;
    public static String WARNING_ALERT_TITLE = "Oops!";
    public static String SUCCESS_ALERT_TITLE = "Congratulations!";
}
