/*
 * Tests the profile screen and the password and PIN changes reached from it, checking each change
 * in the server record and in the next login or PIN check. The test stores the server's wallet
 * value in the wallet preference before opening Profile, which shows it with a rupee sign.
 * ChangePwd and ChangePin use the same field and button ids, so fill drives both. The last step
 * shows that the session holds the new password, since ForgotPin takes it without a fresh login.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppTestBase {
    @Test
    public void profileShowsMemberThenPasswordAndPinChangeTakeEffect() throws Exception {
        logIn("DF1001", "ravi123");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wallet", String.valueOf(server.member("DF1001").get("wallet"))).commit();
        final Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        // Profile fills its fields from a server reply, so the checks wait for the name to arrive;
        // the other fields are read after it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.nameText.getText().toString().equals("RAVI KUMAR");
            }
        });
        assertEquals("DF1001", profile.uidText.getText().toString());
        assertEquals("9876543210", profile.mobileText.getText().toString());
        assertEquals("ravi@mail.example", profile.emailText.getText().toString());
        assertEquals("Active", profile.statusText.getText().toString());
        assertEquals("DF1000", profile.sponsorIdText.getText().toString());
        assertEquals("Arjun Rao", profile.spNameText.getText().toString());
        assertEquals("₹2600", profile.walletText.getText().toString());

        profile.changePwdText.performClick();
        // The screen is built from the intent Profile started, so it gets whatever extras Profile
        // passed.
        ChangePwd pwd = Robolectric.buildActivity(ChangePwd.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        fill(pwd, "ravi123", "ravi456", "ravi456");
        click(waitForDialog("Password updated successfully ! "), DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog goes back to Profile.
        assertEquals(Profile.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ravi456", server.member("DF1001").get("password"));
        // The old password is now refused and the new one accepted, which proves the server stored
        // the change and Login reads it.
        LoginTest.logInAs("DF1001", "ravi123");
        waitForDialog("Invalid User ID OR Password !");
        Login login = LoginTest.logInAs("DF1001", "ravi456");
        assertEquals(CheckPin.class.getName(), waitForStarted(login).getComponent().getClassName());

        // reportLayout is the row that opens ChangePin.
        profile.reportLayout.performClick();
        ChangePin pin = Robolectric.buildActivity(ChangePin.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        fill(pin, "1234", "4321", "4321");
        click(waitForDialog("Pin updated successfully ! "), DialogInterface.BUTTON_POSITIVE);
        // ChangePwd starts Profile on confirm, but ChangePin finishes itself.
        assertTrue(pin.isFinishing());
        assertEquals("4321", server.member("DF1001").get("pin"));
        CheckPin check = Robolectric.buildActivity(CheckPin.class).setup().get();
        // Setting all four digits at once is enough for CheckPin to check them here.
        check.pinEntry.setText("1234");
        waitForToast("Please Enter Valid Pin");
        check.pinEntry.setText("4321");
        assertEquals(MainActivity.class.getName(), waitForStarted(check).getComponent().getClassName());

        // The session keeps the password, so setting the PIN anew takes it.
        ForgotPin reset = Robolectric.buildActivity(ForgotPin.class).setup().get();
        reset.pwdInput.setText("ravi456");
        reset.pinInput.setText("5678");
        reset.confirmPinInput.setText("5678");
        reset.setPinButton.performClick();
        // There is no error on the password field, so the password the session holds is the new
        // one.
        assertNull(reset.pwdInput.getError());
        // Waiting for the next screen makes sure the server call is done before the pin is read.
        waitForStarted(reset);
        assertEquals("5678", server.member("DF1001").get("pin"));
    }

    @Test
    public void wrongOldOrMismatchedNewPasswordAndPinAreRefused() throws Exception {
        logIn("DF1001", "ravi123");
        ChangePwd pwd = Robolectric.buildActivity(ChangePwd.class).setup().get();
        fill(pwd, "wrong1", "ravi456", "ravi456");
        waitForToast("Invalid Old Password !");
        // The mismatch is flagged on the confirm field straight after the click, while the wrong
        // old password is reported by a toast after a wait.
        fill(pwd, "ravi123", "ravi456", "ravi789");
        assertEquals("Passwords does not matching", pwd.confirmPassword.getError().toString());
        ChangePin pin = Robolectric.buildActivity(ChangePin.class).setup().get();
        fill(pin, "9999", "4321", "4321");
        waitForToast("Invalid Pin!");
        fill(pin, "1234", "4321", "4320");
        assertEquals("Pin does not matching", pin.confirmPinInput.getError().toString());
        // Neither refused change reached the server record.
        assertEquals("ravi123", server.member("DF1001").get("password"));
        assertEquals("1234", server.member("DF1001").get("pin"));

        server.stop();
        // The same ChangePwd instance is reused; with the server stopped, even valid input ends in
        // Network Error.
        fill(pwd, "ravi123", "ravi456", "ravi456");
        waitForToast("Network Error");
    }

    /** Types the old, new and confirmed values into a change screen and presses its button. */
    private static void fill(Activity screen, String old, String value, String confirm) {
        ((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.newpassword)).setText(value);
        ((EditText) screen.findViewById(R.id.confpassword)).setText(confirm);
        // Both change screens use oldpassword, newpassword, confpassword and btnupdatepwd, which
        // is why one helper serves both.
        screen.findViewById(R.id.btnupdatepwd).performClick();
    }
}
