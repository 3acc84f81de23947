/*
 * Wraps a Volley request so that the response body is turned into a typed object before it reaches
 * the caller. Volley calls parseNetworkResponse off the main thread, and it yields either a parsed
 * object or a ParseError. A success goes to deliverResponse and the listener; any error goes to
 * the error listener passed to the superclass. Headers and form params fall back to Volley's
 * defaults when null is given.
 */
package com.telvavan.deliverytracker.server_communication;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Volley request whose body is parsed with Gson into an instance of clazz.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    /**
     * Null means Volley's default headers are used, as getHeaders shows.
     */
    private final Map<String, String> headers;
    /**
     * Volley only reads getParams to build a body for POST and PUT requests, so it has no effect
     * on GET calls such as MainActivity's.
     */
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> params, Context context) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread with the object parseNetworkResponse produced.
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T parsed = gson.fromJson(json, clazz);
            // Gson returns null for an empty body, and that is reported as a ParseError instead of
            // handing the listener a null.
            if (parsed == null) {
                return Response.error(new ParseError());
            }
            // The cache entry comes from the response headers, so Volley's caching follows the
            // server's cache directives.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Malformed JSON or an unknown charset also ends up as a ParseError for the error
            // listener.
            return Response.error(new ParseError(e));
        }
    }
}
