package com.DaldeFen;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

final class Login$4 implements Response.Listener<String> {
    final Login login;
    private final String userId;
    private final String password;

    Login$4(Login login, String userId, String password) {
        this.login = login;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final void onResponse(String response) {
        login.progressBar.setVisibility(View.GONE);
        login.loginButton.setVisibility(View.VISIBLE);
        try {
            JSONObject object = new JSONObject(response).getJSONObject("chkidResult");
            final String result = object.getString("Response");
            String isSetPin = object.getString("email");
            (new StringBuilder()).append(result);
            if (result.equals("Fail")) {
                android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(login);
                builder.b("Invalid User ID OR Password !");
                builder.a(false);
                builder.a("Ok", new Login$4$1(this));
                builder.a().show();
            } else {
                this.login.prefs.editor.putBoolean("IsLoggedIn", true);
                this.login.prefs.editor.putString("id", userId);
                this.login.prefs.editor.putString("pass", SessionManager.hashPass(userId, password));
                this.login.prefs.editor.commit();
                if (isSetPin.equalsIgnoreCase("Yes")) {
                    this.login.prefs.editor.putBoolean("IsSetpin", true);
                    this.login.prefs.editor.commit();
                    Intent intent = new Intent(login, CheckPin.class);
                    this.login.startActivity(intent);
                } else {
                    Intent intent = new Intent(login, ForgotPin.class);
                    this.login.startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }
}
