/*
 * Lets a signed-in user replace their password. The update button's click handler checks three
 * text fields in order, then uses Volley to post the user id, the old password and the new
 * password as JSON to a remote endpoint. The response listener reads a nested result. On success
 * it stores a hash of the new password in the session preferences and then offers a way back to
 * the profile screen. While a request is in flight the update button is hidden and the progress
 * bar is shown; both the response listener and the error listener swap them back.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePwd extends android.support.v7.app.e {
	EditText oldPassword, newPassword, confirmPassword;
	Button updateButton;
	Toolbar toolbar;
	/**
	 * Read once in onCreate from the session details and reused later by getBody and by hashPass
	 * when the response arrives.
	 */
	String userId;
	ProgressBar progressBar;
	AppUtils validator;
	SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		oldPassword = (EditText) findViewById(R.id.oldpassword);
		newPassword = (EditText) findViewById(R.id.newpassword);
		confirmPassword = (EditText) findViewById(R.id.confpassword);
		updateButton = (Button) findViewById(R.id.btnupdatepwd);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		progressBar = (ProgressBar) findViewById(R.id.updatepin_progress);
		validator = new AppUtils();
		session = new SessionManager(getApplicationContext());
		session.redirectToLogin();
		HashMap<String, String> user = session.getUserDetails();
		userId = user.get("id");
		// Declared final so the anonymous click listener can capture it.
		final String storedPass = user.get("pass");
		// Toolbar setup is wrapped so that any exception is discarded; the screen still works,
		// just without the back navigation listener.
		try {
			a(toolbar);
			g().a().a();
			g().a().a(true);
			setTitle("Change Password");
			// The toolbar's navigation icon only closes this screen with finish().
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

		updateButton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {

				session.prefs.getString("pass", null);
				// The texts are read once into finals, which getBody and the response listener
				// capture, so editing a field after tapping does not change what is sent or
				// hashed.
				final String old_pass = oldPassword.getText().toString();
				final String new_pass = newPassword.getText().toString();
				final String confirm_pass = confirmPassword.getText().toString();
				new StringBuilder().append(storedPass).append("---").append(old_pass);
				// The checks run as one else-if chain, so each tap marks only the first failing
				// field; with both old and new empty, only the old field gets an error.
				if (AppUtils.isEmpty(oldPassword)) {
					oldPassword.setError("Old Password is Required");
				} else if (AppUtils.isEmpty(newPassword)) {
					newPassword.setError("New password is Required");

				} else if (newPassword.getText().toString().length() < 3) {

					// Only a lower bound is checked: "ab" is rejected here, "abc" passes on.
					newPassword.requestFocus();
					newPassword.setError(" Password length must be between 3 to 20 characters");

				} else if (AppUtils.isEmpty(confirmPassword)) {

					confirmPassword.setError("Enter Password Again");

				} else if (confirmPassword.getText().toString().length() < 3) {

					confirmPassword.requestFocus();
					confirmPassword
							.setError(" Password length must be between 3 to 20 characters");

				} else if (!new_pass.equals(confirm_pass)) {

					// The comparison is exact and case-sensitive, so "Abc" against "abc" lands
					// here.
					confirmPassword.setError("Passwords does not matching");

				} else {
					// Errors left from earlier taps are cleared before the request goes out.
					oldPassword.setError(null);
					newPassword.setError(null);
					confirmPassword.setError(null);

					// Hiding the button blocks a second tap while the request runs; both listeners
					// make it visible again.
					updateButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setClickable(false);
					String url = "https://api.example/rc.svc/rest/cngpass";

					// method 1 is POST
					StringRequest req = new StringRequest(
							Request.Method.POST,
							url,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									// The UI is restored before parsing, so it comes back even
									// when the response cannot be parsed.
									progressBar.setVisibility(View.INVISIBLE);
									updateButton.setVisibility(View.VISIBLE);
									try {
										new StringBuilder().append(response);

										// The expected shape is
										// {"cngpassResult":{"Response":"..."}}. A missing key or
										// malformed text throws and ends in the catch, which shows
										// the generic toast.
										JSONObject jObj = new JSONObject(
												response);
										JSONObject jObject = jObj
												.getJSONObject("cngpassResult");

										String Response = jObject
												.getString("Response");

										// The new hash is committed before the dialog is built, so
										// the stored value changes whether or not the user ever
										// taps Ok.
										if (Response.equals("Success")) {
											session.editor.putString("pass",
													SessionManager.hashPass(userId, new_pass));
											session.editor.commit();
											android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(
													ChangePwd.this);
											builder.b("Password updated successfully ! ");

											builder.a(false);

											builder.a("Ok",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int id) {

															// The listener given with the "Ok" label empties all
															// three fields, dismisses the dialog, opens Profile
															// and finishes this screen so back does not return
															// to it.
															oldPassword
																	.getText()
																	.clear();
															newPassword
																	.getText()
																	.clear();
															confirmPassword
																	.getText()
																	.clear();
															dialog.cancel();
															Intent it = new Intent(
																	ChangePwd.this,
																	Profile.class);
															startActivity(it);
															finish();
														}
													});

											android.support.v7.app.d alertDialog = builder
													.a();
											alertDialog.show();
										} else if (Response
												.equals("Invalid"))

											Toast.makeText(ChangePwd.this,
													"Invalid Old Password !",
													Toast.LENGTH_LONG).show();

										else
											Toast.makeText(ChangePwd.this,
													"Something Went wrong !",
													Toast.LENGTH_LONG).show();

									} catch (Exception e) {
										Toast.makeText(ChangePwd.this,
												"Something Went wrong !",
												Toast.LENGTH_LONG).show();
									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// On a network error or timeout the button comes back and the
									// message is left to AppUtils.showNetworkError.
									progressBar.setVisibility(View.INVISIBLE);
									updateButton.setVisibility(View.VISIBLE);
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
							// NO_WRAP keeps the Base64 text on one line, since a line terminator
							// inside the Authorization header value would corrupt it.
							String stub = Base64.encodeToString(
									base.getBytes(), Base64.NO_WRAP);
							params.put("Content-Type", "application/json");

							params.put("Authorization", "Basic " + stub);
							return params;
						}

						@Override
						public byte[] getBody() {
							Map<String, String> params = new HashMap<String, String>();

							// The JSON body uses the keys uid, oldpass and password, filled from
							// the captured finals.
							params.put("uid", userId);
							params.put("oldpass", old_pass);
							params.put("password", new_pass);
							return new JSONObject(params).toString().getBytes();
						}
					};
					// request timeout in milliseconds
					int socketTimeout = 50000;
					// Each attempt waits up to 50000 ms (50 s), with Volley's default retry count
					// and backoff multiplier.
					RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
					req.setRetryPolicy(policy);
					// add only queues the request on the shared queue and returns at once; one of
					// the two listeners runs later.
					VolleySingleton.getInstance(ChangePwd.this).getRequestQueue().add(req);
				}

			}

		});
	}
}
