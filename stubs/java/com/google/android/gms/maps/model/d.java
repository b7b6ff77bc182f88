// Stand-in for Google Maps' MarkerOptions: a marker's position and title.
package com.google.android.gms.maps.model;

public final class d {
    // position
    public LatLng a;
    // title
    public String b_3;
}
