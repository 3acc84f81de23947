/*
 * Shared alert titles, error messages and a network timeout value. The three alert titles are not
 * final and can be reassigned at runtime.
 */
package com.telvavan.sdk;

public class StringUtil
{

    public static  String WARNING_ALERT_TITLE = "Oops!";

    public static  String SUCCESS_ALERT_TITLE = "Congratulations!";

    public static  String ALERT = "Alert";

    public static final int NETWORK_TIMEOUT = 30000;

    public static final String VOLLEY_FAILURE_ERROR = "Looks like there is a problem in server! please try again later";

    public static final String API_FAILURE_ERROR = "Server error ! Try Again!";

}
