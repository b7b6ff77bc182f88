/*
 * Lets a signed-in user set a new login PIN by proving they know their password. The typed
 * password is hashed with the session user id and compared with the stored "pass" value, and then
 * the PIN pair is checked. Next, the user id, PIN and password go to the chngpin endpoint. On a
 * Success reply, the PIN and the IsSetpin flag are written to the session and the app restarts at
 * MainActivity in a fresh task.
 */
package com.DaldeFen;

import android.content.Intent;
import android.os.Bundle;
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

public class ForgotPin extends android.support.v7.app.e {
	Button setPinButton;
	EditText pwdInput,pinInput,confirmPinInput;
	ProgressBar setPinProgress;
	SessionManager sessionManager;
	/**
	 * Both values are read once from the session in onCreate. storedPassword is the hashed value
	 * that ForgetPass writes under "pass" after a reset.
	 */
	String userId,storedPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pin);
		
		pwdInput = (EditText) findViewById(R.id.pwd);
		pinInput = (EditText) findViewById(R.id.pin);
		confirmPinInput = (EditText) findViewById(R.id.cpin);
		setPinButton = (Button) findViewById(R.id.btnSetpin);
		setPinProgress = (ProgressBar) findViewById(R.id.setpin_progress);
		
		sessionManager = new SessionManager(getApplicationContext());
		// This runs before the user details are read from the session.
		sessionManager.redirectToLogin();
		
		// get user data from session
		HashMap<String, String> user = sessionManager.getUserDetails();
		userId = user.get("id");
		storedPassword = user.get("pass");
		 
		 setPinButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// These are final so the anonymous request can capture them in getBody.
				final String password = pwdInput.getText().toString();
				final String pin = pinInput.getText().toString();
				String confirmPin = confirmPinInput.getText().toString();
				if(AppUtils.isEmpty(pwdInput)){
					pwdInput.setError("Password is Required");
					return;}
				else if(!SessionManager.hashPass(userId, password).equals(storedPassword)){
					pwdInput.setError("Invalid Password" );
					return;}
				else if(AppUtils.isEmpty(pinInput)){
					pinInput.setError("Pin is Required" );
					return;}
				else if(AppUtils.isEmpty(confirmPinInput)){
					confirmPinInput.setError("Confirm Pin is Required");
					return;}
				else if(pin.length()<4){
					Toast.makeText(ForgotPin.this, "Pin should be 4 digit", Toast.LENGTH_SHORT).show();
					return;}
				else if(confirmPin.length()<4){
					Toast.makeText(ForgotPin.this, "Pin should be 4 digit", Toast.LENGTH_SHORT).show();
					return;}
				else if(!pin.equals(confirmPin)){
					Toast.makeText(ForgotPin.this, "Pins are not matching", Toast.LENGTH_SHORT).show();
					return;}
				else{
					pwdInput.setError(null);
					pinInput.setError(null);
					confirmPinInput.setError(null);
					// The button is swapped for the progress bar for the life of the request,
					// which blocks duplicate submissions. Both listeners swap them back.
					setPinButton.setVisibility(View.GONE);
					setPinProgress.setVisibility(View.VISIBLE);
					setPinProgress.setClickable(false);
					String url ="https://service.example/rc.svc/rest/chngpin";
					// 1 = POST
					StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							setPinButton.setVisibility(View.VISIBLE);
							setPinProgress.setVisibility(View.GONE);
							try{
								JSONObject jsonObject = new   JSONObject(response);
								JSONObject jsonResponse = jsonObject.getJSONObject("chngpinResult");
								String status = jsonResponse.getString("Response");
								// This comparison is case-sensitive. Any other status is treated
								// as a rejected password.
								if(status.equals("Success")){
									// The PIN is stored as typed under "pin", and IsSetpin is set
									// to true. Both are committed before MainActivity starts.
									sessionManager.editor.putString("pin", pin);
									sessionManager.editor.putBoolean("IsSetpin", true);
									sessionManager.editor.commit();
									Intent intent = new Intent(ForgotPin.this,MainActivity.class);
									// CLEAR_TASK with NEW_TASK clears the whole back stack, this
									// screen included, so no finish call is needed.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
									startActivity(intent);
									}
									else
									{
										Toast.makeText(ForgotPin.this, "Please Enter Valid Password",1).show();
									}
							
														
							}catch(Exception e){
								}					
						}
					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The button is restored before the error is shown, so the user can
							// submit again.
							setPinButton.setVisibility(View.VISIBLE);
							setPinProgress.setVisibility(View.GONE);
							AppUtils.showNetworkError(getApplicationContext(), error);
							
						}
						
						

					}){
						 public String getBodyContentType() {

				               return "application/json; charset=utf-8";
				              }
				         
				        @Override public Map<String, String> getHeaders()  { 
				        Map<String, String> headers = new HashMap<String, String>();
				        String creds = String.format("%s:%s","<api-user>","<api-password>");
				        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
				        headers.put("Content-Type", "application/json");
				        headers.put("Authorization", auth);
				       
				       
				        return headers;
				    }
				 public byte[] getBody() {
				       String a = new String();
				       Map<String,String> data=new HashMap<String,String>();
				       // The body holds the keys userid, logpin and password, with the password
				       // sent as typed rather than hashed.
				       data.put("userid", userId);
				       data.put("logpin", pin);
				       data.put("password", password);
				       
				       JSONObject jsonObject=new JSONObject(data);
				       try{a = jsonObject.toString();}catch (Throwable t) {}
				       return a.getBytes();
				      }
				      
					};
					// This timeout is 30000 ms, shorter than the 50000 ms used by the password
					// reset requests.
					postReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					VolleySingleton.getInstance(ForgotPin.this).getRequestQueue().add(postReq);
				
					}
				}
					
		 	});
	}
}
