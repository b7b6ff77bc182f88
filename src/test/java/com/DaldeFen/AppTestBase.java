/*
 * Base for the app's Robolectric tests. Each test gets a freshly started Backend in server, and
 * afterwards the shared VolleySingleton is torn down so no request queue outlives its test. The
 * helpers poll the main looper until a condition, toast, dialog or started activity appears; they
 * also read view text and click dialog buttons. logIn fakes a session by writing the preferences
 * the app reads, and openFromDrawer uses it before opening a screen from the dashboard drawer.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Starts a fresh backend stand-in for each test and waits for the app's answers from it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced before every test. Tests may stop it to make the backend unreachable and still read
     * its stored state afterwards.
     */
    protected Backend server;

    @Before
    public void startBackend() throws Exception {
        // Fresco's SoLoader needs the folder that a device gives every app.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
        server = Backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        // the next test is a fresh app process, with a request queue of its own
        Field instance = VolleySingleton.class.getDeclaredField("instance");
        // The field is private, so it is opened reflectively. A null value means nothing in the
        // test asked for a queue, and there is nothing to stop.
        instance.setAccessible(true);
        VolleySingleton volley = (VolleySingleton) instance.get(null);
        if (volley != null) {
            volley.getRequestQueue().stop();
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 15 seconds overall; fail throws an AssertionError, which ends
        // the loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass first runs the work posted to the main looper, so responses from
            // background threads reach the app before the condition is checked. The 20 ms sleep
            // below lets those threads progress between passes.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a toast with the same text shown earlier
                // in the test already satisfies the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for a dialog showing the message and returns it. */
    protected static Dialog waitForDialog(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a dialog with a framework message view matches; any other dialog gives null
                // here and keeps the wait going.
                TextView view = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                return view != null && dialog.isShowing() && message.equals(view.getText().toString());
            }
        });
        // Returns the latest dialog again, which is the one matched unless another dialog opened
        // in between.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the activity to start the next screen and returns its intent. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent out, since it can only
        // capture final locals.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the one found is kept
                // here instead of being looked up again.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits for the slip dialog just opened to show the image it fetched, then closes it with OK. */
    protected void closeSlipShowing(String image) throws Exception {
        final Dialog slip = ShadowDialog.getLatestDialog();
        assertTrue(slip.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The photo view gets its drawable only after the image has been fetched, so the
                // request check below runs after this wait.
                return ((ImageView) slip.findViewById(R.id.photo_view)).getDrawable() != null;
            }
        });
        assertTrue(server.requests().contains("GET " + image));
        slip.findViewById(R.id.ok).performClick();
        assertFalse(slip.isShowing());
    }

    /**
     * The cast needs a support AlertDialog; DashboardTest clicks the framework logout dialog's
     * button directly. Idling afterwards runs the work the click posted.
     */
    protected static void click(DialogInterface dialog, int button) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs the receiver in and returns the screen that the dashboard's drawer item opens. */
    protected static <T extends Activity> T openFromDrawer(int item, Class<T> screen) {
        // A fixed receiver login, so every screen opened from the drawer belongs to the same
        // member.
        logIn("DF1001", "ravi123");
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        // The drawer item must have started exactly the requested screen; if nothing was started,
        // started is null and this line throws.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    protected static void logIn(String id, String password) {
        // Writes the same keys the app's session uses, with the password passed through
        // SessionManager.hashPass, so the app finds a logged-in member without the login screen.
        // commit writes synchronously, so the values exist before the next activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IsLoggedIn", true).putString("id", id).putString("pass", SessionManager.hashPass(id, password)).commit();
    }
}
