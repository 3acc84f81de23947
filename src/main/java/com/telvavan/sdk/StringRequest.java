/*
 * Volley request that sends headers and form parameters supplied by the caller and turns the
 * response body into text. The body is gunzipped when Content-Encoding is gzip, and otherwise
 * decoded with the charset from the headers. The response headers and context are passed to
 * Header.checkSessionCookie, then the body is logged in chunks and handed to the listener. Any
 * failure while parsing becomes a ParseError for the error listener.
 */
package com.telvavan.sdk;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

public class StringRequest<T> extends Request<T> {

	private final String url;
	private final int methodType;
	private final Gson gson = new Gson();
	private Context context;
	private final Response.Listener<T> listener;
	private final Response.ErrorListener errorListener;
	private boolean AuthError = false;
	private final Map<String, String> headers;
	private final Map<String, String> parameter;

	private String Error = "";

	public StringRequest(int method, String URL, Map<String, String> header, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener, Map<String, String> param,Context context) {

		super(method, URL, errorListener);
		this.headers = header;
		this.listener = responseListener;
		this.parameter = param;
		this.context = context;
		this.methodType = method;
		this.url = URL;
		this.errorListener = errorListener;
		AuthError = false;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null header map falls back to Volley's default headers.
		return headers != null ? headers : super.getHeaders();

	}

	@Override
	protected void deliverResponse(T response) {
		// A null parsed response is never delivered to the listener.
		if (listener != null && response != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {

		// Volley encodes these as the body for POST and PUT requests, and a null map falls back to
		// its default.
		return parameter != null ? parameter : super.getParams();

	}

	public Map<String, String> getParameter() {
		return parameter;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			String body = "";

			String encoding = response.headers.get("Content-Encoding");
			// Only the exact value "gzip" triggers decompression, and any other encoding is
			// decoded as plain text.
			if (encoding != null && encoding.equals("gzip")) {
				body = DecodeGzip.decodeGZip(response.data);
			} else {
				body = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
			}
			// This runs after decoding, so a corrupt body skips the call. An exception thrown here
			// turns the response into a ParseError.
			Header.checkSessionCookie(response.headers,context);
			try
			{
				// A logging failure is swallowed so that it cannot fail an otherwise good
				// response.
				StringRequest.longInfo(body);
			}catch(Exception e)
			{

			}
			return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception je) {

			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		// A null error is replaced with NoConnectionError so that later handling always gets a
		// non-null error.
		return super.parseNetworkError((volleyError == null) ? new NoConnectionError() : volleyError);
	}

	// Logs the text in chunks of 4000 characters so that logcat does not truncate it
	public static void longInfo(String str) {
		try {
			// Recursion peels off 4000 characters at a time, so 9000 characters log as 4000, 4000
			// and 1000.
			if (str.length() > 4000) {

				Log.e("response", str.substring(0, 4000));
				longInfo(str.substring(4000));

			} else {

				Log.e("response", str);
			}
		} catch (OutOfMemoryError o) {

			Log.e("response", o.getMessage());

		}
	}


}
