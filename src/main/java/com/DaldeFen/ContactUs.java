/*
 * Shows a contact form beside a map with one fixed marker. The activity registers itself as the
 * map's ready callback, so the marker and camera are set once the map fragment delivers its map.
 * The submit handler checks five fields in a fixed order and writes them into the requestBody
 * field as JSON. It then posts that string with Volley, and getBody reads the field when the
 * request is sent. On a "Success" result the form is cleared and a confirmation dialog is shown;
 * otherwise a toast reports failure.
 */
package com.DaldeFen;

import android.content.DialogInterface;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactUs extends android.support.v7.app.e implements OnMapReadyCallback {
	EditText emailField, mobileField, subjectField, messageField;
	EditText nameField;
	Button submitButton;
	Toolbar toolbar;
	ProgressBar progressBar;
	/**
	 * Shared between the submit handler, which overwrites it on each submit, and getBody, which
	 * encodes it.
	 */
	String requestBody;
	AppUtils validator;
	/**
	 * Stays null until onMapReady runs.
	 */
	private GoogleMap map;

	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;

		LatLng ll = new LatLng(23.3312714, 75.0200520);

		MarkerOptions marker = new MarkerOptions();
		marker.position(ll);
		marker.title("Sample Org");
		map.addMarker(marker);
		// moveCamera centres on the point instantly, and the animated zoom to level 15 then
		// happens around that centre.
		map.moveCamera(CameraUpdateFactory.newLatLng(ll));

		this.map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		emailField = (EditText) findViewById(R.id.email);
		mobileField = (EditText) findViewById(R.id.mobno);
		subjectField = (EditText) findViewById(R.id.subject);
		messageField = (EditText) findViewById(R.id.msg);
		nameField = (EditText) findViewById(R.id.fname);
		progressBar = (ProgressBar) findViewById(R.id.sub_progress);
		submitButton = (Button) findViewById(R.id.submit);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		((SupportMapFragment) f().a(
				R.id.map)).getMapAsync(this);
		validator = new AppUtils();
		// Toolbar setup is wrapped so that any exception is discarded; the form still works
		// without the back listener.
		try {
			a(toolbar);
			g().a().a();
			g().a().a(true);
			setTitle("Contact Us");
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.getMessage();
					}

				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
		submitButton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {

				// Order of checks: name, email present, email format, mobile present, mobile
				// format, subject, message. Only the first failure gets an error per tap.
				if (AppUtils.isEmpty(nameField)) {
					nameField.setError("Name is required");

				} else if (AppUtils.isEmpty(emailField)) {
					emailField.setError("Email is required");

				}
				else if (!AppUtils.isValidEmail(emailField)) {
					emailField.setError("Invalid Email ID");

				}
				else if (AppUtils.isEmpty(mobileField)) {
					mobileField.setError("Mobile No is required");

				} else if (mobileField.getText().toString().length() < 10
						|| mobileField.getText().toString().equalsIgnoreCase("0000000000")
						|| !mobileField.getText().toString()
								.matches("^[6-9]\\d{9}$")) {
					// Any one of three tests leads here: fewer than 10 characters, all zeros, or
					// not exactly ten digits starting with 6 to 9. "9876543210" passes, while
					// "5876543210" and "98765" fail.
					mobileField.setError("Invalid Mobile No");

				} else if (AppUtils.isEmpty(subjectField)) {
					subjectField.setError("Subject is required");

				} else if (AppUtils.isEmpty(messageField)) {
					messageField.setError("Message is required");

				} else {

					String url = "https://api.example/rc.svc/rest/addmsg";
					// The button is hidden to block repeat taps; both listeners show it again.
					submitButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setClickable(false);

					try {
						// Values are trimmed, so "  Hi " is sent as "Hi". The keys are subject,
						// name, email, message and no.
						JSONObject jsonBody = new JSONObject();
						jsonBody.put("subject", subjectField.getText().toString()
								.trim());
						jsonBody.put("name", nameField.getText().toString()
								.trim());
						jsonBody.put(
								"email",
								emailField.getText().toString().trim());
						jsonBody.put("message", messageField.getText().toString()
								.trim());
						jsonBody.put("no", mobileField.getText().toString()
								.trim());

						// If building fails, requestBody keeps its earlier value, which is null on
						// a first submit, and getBody then sends no body.
						requestBody = jsonBody.toString();
					} catch (Exception e) {
						e.getMessage();
						e.getMessage();
					}

					// method 1 is POST
					StringRequest req = new StringRequest(
							Request.Method.POST,
							url,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									// The UI is restored before parsing, so a bad reply still
									// brings the button back.
									progressBar.setVisibility(View.GONE);
									submitButton.setVisibility(View.VISIBLE);
									try {
										new StringBuilder().append(response);

										// The expected shape is
										// {"addmsgResult":{"Response":"..."}}. A parse failure
										// ends in the empty catch and shows nothing.
										JSONObject jObj = new JSONObject(
												response);
										JSONObject jObject = jObj
												.getJSONObject("addmsgResult");

										String Response = jObject
												.getString("Response");

										new StringBuilder().append(Response);
										if (Response.equals("Success")) {
											// All five fields are emptied so the form is ready for
											// a new message.
											emailField.getText().clear();
											nameField.getText().clear();
											mobileField.getText().clear();
											subjectField.getText().clear();
											messageField.getText().clear();

											android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(
													ContactUs.this);
											builder.a("Message");
											builder.b("Message submitted successfully !");

											builder.a(false);
											builder.a(
													"Ok",

													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int id) {
															// The "Ok" listener only dismisses the dialog; the
															// user stays on this screen.
															dialog.cancel();
														}
													});

											android.support.v7.app.d alert11 = builder
													.a();

											alert11.show();
										}

										else {
											// Any Response other than "Success" gets this toast.
											Toast.makeText(
													ContactUs.this,
													"Something went wrong !",
													Toast.LENGTH_LONG).show();

										}

									} catch (Exception e) {
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// Hides the progress bar, shows the button again and passes
									// the error to AppUtils.showNetworkError.
									progressBar.setVisibility(View.GONE);
									submitButton.setVisibility(View.VISIBLE);
									AppUtils.showNetworkError(
											getApplicationContext(), error);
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
							// NO_WRAP keeps the encoded credentials on one line for the Basic
							// Authorization header.
							String stub = Base64.encodeToString(
									base.getBytes(), Base64.NO_WRAP);
							params.put("Content-Type", "application/json");

							params.put("Authorization", "Basic " + stub);
							return params;
						}

						@Override
						public byte[] getBody() {
							try {
								// The body is encoded as UTF-8 to match the charset in
								// getBodyContentType. A null requestBody, or a failed encoding
								// that is logged, returns null.
								return requestBody == null ? null
										: requestBody.getBytes("utf-8");
							} catch (UnsupportedEncodingException uee) {
								VolleyLog
										.e("Unsupported Encoding while trying to get the bytes of %s using %s",
												requestBody, "utf-8");
								return null;
							}

						}
					};
					// request timeout in milliseconds
					int socketTimeout = 30000;
					// Each attempt waits up to 30000 ms (30 s), with Volley's default retry count
					// and backoff multiplier.
					RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
					req.setRetryPolicy(policy);
					// The request is queued on the shared queue and this method returns at once.
					VolleySingleton.getInstance(ContactUs.this).getRequestQueue().add(req);

				}
			}
		});
	}
}
