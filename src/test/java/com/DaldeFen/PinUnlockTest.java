/*
 * Tests the two PIN screens, CheckPin and FingerWithPin, and how the launcher chooses between
 * them. No button is pressed: typing the digits alone makes either screen check the PIN, a wrong
 * one giving a toast and the right one opening MainActivity. HomePage stays open for a logged-in
 * member until IsSetpin is true; then it finishes and starts FingerWithPin, whose checks each
 * reach the server's chkpin call. Fingerprint results are fed straight into a FingerprintHandler
 * built on the screen.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PinUnlockTest extends AppTestBase {
    /** Clears the PIN field and types the digits, as a user does. */
    static void enterPin(Activity screen, String pin) {
        // Clearing first removes the previous attempt, and appending one digit at a time gives
        // text watchers one change per digit, as typing would; a single setText would deliver only
        // the finished string.
        EditText field = screen.findViewById(R.id.txt_pin_entry);
        field.getText().clear();
        for (char digit : pin.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }

    @Test
    public void checkPinOpensTheDashboardOnlyForTheRightPin() throws Exception {
        logIn("DF1002", "sita123");
        CheckPin screen = Robolectric.buildActivity(CheckPin.class).setup().get();
        enterPin(screen, "1234");
        waitForToast("Please Enter Valid Pin");
        enterPin(screen, "2222");
        assertEquals(MainActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
    }

    @Test
    public void launcherSendsAMemberWithAPinToFingerWithPinWhichChecksItOverHttps() throws Exception {
        logIn("DF1002", "sita123");
        // With IsSetpin unset, a logged-in member's launcher does not finish.
        assertFalse(Robolectric.buildActivity(HomePage.class).setup().get().isFinishing());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IsSetpin", true).commit();
        HomePage launcher = Robolectric.buildActivity(HomePage.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FingerWithPin.class.getName(), next.getComponent().getClassName());

        FingerWithPin screen = Robolectric.buildActivity(FingerWithPin.class, next).setup().get();
        enterPin(screen, "9999");
        waitForToast("Please Enter Valid Pin");
        enterPin(screen, "2222");
        assertEquals(MainActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // Both attempts, wrong and right, reached the server, so the wrong PIN was checked by the
        // server too.
        assertEquals(2, Collections.frequency(server.requests(), "POST /rc.svc/rest/chkpin"));
    }

    @Test
    public void fingerprintSuccessOpensTheDashboardAndFailureSaysSo() throws Exception {
        logIn("DF1002", "sita123");
        FingerWithPin screen = Robolectric.buildActivity(FingerWithPin.class).setup().get();
        // The handler's callbacks are called directly, with no sensor involved.
        FingerprintHandler handler = new FingerprintHandler(screen);
        handler.onAuthenticationFailed();
        assertEquals("Fingerprint Authentication failed.",
                ((TextView) screen.findViewById(R.id.errortext)).getText().toString());

        handler.onAuthenticationSucceeded(null);
        // Success sets the Issetfinger preference, as well as opening the dashboard and finishing
        // the screen.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("Issetfinger", false));
        assertEquals(MainActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
