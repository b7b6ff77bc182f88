/*
 * Tests the dashboard for a sender, a receiver and the admin. It covers profile fields, the
 * payment list with its countdown or slots, the directs badge, the pool spinner and the update
 * offer. It also covers refresh, the back and logout confirmations, drawer navigation, sharing and
 * the network error. open is shared with ApproveTest: it grants permissions, logs in, builds the
 * activity with an optional intent and waits for a list adapter.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class DashboardTest extends AppTestBase {
    /** Opens the dashboard as PIN unlock does, for a member logged in, once its list has arrived. */
    static MainActivity open(String id, String password, Intent intent) throws Exception {
        allowCameraAndStorage();
        logIn(id, password);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Which list gets filled depends on whether the member sends or receives, so
                // either adapter ends the wait.
                return main.senderList.getAdapter() != null || main.receiverList.getAdapter() != null;
            }
        });
        return main;
    }

    static void allowCameraAndStorage() {
        // Grants through the shadow application, before open builds the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void senderSeesProfileReceiversAndCountdown() throws Exception {
        MainActivity main = open("DF1002", "sita123", null);
        // The dashboard shows the member's name in capitals.
        assertEquals("SITA SHARMA", text(main, R.id.name));
        assertEquals("DF1002", text(main, R.id.uid));
        assertEquals("9123456780", text(main, R.id.mob));
        assertEquals("sita@mail.example", text(main, R.id.email));
        assertEquals("Active", text(main, R.id.status));
        assertEquals("Pool : A-1", text(main, R.id.level));
        assertEquals("Help following People by donating amount", text(main, R.id.header_text));
        RecyclerView list = main.senderList;
        assertEquals(2, list.getChildCount());
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.name));
        assertEquals("DF1003", text(list.getChildAt(1), R.id.id));
        assertEquals("₹ 500", text(list.getChildAt(1), R.id.amt));
        assertEquals(View.GONE, main.receiverList.getVisibility());

        // three days from the allocation 20 hours ago (an hour more or less across a clock change)
        String left = text(main, R.id.sec);
        // 72 hours minus the 20 already passed leaves 52, so the timer reads 51:59 and some
        // seconds; the range 50 to 52 allows for a clock change.
        assertTrue(left, left.matches("5[0-2]:59:\\d\\d"));
        // Advancing the looper two seconds runs the timer's ticks, so the shown time must have
        // changed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(left.equals(text(main, R.id.sec)));
    }

    @Test
    public void deadlinePassedWithPaymentPendingLogsOut() throws Exception {
        MainActivity main = open("DF1005", "karan123", null);
        // DF1005's deadline has passed with the payment still pending, so the dashboard asks for a
        // new login; OK logs out.
        click(waitForDialog("\n\t Please Login again !"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // With true as the default, the assertion fails if the key is missing, so the key must be
        // present and set to false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("IsLoggedIn", true));
    }

    @Test
    public void receiverSeesSixSlotsAndPendingDirectsBadge() throws Exception {
        final MainActivity main = open("DF1001", "ravi123", null);
        assertEquals("Approve help from following people", text(main, R.id.header_text));
        assertEquals("Pool : A-1", text(main, R.id.level));
        RecyclerView list = main.receiverList;
        assertEquals(6, list.getChildCount());
        assertEquals("Amit Verma", text(list.getChildAt(0), R.id.name));
        assertEquals("DF1002", text(list.getChildAt(5), R.id.id));
        assertEquals("₹ 500", text(list.getChildAt(5), R.id.amt));
        assertEquals(View.GONE, main.senderList.getVisibility());
        // The badge count comes from a separate answer, so it is waited for after the list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.directCount.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("2", main.directCount.getText().toString());
        main.directsFab.performClick();
        assertEquals(MyDirect_Income.class.getName(), waitForStarted(main).getComponent().getClassName());
        // five approved receipts: not yet the next level
        assertFalse(server.requests().contains("POST /rc.svc/rest/fornxtlevel"));
    }

    @Test
    public void adminPicksPoolInSpinner() throws Exception {
        final MainActivity main = open("DF1000", "admin123", null);
        assertEquals(View.VISIBLE, main.adminLevelSpinner.getVisibility());
        assertEquals(View.GONE, main.poolText.getVisibility());
        // On its first pool the admin sees nine receiver rows.
        assertEquals(9, main.receiverList.getChildCount());

        // The second spinner entry requests pool 2 as the admin, as the request path below shows;
        // with nothing there, the message takes the list's place.
        main.adminLevelSpinner.setSelection(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.messageText.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, main.receiverList.getVisibility());
        assertTrue(server.requests().contains("GET /rc.svc/rest/getalldata/DF1000/2/RECEIVER/Admin"));
    }

    @Test
    public void differingVersionOffersUpdate() throws Exception {
        // Any version other than the app's own triggers the offer, so 1.1 must differ from the
        // running version.
        server.setVersion("1.1");
        MainActivity main = open("DF1002", "sita123", null);
        click(waitForDialog("Version 1.1 is available. Please update the app."), DialogInterface.BUTTON_POSITIVE);
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://download.example/app", update.getDataString());
    }

    @Test
    public void refreshReloadsAndBackAsksBeforeExit() throws Exception {
        MainActivity main = open("DF1002", "sita123", null);
        main.onBackPressed();
        // The negative button only closes the dialog, and the dashboard stays open; the positive
        // one below finishes it.
        click(waitForDialog("Are You Sure You Want To Exit"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        // the swipe down hands on to the refresh listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.refreshLayout)).onRefresh();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A new dashboard is opened because the one before is finishing.
        main = open("DF1002", "sita123", null);
        main.onBackPressed();
        click(waitForDialog("Are You Sure You Want To Exit"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndShare() throws Exception {
        MainActivity main = open("DF1001", "ravi123", null);
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_profile, R.id.nav_directs, R.id.nav_directsIncome, R.id.nav_reports,
                R.id.nav_epins, R.id.nav_accst, R.id.nav_about};
        Class<?>[] screens = {Profile.class, Directs.class, MyDirect_Income.class, Reports.class,
                MyEpins.class, AccStatement.class, AboutUs.class};
        // items and screens are parallel arrays. Each drawer item must start exactly its screen,
        // and that intent is taken off the queue before the next item.
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertShareChooser(shadowOf(main).getNextStartedActivity());
        // The toolbar action must give the same chooser as the drawer entry.
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertShareChooser(shadowOf(main).getNextStartedActivity());
    }

    static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, and that intent holds the share
        // text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("GiveCircle Application link for download http://download.example/app",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutClearsSessionAndReturnsToLogin() throws Exception {
        MainActivity main = open("DF1001", "ravi123", null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // The logout dialog is a framework AlertDialog, not the support one that click casts to,
        // so its button is clicked and the looper idled here.
        android.app.AlertDialog dialog = (android.app.AlertDialog) waitForDialog("Are You Sure you want to Logout? ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("IsLoggedIn", true));
    }

    @Test
    public void serverDownShowsNetworkError() throws Exception {
        // The server is stopped before the dashboard's first request, so that request fails and
        // the toast is the only result.
        server.stop();
        logIn("DF1001", "ravi123");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("Network Error");
    }
}
