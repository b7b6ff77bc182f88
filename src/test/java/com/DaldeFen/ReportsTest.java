/*
 * Tests the Reports screen, whose pager holds the sent list at position 0 and the received list at
 * 1. The first test waits for both lists and rebuilds both tab views, as a pager may. It then
 * checks that the lists come back with the same counts, narrows the received tab by pool and opens
 * a sent item's slip. The second test covers a member with nothing received and a stopped server.
 * The tabs are reached through the Screens helpers.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ReportsTest extends AppTestBase {
    @Test
    public void sentAndReceivedAreListedNarrowedByPoolAndShowTheSlip() throws Exception {
        logIn("DF1001", "ravi123");
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        Screens.list(reports, 0, R.id.sentRecycler, 1);
        Screens.list(reports, 1, R.id.recvRecycler, 9);
        // Detaching and reattaching makes each fragment create its view again; the lists must then
        // reload to the same counts, 1 sent and 9 received.
        Screens.remakeTab(reports, 0);
        Screens.remakeTab(reports, 1);
        RecyclerView sent = Screens.list(reports, 0, R.id.sentRecycler, 1);
        RecyclerView received = Screens.list(reports, 1, R.id.recvRecycler, 9);
        View item = sent.getChildAt(0);
        // The four cell texts are joined so that one assertion checks receiver, amount, account
        // and status of the single sent item.
        assertEquals("DF1000 ₹500 50100200300400 Success", text(item, R.id.recv_id) + " " + text(item, R.id.amt)
                + " " + text(item, R.id.accno) + " " + text(item, R.id.status));
        assertEquals("DF1003", text(received.getChildAt(0), R.id.recv_id));

        View tab = Screens.tab(reports, 1);
        // This member has no received items in Pool A-2, so the tab swaps the list for its
        // message; Pool A-1 brings back all nine.
        pick(tab, "Pool A-2");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, received.getVisibility());
        pick(tab, "Pool A-1");
        assertEquals(View.VISIBLE, received.getVisibility());
        assertEquals(9, received.getAdapter().getItemCount());

        sent.getChildAt(0).findViewById(R.id.viewSlip).performClick();
        closeSlipShowing("/images/slip101.png");
    }

    @Test
    public void emptyReportsAndNetworkFailureAreTold() throws Exception {
        logIn("DF1002", "sita123");
        final Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab may not be made yet, so a null view counts as not ready rather than
                // failing the wait.
                View tab = Screens.tab(reports, 1);
                return tab != null && tab.findViewById(R.id.msg).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, Screens.tab(reports, 1).findViewById(R.id.recvRecycler).getVisibility());

        server.stop();
        Robolectric.buildActivity(Reports.class).setup();
        waitForToast("Network Error");
    }

    /** Chooses the pool in the tab's spinner. */
    private static void pick(View tab, String pool) {
        Spinner spinner = (Spinner) tab.findViewById(R.id.level_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The items are compared with the pool name by equals, so the spinner must hold the
            // pool names as strings; if none matches, the selection stays as it was.
            if (pool.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // The selection is handled through posted work, so the looper is idled before the caller
        // checks visibility.
        ShadowLooper.idleMainLooper();
    }
}
