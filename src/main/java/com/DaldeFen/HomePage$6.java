package com.DaldeFen;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HomePage$6 implements Response.ErrorListener {
    final HomePage homePage;

    HomePage$6(HomePage homePage) {
        this.homePage = homePage;
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
