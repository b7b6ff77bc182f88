/*
 * Sends the GET for received records with a JSON Content-Type and a Basic Authorization header
 * made by Base64-encoding a fixed credential string.
 */
package com.DaldeFen;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ReceivedRequest extends StringRequest {

    public final ReceivedFragment fragment;

    public ReceivedRequest(ReceivedFragment r, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 0 is the GET method
        super(Method.GET, url, listener, errorListener);
        fragment = r;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map prms = new HashMap<>();
        prms.put("Content-Type", "application/json");
        // NO_WRAP keeps the encoded value on one line, so no newline ends up inside the header
        // value.
        prms.put("Authorization", "Basic " + Base64.encodeToString(("API_USERNAME:API_PASSWORD").getBytes(), Base64.NO_WRAP));

        return prms;
    }
}
