/*
 * Drives the password reset screen end to end against the test server. An unknown ID is refused. A
 * known ID gets an OTP that the server records, a wrong OTP is refused, and the right one stores
 * the new password. The change is then proved through LoginTest.logInAs: the old password fails
 * and the new one reaches CheckPin. All steps run in order on one activity, so each step depends
 * on the field state the step before it left.
 */
package com.DaldeFen;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPassTest extends AppTestBase {
    @Test
    public void otpResetsThePasswordThatLoginThenTakes() throws Exception {
        ForgetPass screen = Robolectric.buildActivity(ForgetPass.class).setup().get();
        EditText userId = screen.findViewById(R.id.uid);
        userId.setText("DF9999");
        screen.findViewById(R.id.btngetotp).performClick();
        waitForToast("Try again later");
        assertEquals("Invalid User ID", userId.getError().toString());

        userId.setText("DF1002");
        screen.findViewById(R.id.btngetotp).performClick();
        // The OTP is only issued once the user ID passes, so the confirmation dialog must be
        // dismissed before the server's record of the code is read.
        click(waitForDialog("OTP has been sent to your registered mobile No."), DialogInterface.BUTTON_POSITIVE);
        String otp = server.lastOtp("DF1002");
        EditText otpField = screen.findViewById(R.id.otp);
        // Whatever OTP the server issued, this picks the other of two fixed codes, so the entry is
        // always wrong: if "000000" was sent the test types "111111", otherwise "000000".
        otpField.setText(otp.equals("000000") ? "111111" : "000000");
        ((EditText) screen.findViewById(R.id.newPwd)).setText("sita456");
        ((EditText) screen.findViewById(R.id.confPwd)).setText("sita456");
        screen.findViewById(R.id.btnSetpwd).performClick();
        assertEquals("Invalid OTP", otpField.getError().toString());

        otpField.setText(otp);
        screen.findViewById(R.id.btnSetpwd).performClick();
        click(waitForDialog("Password has been change Successfully"), DialogInterface.BUTTON_POSITIVE);
        // waitForStarted yields the intent the screen launched; after the positive button the
        // reset screen hands over to Login.
        assertEquals(Login.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertEquals("sita456", server.member("DF1002").get("password"));

        LoginTest.logInAs("DF1002", "sita123");
        waitForDialog("Invalid User ID OR Password !");
        Login login = LoginTest.logInAs("DF1002", "sita456");
        assertEquals(CheckPin.class.getName(), waitForStarted(login).getComponent().getClassName());
    }
}
