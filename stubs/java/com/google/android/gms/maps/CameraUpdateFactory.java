// Stand-in for Google Maps' CameraUpdateFactory: makes the camera moves the stand-in map applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    // centre the camera on a position, keeping the zoom
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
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
