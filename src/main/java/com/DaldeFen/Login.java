/*
 * Collects a user ID and password, checks them locally, and posts them as JSON for a credential
 * check. The click handler builds a LoginRequest wired to LoginListener and LoginErrorListener;
 * until one of them runs, the login button is hidden behind a progress bar. On success,
 * LoginListener records the session through SessionManager's editor and routes to CheckPin or
 * ForgotPin, depending on the PIN flag in the reply. On failure it shows a dialog whose
 * FailDialogListener clears the form.
 */
package com.DaldeFen;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login extends android.support.v7.app.e {

    EditText userIdField, passwordField;
    Button loginButton;
    TextView forgotPasswordView, signupView;
    AppUtils appUtil;
    SessionManager prefs;
    ProgressBar progressBar;
    /**
     * Stays null below API 23 (M), where the service is not requested.
     */
    FingerprintManager fingerprintManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        userIdField = findViewById(R.id.userID);
        passwordField = findViewById(R.id.pwd);
        loginButton = findViewById(R.id.login);
        forgotPasswordView = findViewById(R.id.forgot_pwd);
        signupView = findViewById(R.id.signup);
        progressBar = findViewById(R.id.progress_login);
        appUtil = new AppUtils();
        prefs = new SessionManager(getApplicationContext());

        signupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Login.this, Signup.class);
                startActivity(i);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userId = userIdField.getText().toString();
                final String password = passwordField.getText().toString();

                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time. A password of "ab" is rejected for length; "abc" passes.
                if (AppUtils.isEmpty(userIdField)) {
                    userIdField.setError("User ID is Required");
                } else if (AppUtils.isEmpty(passwordField)) {
                    passwordField.setError("Password is Required");
                } else if (passwordField.getText().toString().length() < 3) {
                    passwordField.requestFocus();
                    passwordField.setError(" Password length must be between 3 to 20 characters");
                } else {
                    // Clears earlier errors so that a form which now passes shows no stale
                    // messages.
                    userIdField.setError(null);
                    passwordField.setError(null);
                    // Hiding the button prevents a second request from being started; both
                    // listeners make it visible again.
                    loginButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setClickable(false);
                    // userId and password go both into the request, for its body, and into the
                    // listener, for storing the session.
                    final StringRequest jsObjRequest = new LoginRequest(Login.this,
                            "https://api.sample-service.example/rc.svc/rest/chkid",
                            new LoginListener(Login.this, userId, password),
                            new LoginErrorListener(Login.this), userId, password);

                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    VolleySingleton.getInstance(Login.this).getRequestQueue().add(jsObjRequest);
                }
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Login.this, ForgetPass.class);
                startActivity(i);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getSystemService(KEYGUARD_SERVICE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the form on every resume means that returning here from another screen, such as
        // the PIN screens, shows empty fields.
        userIdField.setError(null);
        passwordField.setError(null);
        userIdField.getText().clear();
        passwordField.getText().clear();
    }

    static final class LoginListener implements Response.Listener<String> {
        final Login login;
        private final String userId;
        private final String password;

        LoginListener(Login login, String userId, String password) {
            this.login = login;
            this.userId = userId;
            this.password = password;
        }

        @Override
        public final void onResponse(String response) {
            // The button comes back before parsing, so it is usable again whatever the reply
            // contains.
            login.progressBar.setVisibility(View.GONE);
            login.loginButton.setVisibility(View.VISIBLE);
            try {
                // Expects {"chkidResult": {"Response": ..., "email": ...}}. A missing key throws
                // into the empty catch, leaving the user on this screen with no message.
                JSONObject object = new JSONObject(response).getJSONObject("chkidResult");
                final String result = object.getString("Response");
                // The value of the "email" field is read as the PIN flag: "Yes", in any case,
                // means a PIN is already set.
                String isSetPin = object.getString("email");
                if (result.equals("Fail")) {
                    android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(login);
                    builder.b("Invalid User ID OR Password !");
                    builder.a(false);
                    builder.a("Ok", new FailDialogListener(this));
                    builder.a().show();
                } else {
                    // Any result other than exactly "Fail" counts as success. commit writes
                    // synchronously, so the values are stored before the next activity starts.
                    this.login.prefs.editor.putBoolean("IsLoggedIn", true);
                    this.login.prefs.editor.putString("id", userId);
                    // The stored "pass" value is whatever SessionManager.hashPass returns for this
                    // user ID and password.
                    this.login.prefs.editor.putString("pass", SessionManager.hashPass(userId, password));
                    this.login.prefs.editor.commit();
                    // With a PIN already set the user goes to CheckPin, otherwise to ForgotPin.
                    // This activity is not finished, so Back returns to the cleared login form.
                    if (isSetPin.equalsIgnoreCase("Yes")) {
                        this.login.prefs.editor.putBoolean("IsSetpin", true);
                        this.login.prefs.editor.commit();
                        Intent intent = new Intent(login, CheckPin.class);
                        this.login.startActivity(intent);
                    } else {
                        Intent intent = new Intent(login, ForgotPin.class);
                        this.login.startActivity(intent);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Clears both fields and closes the dialog when its Ok button is pressed.
         */
        static final class FailDialogListener implements DialogInterface.OnClickListener {
            final LoginListener parent;

            FailDialogListener(LoginListener listener) {
                this.parent = listener;
            }

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                parent.login.userIdField.getText().clear();
                parent.login.passwordField.getText().clear();
                dialogInterface.cancel();
            }
        }
    }

    static final class LoginErrorListener implements Response.ErrorListener {
        final Login login;

        LoginErrorListener(Login login) {
            this.login = login;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            login.progressBar.setVisibility(View.GONE);
            login.loginButton.setVisibility(View.VISIBLE);
            // Restores the button, then leaves the error message to AppUtils.showNetworkError.
            AppUtils.showNetworkError(login.getApplicationContext(), error);
        }
    }

    /**
     * POST whose body is a JSON object with "uid" and "password"; its headers carry a JSON content
     * type and a fixed Basic authorization.
     */
    static final class LoginRequest extends StringRequest {
        final Login login;
        private final String userId;
        private final String password;

        LoginRequest(Login login, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String password) {
            // 1 is the POST request method
            super(Method.POST, url, listener, errorListener);
            this.login = login;
            this.userId = userId;
            this.password = password;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public final Map<String, String> getHeaders() {
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Content-Type", "application/json");
            hashMap.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
            return hashMap;
        }

        @Override
        public final byte[] getBody() {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", userId);
            hashMap.put("password", password);
            // getBytes uses the platform default charset, which is UTF-8 on Android and so matches
            // the declared content type.
            return new JSONObject(hashMap).toString().getBytes();
        }
    }
}
