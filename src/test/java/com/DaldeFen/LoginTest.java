/*
 * Tests Login against the test server. A member with a PIN goes to CheckPin, and the session
 * preferences hold the ID and SessionManager.hashPass of ID and password rather than the plain
 * password. A member without a PIN goes to ForgotPin. A wrong password shows a dialog, empty
 * fields are refused before any request, and a stopped server gives a Network Error toast and
 * stores no session. Other tests use logInAs to prove a password change.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class LoginTest extends AppTestBase {
    /**
     * Builds a fresh Login on each call and submits it without waiting, so callers wait for the
     * dialog, toast or started activity themselves.
     */
    static Login logInAs(String id, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.userID)).setText(id);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void memberWithPinGoesToCheckPinAndOneWithoutToSettingThePin() throws Exception {
        Login login = logInAs("DF1002", "sita123");
        assertEquals(CheckPin.class.getName(), waitForStarted(login).getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
        assertEquals("DF1002", prefs.getString("id", null));
        assertEquals(SessionManager.hashPass("DF1002", "sita123"), prefs.getString("pass", null));

        login = logInAs("DF1004", "neha123");
        assertEquals(ForgotPin.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void refusesWrongPasswordEmptyFieldsAndReportsNetworkFailure() throws Exception {
        logInAs("DF1002", "wrong1");
        waitForDialog("Invalid User ID OR Password !");

        Login login = logInAs("", "sita123");
        assertEquals("User ID is Required", ((EditText) login.findViewById(R.id.userID)).getError().toString());
        login = logInAs("DF1002", "");
        assertEquals("Password is Required", ((EditText) login.findViewById(R.id.pwd)).getError().toString());
        // After posted work is flushed, there must be exactly one chkid request: the
        // wrong-password attempt sent it, while the two empty-field attempts were stopped by
        // validation.
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(server.requests(), "POST /rc.svc/rest/chkid"));

        server.stop();
        login = logInAs("DF1002", "sita123");
        waitForToast("Network Error");
        // None of this method's earlier attempts succeeded, so any stored id here would have come
        // from the failed network attempt.
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString("id", null));
    }
}
