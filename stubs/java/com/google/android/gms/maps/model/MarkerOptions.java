// Stand-in for Google Maps' MarkerOptions: a marker's position and title.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
