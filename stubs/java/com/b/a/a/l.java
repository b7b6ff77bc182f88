// Bridge: obfuscated name of Volley's JsonArrayRequest, doing what com.android.volley.toolbox.JsonArrayRequest does
// (POST with the array as body, GET when it is null).
package com.b.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.b.a.n;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class l extends n<JSONArray> {
    private final com.b.a.p.b<JSONArray> listener;
    private final String body;

    public l(String url, JSONArray body, com.b.a.p.b<JSONArray> listener, com.b.a.p.a_2 errorListener) {
        super(body == null ? Request.Method.GET : Request.Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body == null ? null : body.toString();
    }

    @Override
    public String a() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] c() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.a(response);
    }
}
