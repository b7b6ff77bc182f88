package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Before
    public void nativeLibraryDir() throws Exception {
        // Fresco's SoLoader needs the folder that a device gives every app.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
    }

    @Test
    public void launcherShowsTilesAndOpensLoginAndRegister() {
        HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView top = page.findViewById(R.id.list1);
        RecyclerView bottom = page.findViewById(R.id.list2);
        assertEquals(6, top.getAdapter().getItemCount());
        assertEquals(6, bottom.getAdapter().getItemCount());
        assertEquals("Medical Awareness",
                ((TextView) top.getChildAt(0).findViewById(R.id.name)).getText().toString());

        page.findViewById(R.id.login).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        page.findViewById(R.id.reg).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
    }
}
