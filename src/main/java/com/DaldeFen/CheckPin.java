/*
 * Gates entry to the main screen behind a 4-digit PIN. Once the PIN entry view reports a PIN,
 * Volley posts the session's user id and that PIN as JSON to a remote check. A "Success" result
 * launches MainActivity in a fresh task; any other result clears the entry and asks for a valid
 * PIN. A separate link opens the ForgotPin screen.
 */
package com.DaldeFen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckPin extends android.support.v7.app.e {
	EditText pinInput;
	TextView forgotPinLink;
	String userId;
	SessionManager session;
	ProgressBar progressBar;
	AppUtils validator;
	PinEntryEditText pinEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the layout is inflated, which is the order Fresco needs for any of its
		// views in that layout.
		Fresco.initialize(this);
		setContentView(R.layout.activity_check_pin);
		forgotPinLink = (TextView) findViewById(R.id.forgot_pin);
		pinInput = (EditText) findViewById(R.id.pin);
		progressBar = (ProgressBar) findViewById(R.id.checkpin_progress);
		validator = new AppUtils();
		session = new SessionManager(getApplicationContext());
		session.redirectToLogin();
		HashMap<String, String> user = session.getUserDetails();
		userId = user.get("id");
		forgotPinLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished here, so back from ForgotPin returns to the PIN
				// entry.
				Intent i = new Intent(CheckPin.this, ForgotPin.class);
				startActivity(i);
			}
		});
		pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
		// The listener is attached only if the view exists in the layout; without it no PIN is
		// ever checked.
		if (pinEntry != null) {
			pinEntry
					.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onPinEntered(CharSequence str) {
							String pin = str.toString();
							final String Pin = pin;
							// Only a PIN of exactly four characters sends a request; "123" is
							// silently ignored.
							if (pin.length() == 4) {

								// The progress bar is hidden again in both the response and error
								// listeners.
								progressBar.setVisibility(View.VISIBLE);
								progressBar.setClickable(false);
								String url = "https://api.example/rc.svc/rest/chkpin";
								new StringBuilder().append(Pin).append(userId);
								// method 1 is POST
								StringRequest req = new StringRequest(
										Request.Method.POST,
										url,
										new Response.Listener<String>() {

											@Override
											public void onResponse(String response) {

												progressBar
														.setVisibility(View.GONE);

												// A malformed reply or a missing "chkpinResult" ends
												// in the empty catch: the progress bar is already
												// hidden, and nothing else is shown.
												try {
													new StringBuilder()
															.append(response);

													JSONObject jObj = new JSONObject(
															response);
													JSONObject jObject = jObj
															.getJSONObject("chkpinResult");

													String Response = jObject
															.getString("Response");

													if (Response
															.equals("Success")) {
														Intent intent = new Intent(
																CheckPin.this,
																MainActivity.class);
														// NEW_TASK together with CLEAR_TASK empties the
														// current task, so back from MainActivity cannot
														// reach this PIN screen.
														intent.setFlags(
																Intent.FLAG_ACTIVITY_NEW_TASK
																		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
														startActivity(intent);

													}

													else {
														// Clearing the entry lets the user type a new PIN at
														// once.
														pinEntry.getText()
																.clear();
														Toast.makeText(
																CheckPin.this,
																"Please Enter Valid Pin",
																Toast.LENGTH_LONG)
																.show();

													}

												} catch (Exception e) {
												}

											}
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(
													VolleyError error) {
												// Hides the progress bar and passes the error to
												// AppUtils.showNetworkError.
												progressBar
														.setVisibility(View.GONE);

												AppUtils.showNetworkError(
														getApplicationContext(),
														error);

											}
										}) {
									@Override
									public String getBodyContentType() {
										return "application/json; charset=utf-8";
									}

									@Override
									public Map<String, String> getHeaders() {
										Map<String, String> params = new HashMap<String, String>();
										String base = "API_USER:API_PASSWORD";
										// NO_WRAP keeps the encoded credentials on one line for
										// the Basic Authorization header.
										String stub = Base64.encodeToString(
												base.getBytes(),
												Base64.NO_WRAP);
										params.put("Content-Type",
												"application/json");

										params.put("Authorization", "Basic "
												+ stub);
										return params;
									}

									@Override
									public byte[] getBody() {
										Map<String, String> params = new HashMap<String, String>();
										// The body keys are userid and logpin; Pin is final so
										// this anonymous request can capture it.
										params.put("userid", userId);
										params.put("logpin", Pin);
										return new JSONObject(params)
												.toString().getBytes();
									}
								};
								// request timeout in milliseconds
								int socketTimeout = 50000;
								// 50000 ms per attempt, with Volley's default retry count and
								// backoff.
								RetryPolicy policy = new DefaultRetryPolicy(
										socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
								req.setRetryPolicy(policy);

								// The request is queued on the shared queue; the result arrives
								// later through the listeners above.
								VolleySingleton.getInstance(CheckPin.this).getRequestQueue()
										.add(req);
							}
						}
					});
		}
	}

}
