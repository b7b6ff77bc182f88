package com.DaldeFen;

import android.util.Base64;

import com.b.a.a.l;
import com.b.a.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

final class HomePage$7 extends l {
    final HomePage homePage;

    HomePage$7(HomePage homepage, String s, JSONArray jsonarray, p.b listener, p.a_2 errorlistener) {
        super(s, jsonarray, listener, errorlistener);
        homePage = homepage;
    }

    @Override
    public final String a() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> b() {
        HashMap<String, String> header = new HashMap<>();

        header.put("Content-Type", "application/json");
        header.put("Authorization", (new StringBuilder("Basic ")).append(Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), 2)).toString());
        return header;
    }
}
