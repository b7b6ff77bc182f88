// Stand-in for Google Maps' CameraUpdateFactory: makes the camera moves the stand-in map applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
    private b() {
    }

    // newLatLng: centre the camera on a position, keeping the zoom
    public static CameraUpdate a(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }

    // zoomTo, its constant zoom level folded away
    public static CameraUpdate a() {
        return new CameraUpdate(null, 15.0f);
    }

    // Stand-in for Google Maps' CameraUpdate: a new target and/or zoom level.
    public static final class CameraUpdate {
        final LatLng target;
        final float zoom;

        CameraUpdate(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }
}
