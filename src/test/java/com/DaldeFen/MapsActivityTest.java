/*
 * Opens the map screen from the drawer and reads the map fragment's view, a TextView here, for the
 * marker and camera the activity placed.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class MapsActivityTest extends AppTestBase {
    @Test
    public void showsMarkerAndCamera() {
        MapsActivity page = openFromDrawer(R.id.nav_location, MapsActivity.class);
        ShadowLooper.idleMainLooper();
        TextView map = (TextView) page.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("Sample Charity at 23.33, 75.02\nCamera at 23.33, 75.02, zoom 15", map.getText().toString());
    }
}
