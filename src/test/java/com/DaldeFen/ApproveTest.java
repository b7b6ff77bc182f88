/*
 * Tests a receiver approving a payment: from the dashboard list, through the approval screen and
 * its two dialogs, to the donation, wallet and level stored by the backend. It also checks that
 * unpaid and already approved payments cannot be approved. A refused or failed request must show a
 * message and leave the stored payment unchanged.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApproveTest extends AppTestBase {
    @Test
    public void receiverApprovesSixthPaymentAndMovesToNextLevel() throws Exception {
        MainActivity main = DashboardTest.open("DF1001", "ravi123", null);
        // The sixth row is donation 108, still pending with the receiver; in the second test the
        // first row is an approved one.
        main.receiverList.getChildAt(5).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        UserApproval approval = Robolectric.buildActivity(UserApproval.class, started).setup().get();
        assertEquals("Sita Sharma", text(approval, R.id.name));
        assertEquals("DF1002", text(approval, R.id.id));
        assertEquals("₹500", text(approval, R.id.amt));
        assertEquals("123456781001", text(approval, R.id.accno));
        // The screen shows only the date part of the paid timestamp, its first ten characters.
        assertEquals(((String) server.donation("108").get("paid")).substring(0, 10), text(approval, R.id.date));

        approval.findViewById(R.id.slip).performClick();
        closeSlipShowing("/images/slip108.png");

        approval.approveButton.performClick();
        // The first dialog only confirms; the approval request goes out after it, and the second
        // dialog reports the backend's success.
        click(waitForDialog("Do you really want to continue"), DialogInterface.BUTTON_POSITIVE);
        click(waitForDialog("Successfully Approved !"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", server.donation("108").get("receiverStatus"));
        // The backend starts this member at 2600, which DirectsTest's 2700 after a 100 approval
        // also shows; the 500 approved here gives 3100.
        assertEquals(3100, server.member("DF1001").get("wallet"));
        List<Map<String, Object>> entries = server.walletEntries("DF1001");
        assertEquals(500, entries.get(entries.size() - 1).get("amount"));
        assertEquals("DF1002", entries.get(entries.size() - 1).get("authority"));

        // back on the dashboard the sixth approval asks for the next level, once, and reloads there
        main = DashboardTest.open("DF1001", "ravi123", shadowOf(approval).getNextStartedActivity());
        final MainActivity dashboard = main;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dashboard finishing itself is the sign that it has sent the next-level
                // request and started its reload.
                return dashboard.isFinishing();
            }
        });
        // frequency counts exact request lines, so the next-level request must have been sent
        // exactly once.
        assertEquals(1, Collections.frequency(server.requests(), "POST /rc.svc/rest/fornxtlevel"));
        assertEquals(2, server.member("DF1001").get("level"));
        Intent reload = shadowOf(main).getNextStartedActivity();
        // After the reload intent has been taken, no second start may be queued.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main = DashboardTest.open("DF1001", "ravi123", reload);
        // The backend now stores level 2, and the reloaded dashboard shows it as pool A-2.
        assertEquals("Pool : A-2", text(main, R.id.level));
    }

    @Test
    public void unpaidAndApprovedPaymentsCannotBeApproved() throws Exception {
        MainActivity main = DashboardTest.open("DF1003", "amit123", null);
        main.receiverList.getChildAt(0).performClick();
        // A payment the sender has not yet paid gives this toast instead of opening the approval
        // screen.
        waitForToast("Wait for Sender Response !");

        main = DashboardTest.open("DF1001", "ravi123", null);
        main.receiverList.getChildAt(0).performClick();
        UserApproval approved = Robolectric.buildActivity(UserApproval.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, approved.findViewById(R.id.approved).getVisibility());
        assertEquals(View.GONE, approved.approveButton.getVisibility());
    }

    @Test
    public void approvalFailureShowsMessage() throws Exception {
        MainActivity main = DashboardTest.open("DF1001", "ravi123", null);
        main.receiverList.getChildAt(5).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // a payment approved meanwhile: the backend answers other than Success
        UserApproval approval = Robolectric.buildActivity(UserApproval.class,
                new Intent(started).putExtra("ID", "102")).setup().get();
        approval.approveButton.performClick();
        click(waitForDialog("Do you really want to continue"), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Something went wrong!");

        server.stop();
        // The stopped server still answers queries about its data, so after the failed request the
        // button stays visible and donation 108 is still Pending.
        approval = Robolectric.buildActivity(UserApproval.class, started).setup().get();
        approval.approveButton.performClick();
        click(waitForDialog("Do you really want to continue"), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Network Error");
        assertEquals(View.VISIBLE, approval.approveButton.getVisibility());
        assertEquals("Pending", server.donation("108").get("receiverStatus"));
    }
}
