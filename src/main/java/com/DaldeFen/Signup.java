/*
 * Checks the form fields in order, then POSTs them as one JSON object; on a Success reply it shows
 * the new user id and moves to login. register builds requestBody first, and the request's getBody
 * reads that field later, when Volley sends the request, so that order must hold. The register
 * button is hidden while a request is in flight and shown again by both callbacks.
 */
package com.DaldeFen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registration: a member joins under a sponsor ID, paying with an e-pin and its password. Started
 * as SignUpbyPin, the e-pin arrives filled in from the extras "Epin_unsed" and "Epin_unsed_pass".
 */
public class Signup extends android.support.v7.app.e {
    EditText sponsorField, nameField, mobileField, emailField, passwordField, epinField, epinPassField;
    Button registerButton;
    ProgressBar progressBar;
    /**
     * JSON text built by register and read by getBody. It is a field so the anonymous request
     * class can reach it.
     */
    String requestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        sponsorField = (EditText) findViewById(R.id.spid);
        nameField = (EditText) findViewById(R.id.fname);
        mobileField = (EditText) findViewById(R.id.mobno);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        epinField = (EditText) findViewById(R.id.epin);
        epinPassField = (EditText) findViewById(R.id.epinpass);
        registerButton = (Button) findViewById(R.id.register);
        progressBar = (ProgressBar) findViewById(R.id.reg_progress);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        g().a().a(true);
        setTitle("Register");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon simply closes this screen.
                finish();
            }
        });

        // Only applies when the e-pin extra is present. The password extra is copied even if
        // absent, which leaves that field empty, because setText treats null as empty text.
        if (getIntent().getStringExtra("Epin_unsed") != null) {
            epinField.setText(getIntent().getStringExtra("Epin_unsed"));
            epinPassField.setText(getIntent().getStringExtra("Epin_unsed_pass"));
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failing field, so only one error shows per tap.
                if (AppUtils.isEmpty(sponsorField)) {
                    sponsorField.setError("Sponsor ID is required");
                } else if (AppUtils.isEmpty(nameField)) {
                    nameField.setError("Name is required");
                } else if (!mobileField.getText().toString().matches("^[6-9]\\d{9}$")) {
                    mobileField.setError("Invalid Mobile No");
                } else if (!AppUtils.isValidEmail(emailField)) {
                    emailField.setError("Invalid Email ID");
                } else if (AppUtils.isEmpty(passwordField)) {
                    passwordField.setError("Password is required");
                } else if (AppUtils.isEmpty(epinField)) {
                    epinField.setError("E-Pin is required");
                } else if (AppUtils.isEmpty(epinPassField)) {
                    epinPassField.setError("E-Pin Password is required");
                } else {
                    register();
                }
            }
        });
    }

    private void register() {
        try {
            // Each value is trimmed, so a name typed as "  abc " is sent as "abc". The keys spid,
            // name, no, email, password, epin and epinpass are what the server reads.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("spid", sponsorField.getText().toString().trim());
            jsonBody.put("name", nameField.getText().toString().trim());
            jsonBody.put("no", mobileField.getText().toString().trim());
            jsonBody.put("email", emailField.getText().toString().trim());
            jsonBody.put("password", passwordField.getText().toString().trim());
            jsonBody.put("epin", epinField.getText().toString().trim());
            jsonBody.put("epinpass", epinPassField.getText().toString().trim());
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.getMessage();
        }
        // Hiding the button stops a second tap from sending a duplicate request while this one
        // runs.
        registerButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // method 1 is POST
        StringRequest req = new StringRequest(Request.Method.POST, "https://service.example/rc.svc/rest/adduser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                        try {
                            // Expects a body like
                            // {"adduserResult":{"Response":"Success","uid":...}}. A body without
                            // adduserResult throws and is caught, so no message shows.
                            JSONObject jObject = new JSONObject(result).getJSONObject("adduserResult");
                            String response = jObject.getString("Response");
                            // Only the exact, case-sensitive text Success counts. uid is read only
                            // on this path.
                            if (response.equals("Success")) {
                                android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(Signup.this);
                                builder.a("Registration Successful");
                                builder.b("Your User ID is " + jObject.getString("uid"));
                                builder.a(false);
                                builder.a("Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Finishing after starting Login keeps Back from returning
                                        // to the filled-in form.
                                        startActivity(new Intent(Signup.this, Login.class));
                                        finish();
                                    }
                                });
                                builder.a().show();
                            } else {
                                // Any other Response text is shown as it is, so the server's own
                                // failure message reaches the user.
                                Toast.makeText(Signup.this, response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        registerButton.setVisibility(View.VISIBLE);
                        // The error is reported with the application context rather than the
                        // activity.
                        AppUtils.showNetworkError(getApplicationContext(), error);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Basic auth built from a fixed user:password string, Base64 encoded with no line
                // breaks.
                params.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                return params;
            }

            @Override
            public byte[] getBody() {
                // Sends the bytes of the JSON text that register built before queueing the
                // request.
                return requestBody.getBytes();
            }
        };
        // Allows 30 s per attempt, with Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(Signup.this).getRequestQueue().add(req);
    }
}
