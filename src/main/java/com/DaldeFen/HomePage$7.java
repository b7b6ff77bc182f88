package com.DaldeFen;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

final class HomePage$7 extends JsonArrayRequest {
    final HomePage homePage;

    HomePage$7(HomePage homepage, String s, JSONArray jsonarray, Response.Listener<JSONArray> listener, Response.ErrorListener errorlistener) {
        super(Request.Method.POST, s, jsonarray, listener, errorlistener);
        homePage = homepage;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> header = new HashMap<>();

        header.put("Content-Type", "application/json");
        header.put("Authorization", (new StringBuilder("Basic ")).append(Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), 2)).toString());
        return header;
    }
}
