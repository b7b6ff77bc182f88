/*
 * Drives the Signup screen through its form and checks both what the screen shows and what the
 * server recorded. The first test is a successful join with an unused e-pin, followed by logging
 * in as the new member. The second starts SignUpbyPin with its e-pin passed in the intent and
 * expects the server to refuse that pin as used. It then checks that a blank sponsor is stopped on
 * the phone, before any request is sent.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SignupTest extends AppTestBase {
    /**
     * Only the sponsor and the e-pin change between calls; the other fields are always the same
     * values. A null epin leaves the e-pin fields untouched, which keeps the values already in
     * them. Each call ends with one click on register, so each call submits once.
     */
    static void fill(Signup signup, String sponsor, String epin, String epinPass) {
        ((EditText) signup.findViewById(R.id.spid)).setText(sponsor);
        ((EditText) signup.findViewById(R.id.fname)).setText("Asha Patel");
        ((EditText) signup.findViewById(R.id.mobno)).setText("9812345678");
        ((EditText) signup.findViewById(R.id.email)).setText("asha@mail.example");
        ((EditText) signup.findViewById(R.id.password)).setText("asha123");
        if (epin != null) {
            ((EditText) signup.findViewById(R.id.epin)).setText(epin);
            ((EditText) signup.findViewById(R.id.epinpass)).setText(epinPass);
        }
        signup.findViewById(R.id.register).performClick();
    }

    @Test
    public void newMemberJoinsWithAnUnusedEpinAndCanLogIn() throws Exception {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        fill(signup, "DF1001", "EP1003", "pw1003");
        Dialog done = waitForDialog("Your User ID is DF1009");
        assertEquals("DF1001", server.member("DF1009").get("sponsor"));
        // The e-pin that was used is now linked to the new member ID.
        assertEquals("DF1009", server.epin("EP1003").get("usedBy"));
        click(done, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Login.class.getName(), waitForStarted(signup).getComponent().getClassName());

        // A member who has just joined reaches ForgotPin after logging in, not another screen.
        Login login = LoginTest.logInAs("DF1009", "asha123");
        assertEquals(ForgotPin.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void signUpByPinArrivesWithTheEpinAndRefusesAUsedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpbyPin.class)
                .putExtra("Epin_unsed", "EP1001").putExtra("Epin_unsed_pass", "pw1001");
        // Assigning SignUpbyPin to a Signup variable shows that it is a subclass, so fill works on
        // it unchanged.
        Signup signup = Robolectric.buildActivity(SignUpbyPin.class, intent).setup().get();
        assertEquals("EP1001", ((EditText) signup.findViewById(R.id.epin)).getText().toString());
        // Passing null keeps EP1001 from the intent extras, and the server refuses it as already
        // used.
        fill(signup, "DF1001", null, null);
        waitForToast("E-Pin Already Used");
        assertNull(server.member("DF1009"));

        fill(signup, "", "EP1004", "pw1004");
        assertEquals("Sponsor ID is required", ((EditText) signup.findViewById(R.id.spid)).getError().toString());
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(server.requests(), "POST /rc.svc/rest/adduser"));
    }
}
