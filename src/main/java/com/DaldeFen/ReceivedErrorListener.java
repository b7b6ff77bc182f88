/*
 * Handles a failed request for received records by hiding the fragment's progress bar and passing
 * the Volley error, with the fragment's i(), to AppUtils.showNetworkError.
 */
package com.DaldeFen;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ReceivedErrorListener implements Response.ErrorListener {

    public final ReceivedFragment fragment;

    public ReceivedErrorListener(ReceivedFragment r) {
        fragment = r;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showNetworkError(fragment.i(), error);
    }
}
