package com.DaldeFen;

import android.util.Base64;

import com.b.a.a.o;
import com.b.a.p;

import java.util.HashMap;
import java.util.Map;

public final class ReceivedRequest extends o {

    public final ReceivedFragment fragment;

    public ReceivedRequest(ReceivedFragment r, String url, p.b listener, p.a_2 errorListener) {
        // 0 is the GET method
        super(0, url, listener, errorListener);
        fragment = r;
    }

    @Override
    public final Map<String, String> b() {
        // The entries are HTTP header names and values: a JSON content type and Basic credentials.
        // NO_WRAP stops Base64 from adding a line break, which would otherwise end up inside the
        // header value.
        Map prms = new HashMap<>();
        prms.put("Content-Type", "application/json");
        prms.put("Authorization", "Basic " + Base64.encodeToString(("API_USERNAME:API_PASSWORD").getBytes(), Base64.NO_WRAP));

        return prms;
    }
}
