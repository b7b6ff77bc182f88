/*
 * Logs in and stores the preference values the dashboard would keep. It then checks the totals and
 * navigation on AccStatement and the WalletTransactions list in three states: filled from the
 * server, empty, and with the server stopped. The list loads asynchronously, so every check on it
 * first waits with waitFor.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StatementTest extends AppTestBase {
    @Test
    public void statementShowsTotalsAndOpensReportsAndWalletTransactions() throws Exception {
        logIn("DF1001", "ravi123");
        // The dashboard stores these from getprofile.
        Map<String, Object> member = server.member("DF1001");
        // AccStatement is opened directly here, so the test writes these values itself. commit
        // writes them synchronously, so they are in place before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wallet", String.valueOf(member.get("wallet")))
                .putString("donate", String.valueOf(member.get("donated"))).commit();
        AccStatement statement = Robolectric.buildActivity(AccStatement.class).setup().get();
        // The donated amount feeds donateAmountView, and the received total shows the wallet
        // value.
        assertEquals("₹500", statement.donateAmountView.getText().toString());
        assertEquals("₹2600", statement.receivedAmountView.getText().toString());
        statement.donateCard.performClick();
        assertEquals(Reports.class.getName(), shadowOf(statement).getNextStartedActivity().getComponent().getClassName());
        statement.receivedCard.performClick();

        final WalletTransactions wallet = Robolectric.buildActivity(WalletTransactions.class,
                shadowOf(statement).getNextStartedActivity()).setup().get();
        // Waits for all six entries and for at least one laid-out row, so getChildAt(0) below is
        // not null.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallet.adapter.getItemCount() == 6 && wallet.recyclerView.getChildCount() > 0;
            }
        });
        View first = wallet.recyclerView.getChildAt(0);
        // The first ten characters of the ISO date are the yyyy-MM-dd part, which is all the row
        // shows.
        String date = (String) server.walletEntries("DF1001").get(0).get("date");
        // The first row must match the server's first entry for DF1001, so rows keep the server's
        // order.
        assertEquals("DF1002 " + date.substring(0, 10) + " ₹100 Credit", text(first, R.id.auth) + " "
                + text(first, R.id.date) + " " + text(first, R.id.amount) + " "
                + text(first, R.id.statust));
    }

    @Test
    public void noWalletEntriesAndNetworkFailureAreTold() throws Exception {
        logIn("DF1002", "sita123");
        final WalletTransactions wallet = Robolectric.buildActivity(WalletTransactions.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallet.messageView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, wallet.recyclerView.getVisibility());
        assertEquals("No Transactions Available", wallet.messageView.getText().toString());

        // Once the server is stopped, a second WalletTransactions activity must fail its request
        // and show the Network Error toast.
        server.stop();
        Robolectric.buildActivity(WalletTransactions.class).setup();
        waitForToast("Network Error");
    }
}
