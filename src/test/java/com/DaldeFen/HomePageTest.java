/*
 * Checks the launcher screen. Both banner pagers fill, the marquee shows its text, and the two
 * tile lists hold six items each. The login and register buttons start Login and Signup. The
 * pagers are static fields on HomePage and are read only after the bottom pager's adapter appears.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageTest extends AppTestBase {
    @Test
    public void launcherShowsTilesAndBannersAndOpensLoginAndRegister() throws Exception {
        final HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
        // The bottom pager's adapter arrives after setup, so the page counts below are read only
        // once it is set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HomePage.bottomPager.getAdapter() != null;
            }
        });
        assertEquals(4, HomePage.topPager.getAdapter().getCount());
        assertEquals(2, HomePage.bottomPager.getAdapter().getCount());
        assertEquals("Welcome to GiveCircle: help one another", page.marqueeView.getText().toString().trim());
        // The slider runnables are run directly twelve times, more than the four top pages.
        // Keeping the max records the highest page reached, so the assertion holds even if the
        // slider later returns to an earlier page.
        int lastTop = 0;
        for (int i = 0; i < 12; i++) {
            new HomePage.TopSlider(page).run();
            new HomePage.BottomSlider(page).run();
            lastTop = Math.max(lastTop, HomePage.topPager.getCurrentItem());
        }
        assertEquals(3, lastTop);

        RecyclerView top = page.findViewById(R.id.list1);
        RecyclerView bottom = page.findViewById(R.id.list2);
        assertEquals(6, top.getAdapter().getItemCount());
        assertEquals(6, bottom.getAdapter().getItemCount());
        assertEquals("Medical Awareness",
                ((TextView) top.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Each click is checked through the next started intent, read straight after it, so the
        // two intents cannot be mixed up.
        page.findViewById(R.id.login).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        page.findViewById(R.id.reg).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
    }
}
