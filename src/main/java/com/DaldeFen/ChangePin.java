/*
 * Lets a logged-in user change their PIN: it validates the three PIN fields on the device, then
 * posts the user id, the old PIN and the new PIN as JSON, and on success stores the new PIN in the
 * session preferences. onCreate consults the session, binds the views and wires the toolbar and
 * the update button. The button's listener does all the validation and owns the request lifecycle,
 * hiding the button behind the progress bar until a response or an error arrives.
 */
package com.DaldeFen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.d;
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

public class ChangePin extends android.support.v7.app.e {
    EditText oldPinInput, newPinInput, confirmPinInput;
    Button updateButton;
    Toolbar toolbar;
    ProgressBar progressBar;
    SessionManager prefs;
    String userId;
    AppUtils helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        oldPinInput = (EditText)findViewById(R.id.oldpassword);
        newPinInput = (EditText)findViewById(R.id.newpassword);
        confirmPinInput = (EditText)findViewById(R.id.confpassword);
        updateButton = (Button)findViewById(R.id.btnupdatepwd);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        progressBar = (ProgressBar)findViewById(R.id.updatepin_progress);
        helper = new AppUtils();
        prefs = new SessionManager(getApplicationContext());
        prefs.redirectToLogin();
        HashMap<String, String> user = prefs.getUserDetails();
        // userId comes from the session's user-details map and is sent as uid in the request body.
        userId = user.get("id");

        // Any exception in the toolbar setup is swallowed, so the form still works without the
        // navigation handler.
        try {
            a(this.toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("Change Pin");


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception e){
                        String msg = e.getMessage();
                    }
                }
            });
        } catch (Exception e) {
            String msg= e.getMessage();
        }

        // The checks run in this order and stop at the first failure, which gets focus and an
        // error message: old PIN present, new PIN present and at least 4 characters, confirmation
        // present and at least 4 characters, and new PIN equal to the confirmation. Only after all
        // of them pass is the request sent.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String prevPinValue = prefs.prefs.getString("pin",null);
                final String oldPinValue = oldPinInput.getText().toString();
                final String pin = newPinInput.getText().toString();
                final String conf = confirmPinInput.getText().toString();

                if (helper.isEmpty(oldPinInput)){
                    oldPinInput.requestFocus();
                    oldPinInput.setError("Old Pin is Required");
                    return;
                }

                if (helper.isEmpty(newPinInput)){
                    newPinInput.requestFocus();
                    newPinInput.setError("New pin is Required");
                    return;
                }

                String newpassLen = newPinInput.getText().toString();
                // Only a minimum length is checked, so "12345" passes and "123" is rejected.
                if (newpassLen.length() < 4){
                    newPinInput.requestFocus();
                    newPinInput.setError(" Pin length must be 4 digit");
                } else {
                    if (helper.isEmpty(confirmPinInput)){
                        confirmPinInput.requestFocus();
                        confirmPinInput.setError("Enter Pin Again");
                        return;
                    }

                    String conLen = confirmPinInput.getText().toString();

                    if (conLen.length() < 4){
                        confirmPinInput.requestFocus();
                        confirmPinInput.setError(" Pin length must be 4 digit");
                    } else {

                        // The new PIN must equal the confirmation exactly, whitespace included;
                        // the old PIN is not compared on the device and is checked only by the
                        // server.
                        if (!pin.equals(conf)){
                            confirmPinInput.requestFocus();
                            confirmPinInput.setError("Pin does not matching");
                        } else {
                            // Clears earlier field errors and swaps the button for the progress
                            // bar, so the form cannot be sent again while the request is in
                            // flight; both listeners swap them back.
                            oldPinInput.setError(null);
                            newPinInput.setError(null);
                            confirmPinInput.setError(null);
                            updateButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setClickable(false);

                            String url = "https://backend.example/rc.svc/rest/cngpin";
                            StringRequest updateRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    updateButton.setVisibility(View.VISIBLE);
                                    try {
                                        String msg = response.toString();
                                        // Success needs a JSON object whose cngpinResult object
                                        // has Response equal to "Success" in exact case. Any other
                                        // value shows the Invalid Pin toast, and a parse failure
                                        // is caught with no message to the user.
                                        JSONObject object = new JSONObject(response);
                                        JSONObject getResult =  object.getJSONObject("cngpinResult");
                                        String result = getResult.getString("Response");

                                        if (result.equals("Success")){
                                            // The new PIN is written to the "pin" preference with
                                            // commit, which writes synchronously, before the
                                            // dialog appears, so later reads of the session see
                                            // it.
                                            prefs.editor.putString("pin",pin);
                                            prefs.editor.commit();
                                            d.a_2 mBuilder = new d.a_2(ChangePin.this);
                                            mBuilder.b("Pin updated successfully ! ");
                                            mBuilder.a(false);
                                            mBuilder.a("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // OK clears all three inputs and then closes the
                                                    // screen.
                                                    oldPinInput.getText().clear();
                                                    newPinInput.getText().clear();
                                                    confirmPinInput.getText().clear();
                                                    dialog.cancel();
                                                    finish();


                                                }
                                            });
                                            d mAlertDialog = mBuilder.a();
                                            mAlertDialog.show();
                                        } else {
                                            Toast.makeText(ChangePin.this, "Invalid Pin!", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        String msg = e.getMessage();
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    updateButton.setVisibility(View.VISIBLE);
                                    // On an error the button comes back and the VolleyError goes
                                    // to helper.showNetworkError for the user message.
                                    helper.showNetworkError(getApplicationContext(),error);
                                }
                            }) {

                                @Override
                                public String getBodyContentType() {
                                    return "application/json; charset=utf-8";
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                     Map<String, String> headers = new HashMap<>();
                                     headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                                    return headers;
                                }

                                @Override
                                public byte[] getBody() {

                                    // Body keys: uid, oldpass (the old PIN as typed) and password
                                    // (the new PIN); getBytes uses the platform default charset.
                                    HashMap<String, String> model = new HashMap<String, String>();
                                    model.put("uid", userId);
                                    model.put("oldpass", oldPinValue);
                                    model.put("password", pin);
                                    JSONObject obj = new JSONObject(model);


                                    return obj.toString().getBytes();
                                }

                            };

                            // Each attempt gets a 50-second timeout, with Volley's default retry
                            // count and backoff multiplier.
                            updateRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            VolleySingleton.getInstance(ChangePin.this).getRequestQueue().add(updateRequest);
                        }
                    }
                }


            }
        });
    }
}
