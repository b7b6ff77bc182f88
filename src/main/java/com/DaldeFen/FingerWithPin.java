/*
 * Unlocks the app either with a 4-digit PIN checked by the server or, on API 23 and later, with a
 * fingerprint. Entering four digits posts a JSON body with userid and logpin; a "Success" reply
 * starts MainActivity in a cleared task, and any other reply shows a toast. In the fingerprint
 * path, onCreate checks for a sensor, the permission, an enrolled fingerprint and a secure lock
 * screen. It then generates an AES key in AndroidKeyStore, calls initCipher to set up the cipher
 * with that key, and passes the cipher to FingerprintManager.authenticate with a
 * FingerprintHandler as the callback. The keyStore and cipher fields link onCreate to initCipher,
 * and cancellationSignal links onCreate to onDestroy.
 */
package com.DaldeFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerWithPin extends android.support.v7.app.e {


    /**
     * errorTextView explains why fingerprint unlock is unavailable; forgotPinView opens the
     * ForgotPin screen.
     */
    TextView errorTextView, forgotPinView;
    AppUtils errorHandler;
    ProgressBar progressBar;
    String userId;
    SessionManager sessionManager;
    /**
     * Assigned only in the fingerprint branch of onCreate, and initCipher depends on it, so
     * initCipher is only called after that assignment and after the key has been generated.
     */
    private KeyStore keyStore;

    /**
     * Set by initCipher and wrapped in the CryptoObject that authenticate receives.
     */
    private Cipher cipher;
    /**
     * Stays null unless onCreate reaches the authenticate call; onDestroy checks for that.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Requests an AES/CBC/PKCS7Padding cipher, loads the keystore, fetches the key stored under
     * "androidHive" and initializes the cipher for encryption. It returns false only on
     * KeyPermanentlyInvalidatedException, which the platform raises when the key can no longer be
     * used; every other failure becomes a RuntimeException. TargetApi(23) matches the key APIs it
     * uses.
     */
    @TargetApi(23)
    private boolean initCipher() {
        try {
            // The transformation must match the CBC block mode and PKCS7 padding the key was
            // generated with, or cipher.init rejects the key.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // AndroidKeyStore has to be loaded with a null parameter before entries can be read
            // from it.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore
                    .getKey("androidHive", null);
            // The key requires user authentication, so this cipher becomes usable for encryption
            // only after a fingerprint authentication that uses it succeeds.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout is inflated, so this call comes before
        // setContentView.
        Fresco.initialize(getApplicationContext());
        setContentView(R.layout.activity_finger_with_pin);
        errorTextView = (TextView) findViewById(R.id.errortext);
        forgotPinView = (TextView) findViewById(R.id.forgot_pin);
        progressBar = (ProgressBar) findViewById(R.id.checkpin_progress);
        errorHandler = new AppUtils();
        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // May be null if the session holds no "id"; the value is sent as-is in the PIN request
        // body.
        userId = user.get("id");

        forgotPinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotPinIntent = new Intent(FingerWithPin.this, ForgotPin.class);
                // ForgotPin opens on top of this screen, so returning from it comes back here.
                startActivity(forgotPinIntent);
            }
        });
        final PinEntryEditText txt_pin_entry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        // The PIN listener is attached only if the layout contains the entry view.
        if (txt_pin_entry != null) {
            txt_pin_entry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    final String pinVar = str.toString();
                    // Only a complete 4-character PIN sends a request; any other length does
                    // nothing.
                    if (pinVar.length() == 4) {
                        // Captured so the outer activity can be passed to VolleySingleton from
                        // inside the listener.
                        final FingerWithPin pin = FingerWithPin.this;

                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setClickable(false);


                        String url2 = "https://test.service.example/rc.svc/rest/chkpin";
                        final StringBuilder stringBuilder = new StringBuilder()
                                .append(pinVar).append(userId);

                        // POST whose body comes from getBody and whose reply is read as a plain
                        // string and parsed in onResponse.
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                url2,

                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressBar.setVisibility(View.GONE);
                                        try {
                                            stringBuilder.append(response);
                                            // The reply must look like
                                            // {"chkpinResult":{"Response":...}}; a missing key or
                                            // bad JSON throws, the empty catch takes it, and the
                                            // screen stays unchanged with no message.
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONObject chkPinObject = jsonObject.getJSONObject("chkpinResult");
                                            String output = chkPinObject.getString("Response");
                                            // The match is exact and case-sensitive, so only
                                            // "Success" unlocks.
                                            if (output.equals("Success")) {
                                                Intent mainIntent = new Intent(FingerWithPin.this, MainActivity.class);
                                                // NEW_TASK together with CLEAR_TASK removes this
                                                // screen from the back stack, so pressing back in
                                                // MainActivity does not return to the PIN entry.
                                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(mainIntent);
                                            } else {
                                                // Any other Response value keeps the user on this
                                                // screen to try again.
                                                Toast.makeText(FingerWithPin.this, "Please Enter Valid Pin", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                },

                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // On a network error the progress bar is hidden and the
                                        // error is passed to AppUtils.showNetworkError.
                                        progressBar.setVisibility(View.GONE);
                                        AppUtils.showNetworkError(getApplicationContext(), volleyError);

                                    }
                                }
                        ) {
                            @Override
                            public String getBodyContentType() {
                                // The body from getBody() is JSON encoded with the platform default
                                // charset, which on Android is UTF-8, matching this declared type.
                                return "application/json; charset=utf-8";
                            }

                            // Adds a JSON Content-Type header and a Basic Authorization header
                            // built from a fixed credentials string, Base64 encoded with NO_WRAP
                            // so no line break ends up in the header.
                            @Override
                            public Map<String, String> getHeaders() {

                                String credentials = "API_USER:API_PASSWORD";
                                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Content-Type", "application/json");
                                params.put("Authorization", auth);
                                return params;
                            }

                            // Builds the body {"userid": ..., "logpin": ...} from the captured
                            // userId and PIN, encoded with the platform default charset.
                            @Override
                            public byte[] getBody() {
                                HashMap<String, String> params2 = new HashMap<String, String>();
                                params2.put("userid", userId);
                                params2.put("logpin", pinVar);
                                JSONObject jsonObject2 = new JSONObject(params2);
                                return jsonObject2.toString().getBytes();

                            }


                        };
                        // Allows 50000 ms for the first attempt and uses Volley's default retry
                        // count and backoff multiplier.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        VolleySingleton.getInstance(pin).getRequestQueue().add(stringRequest);


                    }
                }
            });
        }

        // Both managers stay null below API 23, where the fingerprint branch below never runs.
        FingerprintManager fingerprintManager = null;
        KeyguardManager keyguardManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager =
                    (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager =
                    (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        }

        // The whole fingerprint path requires API 23; below that only PIN entry is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                // No fingerprint sensor: only PIN entry is offered.
            } else {
                // Checks whether fingerprint permission is granted
                if (android.support.v4.app.a_2.a((Context) this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    // These messages only explain why fingerprint unlock is unavailable; PIN entry
                    // keeps working in every case.
                    errorTextView.setText("Fingerprint authentication permission not enabled");
                } else {
                    // Check whether at least one fingerprint is registered
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        errorTextView.setText("To Enable FingerPrint you have to Register at least one fingerprint in Settings");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Checks whether lock screen security is enabled or not
                            if (!keyguardManager.isKeyguardSecure()) {
                                errorTextView.setText("Lock screen security not enabled in Settings");
                            } else {
                                try {
                                    // A failure here is only printed, so the key generation below
                                    // is still attempted.
                                    keyStore = KeyStore.getInstance("AndroidKeyStore");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                KeyGenerator keyGenerator = null;
                                try {
                                    // A generator bound to the AndroidKeyStore provider creates
                                    // the key inside the platform keystore, where initCipher reads
                                    // it by alias.
                                    keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                                } catch (NoSuchAlgorithmException |
                                        NoSuchProviderException e) {
                                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                                }

                                try {
                                    keyStore.load(null);
                                    // This runs on every onCreate that reaches this branch, so a
                                    // fresh key is generated under "androidHive" each time,
                                    // replacing the previous one.
                                    keyGenerator.init(new KeyGenParameterSpec.Builder("androidHive",
                                            KeyProperties.PURPOSE_ENCRYPT |
                                                    KeyProperties.PURPOSE_DECRYPT)
                                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                            .setUserAuthenticationRequired(true)
                                            .setEncryptionPaddings(
                                                    KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                            .build());
                                    keyGenerator.generateKey();
                                } catch (NoSuchAlgorithmException |
                                        InvalidAlgorithmParameterException
                                        | CertificateException | IOException exc) {
                                    throw new RuntimeException(exc);
                                }


                                // If initCipher returns false, no fingerprint listening starts and
                                // no message is shown; only PIN entry remains.
                                if (initCipher()) {
                                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                    // helper receives the authentication callbacks, and its
                                    // context is used in the permission check on the next line.
                                    FingerprintHandler helper = new FingerprintHandler(this);
                                    // Kept in a field so onDestroy can cancel the pending
                                    // authentication.
                                    cancellationSignal = new CancellationSignal();
                                    if (android.support.v4.app.a_2.a(helper.context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    // With flags 0 and a null handler, FingerprintManager delivers
                                    // the callbacks to helper on the main looper.
                                    fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, helper, null);
                                }
                            }


                        }
                    }
                }
            }
        }
    }

    /**
     * cancellationSignal is null when authenticate was never reached, hence the null check;
     * cancelling it ends any pending authentication so helper gets no callbacks after this
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        // the sensor stops listening when the screen goes
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
