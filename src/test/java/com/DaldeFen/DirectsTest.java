/*
 * Tests the directs table and the direct income screen, with a pending tab and an approved tab. It
 * covers approving a pending direct payment. It also checks the messages for a payment not yet
 * made, for a member with no directs and for an unreachable backend. Screens helpers find the tab
 * pages, wait for their lists and join row text.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class DirectsTest extends AppTestBase {
    @Test
    public void directsAreListedAndPendingDirectIncomeIsApproved() throws Exception {
        logIn("DF1001", "ravi123");
        final Directs directs = Robolectric.buildActivity(Directs.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four rows are the heading and three directs, so row 2 below is the second
                // direct.
                return directs.tableMain.getChildCount() == 4;
            }
        });
        String joined = (String) server.member("DF1004").get("joined");
        // The date column holds the first ten characters of the joined timestamp stored by the
        // backend.
        assertEquals("2 DF1004 Neha Singh " + joined.substring(0, 10) + " Active", Screens.row(directs.tableMain.getChildAt(2)));

        MyDirect_Income income = Robolectric.buildActivity(MyDirect_Income.class).setup().get();
        Screens.list(income, 0, R.id.sentRecycler, 2);
        // After the tab is recreated, it must load the same two pending items again.
        Screens.remakeTab(income, 0);
        RecyclerView pending = Screens.list(income, 0, R.id.sentRecycler, 2);
        RecyclerView success = Screens.list(income, 1, R.id.sentRecycler, 1);
        assertEquals("DF1002", text(success.getChildAt(0), R.id.recv_id));
        // Approved entries keep their approve control, but make it invisible rather than removing
        // it.
        assertEquals(View.INVISIBLE, success.getChildAt(0).findViewById(R.id.approve).getVisibility());
        View item = pending.getChildAt(0);
        assertEquals("DF1004 ₹100 123456781001 Pending", text(item, R.id.recv_id) + " " + text(item, R.id.amt)
                + " " + text(item, R.id.accno) + " " + text(item, R.id.status));

        // Approving donation 202 credits 100, which takes the wallet from the backend's 2600 to
        // 2700.
        item.findViewById(R.id.approve).performClick();
        click(waitForDialog("Do you really want to continue"), DialogInterface.BUTTON_POSITIVE);
        click(waitForDialog("Successfully Approved !"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", server.donation("202").get("receiverStatus"));
        assertEquals(2700, server.member("DF1001").get("wallet"));
        // After success the screen starts itself again and finishes.
        assertEquals(MyDirect_Income.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
        assertTrue(income.isFinishing());
    }

    @Test
    public void noDirectsUnpaidIncomeAndNetworkFailureAreTold() throws Exception {
        logIn("DF1001", "ravi123");
        MyDirect_Income income = Robolectric.buildActivity(MyDirect_Income.class).setup().get();
        RecyclerView pending = Screens.list(income, 0, R.id.sentRecycler, 2);
        // findViewHolderForAdapterPosition returns null for an item not laid out, so the list is
        // scrolled and idled before the second item is used.
        pending.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        pending.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.approve).performClick();
        waitForToast("Wait for Sender Response!");
        // The toast must come without any approval request having been sent.
        assertFalse(server.requests().contains("POST /rc.svc/rest/approvedata"));

        // Logging in again replaces the session, so the screens built next belong to DF1002, who
        // has no directs.
        logIn("DF1002", "sita123");
        final Directs none = Robolectric.buildActivity(Directs.class).setup().get();
        final MyDirect_Income nothing = Robolectric.buildActivity(MyDirect_Income.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View tab = Screens.tab(nothing, 1);
                // Both screens load on their own, so the wait ends only when both show their empty
                // messages.
                return none.messageView.getVisibility() == View.VISIBLE && tab != null
                        && tab.findViewById(R.id.msg).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, none.scrollView.getVisibility());
        assertEquals("No Directs Available", none.messageView.getText().toString());

        server.stop();
        Robolectric.buildActivity(Directs.class).setup();
        waitForToast("Network Error");
    }
}
