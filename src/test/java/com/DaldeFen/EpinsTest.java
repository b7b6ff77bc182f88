/*
 * Tests the e-pin screen's two tabs, for used and unused pins, each a table whose first row is the
 * heading. Use Now on an unused pin starts sign-up with the pin and its password filled in and
 * closes the pin list. The test also checks the empty-tab messages and the network error toast.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EpinsTest extends AppTestBase {
    @Test
    public void usedAndUnusedEpinsAreListedAndUseNowOpensSignUpWithIt() throws Exception {
        logIn("DF1001", "ravi123");
        MyEpins epins = Robolectric.buildActivity(MyEpins.class).setup().get();
        // Three rows in each table: the heading and two pins.
        TableLayout used = table(epins, 0, 3);
        TableLayout unused = table(epins, 1, 3);
        assertEquals("2 DF1004 EP1002 ₹500", Screens.row(used.getChildAt(2)));
        // An unused pin's second column is empty and hidden, so the joined row text has two spaces
        // in it.
        assertEquals("1  EP1003 ₹500 Use Now", Screens.row(unused.getChildAt(1)));
        assertEquals(View.GONE, ((TableRow) unused.getChildAt(1)).getChildAt(1).getVisibility());

        ((TableRow) unused.getChildAt(1)).getChildAt(4).performClick();
        Intent started = shadowOf(epins).getNextStartedActivity();
        assertEquals(SignUpbyPin.class.getName(), started.getComponent().getClassName());
        assertTrue(epins.isFinishing());
        SignUpbyPin signUp = Robolectric.buildActivity(SignUpbyPin.class, started).setup().get();
        // The sign-up screen takes both the pin and its password from the intent started by Use
        // Now.
        assertEquals("EP1003", signUp.epinField.getText().toString());
        assertEquals("pw1003", signUp.epinPassField.getText().toString());
    }

    @Test
    public void noEpinsAndNetworkFailureAreTold() throws Exception {
        logIn("DF1002", "sita123");
        final MyEpins epins = Robolectric.buildActivity(MyEpins.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both tabs must show their message; a tab not yet created counts as not showing
                // it.
                return shows(epins, 0) && shows(epins, 1);
            }
        });
        // An empty tab hides its table's scroll view and shows the message instead.
        assertEquals(View.GONE, Screens.tab(epins, 0).findViewById(R.id.scrollView1).getVisibility());

        server.stop();
        Robolectric.buildActivity(MyEpins.class).setup();
        waitForToast("Network Error");
    }

    private static boolean shows(MyEpins epins, int position) {
        View tab = Screens.tab(epins, position);
        return tab != null && tab.findViewById(R.id.msg).getVisibility() == View.VISIBLE;
    }

    /** Waits for the tab's table to hold the rows (its heading among them) and returns it. */
    private static TableLayout table(final MyEpins epins, final int position, final int rows) throws Exception {
        // Polls until the tab exists and its table has exactly rows children; any other count
        // keeps the wait going until it times out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View tab = Screens.tab(epins, position);
                return tab != null && ((TableLayout) tab.findViewById(R.id.table_main)).getChildCount() == rows;
            }
        });
        return (TableLayout) Screens.tab(epins, position).findViewById(R.id.table_main);
    }
}
