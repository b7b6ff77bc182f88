package com.DaldeFen;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.a.a.b_2;

public class Login extends android.support.v7.app.e {

    EditText userIdField, passwordField;
    Button loginButton;
    TextView forgotPasswordView, signupView;
    AppUtils appUtil;
    SessionManager prefs;
    ProgressBar progressBar;
    FingerprintManager fingerprintManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2.a(getApplicationContext());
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

                if (AppUtils.isEmpty(userIdField)) {
                    userIdField.setError("User ID is Required");
                } else if (AppUtils.isEmpty(passwordField)) {
                    passwordField.setError("Password is Required");
                } else if (passwordField.getText().toString().length() < 3) {
                    passwordField.requestFocus();
                    passwordField.setError(" Password length must be between 3 to 20 characters");
                } else {
                    userIdField.setError(null);
                    passwordField.setError(null);
                    loginButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setClickable(false);
                    final StringRequest jsObjRequest = new Login$6(Login.this,
                            "https://api.sample-service.example/rc.svc/rest/chkid",
                            new Login$4(Login.this, userId, password),
                            new Login$5(Login.this), userId, password);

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

        userIdField.setError(null);
        passwordField.setError(null);
        userIdField.getText().clear();
        passwordField.getText().clear();
    }
}
