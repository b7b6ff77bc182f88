// Stand-in for Google Maps' GoogleMap: keeps its markers and camera and shows them as plain text in
// its fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {
    final List<String> markers = new ArrayList<String>();
    LatLng target = new LatLng(0.0, 0.0);
    float zoom = 2.0f;
    TextView view;

    GoogleMap() {
    }

    /**
     * Returns nothing and adds only a line of text. The library's addMarker returns the Marker it
     * places on the map.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options.title + " at " + format(options.position));
        show();
    }

    public void moveCamera(CameraUpdateFactory.CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        show();
    }

    // the stand-in moves at once
    public void animateCamera(CameraUpdateFactory.CameraUpdate update) {
        moveCamera(update);
    }

    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String marker : markers) {
            text.append(marker).append('\n');
        }
        text.append("Camera at ").append(format(target))
                .append(String.format(Locale.US, ", zoom %.0f", zoom));
        view.setText(text);
    }

    private static String format(LatLng position) {
        return String.format(Locale.US, "%.2f, %.2f", position.latitude, position.longitude);
    }
}
