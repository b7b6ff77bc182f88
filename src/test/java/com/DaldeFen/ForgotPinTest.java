/*
 * Tests the screen that sets a PIN after a first login. A right password and matching PINs store
 * the PIN on the server, set the IsSetpin preference and open MainActivity, after which CheckPin
 * accepts the new PIN. A wrong password or mismatched PINs are refused. setPin fills the three
 * fields and presses the button, and PinUnlockTest.enterPin is reused to type into CheckPin.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ForgotPinTest extends AppTestBase {
    /**
     * Only fills and submits; the click runs the screen's own checks, so callers read the outcome
     * from a field error, a toast or the started activity.
     */
    static void setPin(ForgotPin screen, String password, String pin, String confirmPin) {
        ((EditText) screen.findViewById(R.id.pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.pin)).setText(pin);
        ((EditText) screen.findViewById(R.id.cpin)).setText(confirmPin);
        screen.findViewById(R.id.btnSetpin).performClick();
    }

    @Test
    public void setsThePinThatCheckPinThenTakes() throws Exception {
        logIn("DF1004", "neha123");
        ForgotPin screen = Robolectric.buildActivity(ForgotPin.class).setup().get();
        setPin(screen, "neha123", "4444", "4444");
        assertEquals(MainActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // The preference is read from the screen's default preferences, the same store the login
        // session uses.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("IsSetpin", false));
        assertEquals("4444", server.member("DF1004").get("pin"));

        CheckPin check = Robolectric.buildActivity(CheckPin.class).setup().get();
        PinUnlockTest.enterPin(check, "4444");
        assertEquals(MainActivity.class.getName(), waitForStarted(check).getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPasswordAndMismatchedPins() throws Exception {
        logIn("DF1004", "neha123");
        ForgotPin screen = Robolectric.buildActivity(ForgotPin.class).setup().get();
        setPin(screen, "neha999", "4444", "4444");
        assertEquals("Invalid Password", ((EditText) screen.findViewById(R.id.pwd)).getError().toString());
        setPin(screen, "neha123", "4444", "4445");
        assertEquals("Pins are not matching", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any posted work first, so the request log below holds
        // everything the mismatched submit could have sent; without it, finding no chngpin call
        // would prove nothing.
        ShadowLooper.idleMainLooper();
        assertFalse(server.requests().contains("POST /rc.svc/rest/chngpin"));
    }
}
