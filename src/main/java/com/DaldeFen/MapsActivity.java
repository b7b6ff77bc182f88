package com.DaldeFen;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class MapsActivity extends android.support.v4.app.g implements com.google.android.gms.maps.e {

    private com.google.android.gms.maps.c mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) f().a(R.id.map);
        mapFragment.a((com.google.android.gms.maps.e) this);
    }

    /**
     * Called once the map is ready: adds a titled marker at a fixed location
     * and moves the camera there.
     */
    @Override
    public final void a(com.google.android.gms.maps.c googleMap) {
        mMap = googleMap;
        LatLng location = new LatLng(23.3312714, 75.020052);
        com.google.android.gms.maps.model.d markerOptions = new com.google.android.gms.maps.model.d();
        markerOptions.a = location;
        markerOptions.b_3 = "Sample Charity";
        mMap.a(markerOptions);
        mMap.a(com.google.android.gms.maps.b.a(location));
        mMap.b(com.google.android.gms.maps.b.a());
    }

}
