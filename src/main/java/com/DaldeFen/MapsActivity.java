/*
 * Shows a Google Map with one labelled marker: onCreate asks the layout's SupportMapFragment for
 * the map asynchronously, and onMapReady places the marker, centres on it and zooms in.
 */
package com.DaldeFen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Called once the map is ready: adds a titled marker at a fixed location
     * and moves the camera there.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng location = new LatLng(23.3312714, 75.020052);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        markerOptions.title("Sample Charity");
        mMap.addMarker(markerOptions);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        // moveCamera centres the view instantly, and the animated zoom to level 15 then starts
        // from that centre.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
    }

}
