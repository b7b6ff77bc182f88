package com.DaldeFen;

import android.view.View;

import com.b.a.p;
import com.b.a.u;

final class Login$5 implements p.a_2 {
    final Login login;

    Login$5(Login login) {
        this.login = login;
    }

    @Override
    public final void a(u error) {
        login.progressBar.setVisibility(View.GONE);
        login.loginButton.setVisibility(View.VISIBLE);
        AppUtils.showNetworkError(login.getApplicationContext(), error);
    }
}
