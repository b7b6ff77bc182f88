package com.DaldeFen;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class Login$5 implements Response.ErrorListener {
    final Login login;

    Login$5(Login login) {
        this.login = login;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        login.progressBar.setVisibility(View.GONE);
        login.loginButton.setVisibility(View.VISIBLE);
        AppUtils.showNetworkError(login.getApplicationContext(), error);
    }
}
