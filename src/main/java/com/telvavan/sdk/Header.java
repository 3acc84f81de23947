package com.telvavan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the session cookie a server sets and sends it back on later requests.
 */
public class Header {
    private static final String PREF_NAME = "session";
    private static final String COOKIE = "cookie";

    /**
     * The request headers: the kept session cookie, once there is one.
     */
    public static Map<String, String> getHeader(Context context) {
        Map<String, String> headers = new HashMap<>();
        String cookie = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(COOKIE, "");
        if (!cookie.isEmpty()) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    /**
     * Keeps the name=value part of a Set-Cookie response header.
     */
    public static void checkSessionCookie(Map<String, String> headers, Context context) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                editor.putString(COOKIE, header.getValue().split(";")[0]).apply();
            }
        }
    }
}
