package com.DaldeFen;

import android.view.View;

import com.b.a.p;
import com.b.a.u;

public final class ReceivedErrorListener implements p.a_2 {

    public final ReceivedFragment fragment;

    public ReceivedErrorListener(ReceivedFragment r) {
        fragment = r;
    }

    @Override
    public final void a(u error) {
        // Hides the progress bar before reporting, so the screen does not stay in its loading
        // state.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showNetworkError(fragment.i(), error);
    }
}
