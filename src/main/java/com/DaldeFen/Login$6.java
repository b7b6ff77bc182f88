package com.DaldeFen;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class Login$6 extends StringRequest {
    final Login login;
    private final String userId;
    private final String password;

    Login$6(Login login, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String password) {
        // 1 is the POST request method
        super(Method.POST, url, listener, errorListener);
        this.login = login;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Authorization", new StringBuilder("Basic ").append(Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), 2)).toString());
        return hashMap;
    }

    @Override
    public final byte[] getBody() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        hashMap.put("password", password);
        return new JSONObject(hashMap).toString().getBytes();
    }
}
