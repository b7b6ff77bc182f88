// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is a TextView showing
// the stand-in map's markers and camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        map.view = view;
        map.show();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.view = null;
    }

    // the callback runs on the main thread once the caller's work is done
    public void getMapAsync(final OnMapReadyCallback callback) {
        // This stub posts from any thread without checking. The library's getMapAsync must be
        // called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
