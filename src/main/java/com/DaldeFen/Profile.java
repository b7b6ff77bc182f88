/*
 * Shows the profile of the user whose id is stored in SessionManager. onCreate binds the views,
 * sets up the toolbar and two shortcuts (ChangePwd and ChangePin), shows the stored wallet value,
 * then calls FindProfile. FindProfile sends a Volley GET with Basic authorization. On success it
 * fills the text views from the first element of the returned JSON array and writes the phone
 * number back into the session. The progress bar is shown before the request and hidden in both
 * the success and the error callback.
 */
package com.DaldeFen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends android.support.v7.app.e {


    String userId;

    String currency;


     TextView uidText, nameText, mobileText, emailText,statusText, walletText,spNameText, sponsorIdText,changePwdText;
     LinearLayout reportLayout;
    String walletId;
    SessionManager session;

    ProgressBar progressBar;
    Toolbar toolbar;
    AppUtils errorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        uidText = (TextView) findViewById(R.id.uid);
        nameText = (TextView) findViewById(R.id.name);
        mobileText = (TextView) findViewById(R.id.mobno);
        emailText = (TextView) findViewById(R.id.email);
        statusText = (TextView) findViewById(R.id.status);
        changePwdText = (TextView) findViewById(R.id.changepwd);
        sponsorIdText = (TextView) findViewById(R.id.sponsor_id);
        reportLayout = (LinearLayout) findViewById(R.id.report);
        walletText = (TextView) findViewById(R.id.wallet);
        spNameText = (TextView) findViewById(R.id.spname);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // currency is the R.string.Rs resource, used only as a prefix for the wallet value.
        currency = getResources().getString(R.string.Rs);

        // Toolbar failures are caught so that the click listeners and the profile request below
        // still get set up.
        try {

            a(toolbar);
            g().a().a();
            g().a().a(true);// show back button

            setTitle("My Profile");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception ee) {
                        String ex = ee.getMessage();
                    }

                }
            });


        } catch (Exception e) {

            String excptn = e.getMessage();
        }

        changePwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chngPwd = new Intent(Profile.this, ChangePwd.class);
                startActivity(chngPwd);
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chngPwd = new Intent(Profile.this, ChangePin.class);
                startActivity(chngPwd);
            }
        });


        errorHelper = new AppUtils();

        session = new SessionManager(getApplicationContext());

        // Both values default to null. A missing wallet makes the next line show the currency
        // followed by the text null, and a missing id is appended as null to the request URL.
        userId = session.prefs.getString("id", null);
        walletId = session.prefs.getString("wallet",null);

        // The wallet is shown from the session straight away, before and independently of the
        // network call.
        walletText.setText(currency+walletId);

        FindProfile(userId);


    }

    void FindProfile(final String uid) {

        // The user id is appended as-is as the last path segment.
        String url = "https://api.example/rc.svc/rest/getprofile/" + uid;

        progressBar.setVisibility(View.VISIBLE);

        progressBar.setClickable(false);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {

                JSONObject jsonobject;
                // The spinner is hidden before parsing, so it disappears even when parsing fails.
                progressBar.setVisibility(View.INVISIBLE);

                try {
                    // The body must be a JSON array. A non-array body, an empty array or any
                    // missing key throws here, and the empty catch then leaves the remaining views
                    // as they were, with no message to the user.
                    JSONArray jsaRcvReports = new JSONArray(jsonObject);

                    // only the first entry describes the profile
                    jsonobject = jsaRcvReports.getJSONObject(0);

                    String name = jsonobject.getString("name");
                    String no = jsonobject.getString("no");
                    String spid = jsonobject.getString("spid");
                    String accountstatus = jsonobject.getString("accountstatus");
                    String amount = jsonobject.getString("amt");
                    String spNAme = jsonobject.getString("spnm");
                    String email = jsonobject.getString("email");

                    nameText.setText(name.toUpperCase());
                    emailText.setText(email);
                    sponsorIdText.setText(spid);
                    // uid comes from the method argument, not from the response.
                    uidText.setText(uid);
                    mobileText.setText(no);
                    spNameText.setText(spNAme);

                    // Status colour: the value Active in any letter case gets colorAccent, and
                    // every other value gets colorNote.
                    if (accountstatus.equalsIgnoreCase("Active")) {
                        statusText.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        statusText.setTextColor(getResources().getColor(R.color.colorNote));
                    }

                    statusText.setText(accountstatus);


                    mobileText.setText(no);
                    // The phone number is saved under phn_no and committed; only a fully parsed
                    // response reaches this write.
                    session.editor.putString("phn_no",no);
                    session.editor.commit();
                } catch (Exception ex) {
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.INVISIBLE);

                // Network failures are handed to AppUtils.showNetworkError with the application
                // context.
                AppUtils.showNetworkError(getApplicationContext(), error);


            }
        }) {
            // Each call builds a Basic Authorization header from the fixed creds string.
            // Base64.NO_WRAP keeps the encoded value free of line breaks, which a header value
            // cannot contain.
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                String creds = "SERVICE_USER:SERVICE_PASSWORD";
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;

            }
        };

        // Timeout is 50000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the shared VolleySingleton queue. Its callbacks run later, so
        // FindProfile returns before any view is filled.
        VolleySingleton.getInstance(Profile.this).getRequestQueue().add(request);

    }


}
