// Bridge: obfuscated name of Volley's StringRequest, doing what com.android.volley.toolbox.StringRequest does.
package com.b.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.b.a.n;

import java.io.UnsupportedEncodingException;

public class o extends n<String> {
    private final com.b.a.p.b<String> listener;

    public o(int method, String url, com.b.a.p.b<String> listener, com.b.a.p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.a(response);
    }
}
