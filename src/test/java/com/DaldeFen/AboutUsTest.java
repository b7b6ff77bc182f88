/*
 * Checks that the about screen, opened from the dashboard drawer, fills its two pagers after a
 * banner request and shows six cause tiles in each of its two lists.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;

public class AboutUsTest extends AppTestBase {
    @Test
    public void showsCauseTilesAndBanners() throws Exception {
        AboutUs page = openFromDrawer(R.id.nav_about, AboutUs.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the bottom pager's adapter is waited for, so the counts and list checks
                // below rely on the other views being ready by the time it is set.
                return AboutUs.bottomPager.getAdapter() != null;
            }
        });
        assertEquals(4, AboutUs.topPager.getAdapter().getCount());
        assertEquals(2, AboutUs.bottomPager.getAdapter().getCount());
        // requests() holds method and path lines, so this checks that the banner call went out as
        // a POST.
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
