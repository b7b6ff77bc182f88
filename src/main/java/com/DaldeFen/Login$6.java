package com.DaldeFen;

import android.util.Base64;

import com.b.a.a.o;
import com.b.a.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class Login$6 extends o {
    final Login login;
    private final String userId;
    private final String password;

    Login$6(Login login, String url, p.b listener, p.a_2 errorListener, String userId, String password) {
        // 1 is the POST request method
        super(1, url, listener, errorListener);
        this.login = login;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final String a() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> b() {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Authorization", new StringBuilder("Basic ").append(Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), 2)).toString());
        return hashMap;
    }

    @Override
    public final byte[] c() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        hashMap.put("password", password);
        return new JSONObject(hashMap).toString().getBytes();
    }
}
