package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsTest extends AppTestBase {
    @Test
    public void showsCauseTilesAndBanners() throws Exception {
        logIn("DF1001", "ravi123");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), started.getComponent().getClassName());
        AboutUs page = Robolectric.buildActivity(AboutUs.class, started).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AboutUs.bottomPager.getAdapter() != null;
            }
        });
        assertEquals(4, AboutUs.topPager.getAdapter().getCount());
        assertEquals(2, AboutUs.bottomPager.getAdapter().getCount());
        assertTrue(server.requests().contains("POST /rc.svc/rest/getBanners"));

        RecyclerView top = page.findViewById(R.id.list1);
        RecyclerView bottom = page.findViewById(R.id.list2);
        assertEquals(6, top.getChildCount());
        assertEquals(6, bottom.getChildCount());
        assertEquals("Medical Awareness", ((TextView) top.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Gowshala & Farming",
                ((TextView) bottom.getChildAt(5).findViewById(R.id.name)).getText().toString());
    }
}
