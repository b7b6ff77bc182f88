/*
 * Receives fingerprint-scan callbacks and reports each one in the hosting activity's error text
 * view. A successful scan records a flag in SessionManager and replaces the task with
 * MainActivity.
 */
package com.DaldeFen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

@SuppressLint("NewApi")
public final class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    Context context;
    SessionManager prefs;

    /**
     * The context must be an Activity whose layout contains R.id.errortext, because both
     * showMessage and the success callback cast it to Activity.
     */
    public FingerprintHandler(Context context) {
        this.context = context;
        prefs = new SessionManager(this.context);
    }

    /**
     * An errorFlag of true colours the text with colorPrimaryDark and false with colorNote; every
     * failure and help callback below passes false.
     */
    private void showMessage(String msg, Boolean errorFlag) {
        TextView errortxt = (TextView) ((Activity) this.context).findViewById(R.id.errortext);
        errortxt.setText(msg);
        Context context;
        int i;
        if (errorFlag) {
            context = this.context;
            i = R.color.colorPrimaryDark;
        } else {
            context = this.context;
            i = R.color.colorNote;
        }
        errortxt.setTextColor(ContextCompat.getColor(context, i));
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        showMessage("Fingerprint Authentication error\n" + errString, false);

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage("Fingerprint Authentication help\n" + helpString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage("Fingerprint Authentication failed.", false);

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The flag is committed before MainActivity starts, and commit writes synchronously, so
        // the stored value is in place when the next screen reads preferences. The task-clearing
        // flags plus finish() leave MainActivity as the only screen, so Back cannot return here.
        showMessage("Place your Finger on Fingerprint Sensor.", true);
        prefs.editor.putBoolean("Issetfinger", true);
        prefs.editor.commit();
        Intent intent = new Intent(this.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.context.startActivity(intent);
        ((Activity) this.context).finish();

    }
}
