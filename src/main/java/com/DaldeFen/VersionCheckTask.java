/*
 * Fetches the latest version string from a REST endpoint on a background thread. Back on the main
 * thread, it shows a dialog offering the download page when that string differs from the version
 * given to the constructor. doInBackground turns every failure into null, and onPostExecute treats
 * null as nothing to report, so a network or parse error never produces a dialog.
 */
package com.DaldeFen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Asks the backend for the app's current version and, where it differs from the running one,
 * offers the update.
 */
public final class VersionCheckTask extends AsyncTask<Void, Void, String> {
    private final String runningVersion;
    private final Activity activity;

    public VersionCheckTask(String runningVersion, Activity activity) {
        this.runningVersion = runningVersion;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            InputStream in = new URL("https://service.example/rc.svc/rest/getversion").openStream();
            try {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one string. The JSON must hold getversionResult as a string; otherwise
                // getString throws and the catch below yields null.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("getversionResult");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // Any difference counts as an update, even a lower version from the server. The finishing
        // check keeps the dialog off an activity that is already closing.
        if (latestVersion == null || latestVersion.equals(runningVersion) || activity.isFinishing()) {
            return;
        }
        android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(activity);
        builder.a("Update Available");
        builder.b("Version " + latestVersion + " is available. Please update the app.");
        builder.a("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Hands the download address to whatever app handles VIEW intents; DashboardTest
                // checks both this action and this address.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example/app")));
            }
        });
        builder.b("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.a().show();
    }
}
