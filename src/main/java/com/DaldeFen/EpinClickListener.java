/*
 * Click handler for a "Use Now" cell: it builds an Intent for SignUpbyPin carrying one row's pin
 * and pin password, passes it to the fragment's a method, then calls finish on what the fragment's
 * i returns.
 */
package com.DaldeFen;

import android.content.Intent;
import android.view.View;

final class EpinClickListener implements View.OnClickListener {
    private final EpinListResponseListener listener;
    private final String finalEpin, finalEpinPass;

    EpinClickListener(EpinListResponseListener listener, String epin, String epinPass) {
        this.listener = listener;
        finalEpin = epin;
        finalEpinPass = epinPass;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(listener.fragment.i(), SignUpbyPin.class);
        // The receiving screen must read these exact extra keys, Epin_unsed and Epin_unsed_pass,
        // spelled as written here.
        intent.putExtra("Epin_unsed", finalEpin);
        intent.putExtra("Epin_unsed_pass", finalEpinPass);
        listener.fragment.a(intent);
        listener.fragment.i().finish();
    }
}
