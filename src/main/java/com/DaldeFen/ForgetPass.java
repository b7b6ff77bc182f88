/*
 * Runs a two-step password reset screen. Tapping Get OTP makes a six-digit code on the device and
 * stores it in generatedOtp. It posts that code with the user id to the chkuidforotp endpoint, and
 * a Success reply swaps the user-id panel for the OTP and password panel. Set password then checks
 * the form, compares the typed OTP with generatedOtp and posts the new password to updatepass. The
 * userId and generatedOtp fields carry state between the two steps, so getOTP must have run before
 * the set-password check. After a confirmed reset, the hashed password is saved in the session and
 * the screen returns to Login.
 */
package com.DaldeFen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.d;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every view field is looked up once in onCreate, and the click handlers and Volley callbacks
 * below read and toggle them.
 */
public class ForgetPass extends android.support.v7.app.e{
	EditText userIdInput;
	EditText otpInput;
	EditText newPwdInput;
	EditText confPwdInput;
	Button getOtpButton,setPwdButton;
	LinearLayout userIdLayout,pwdLayout;
	TextView otpText,pwdText,loginHereLink,signUpHereLink,resendLink;
	ProgressBar getOtpProgress,setPwdProgress,resendProgress;
	AppUtils formHelper;
	SessionManager sessionManager;
	/**
	 * userId is captured when Get OTP is tapped and is reused by resetPassword after the user-id
	 * input is hidden. generatedOtp holds the code from the latest getOTP call, and the typed OTP
	 * is checked against it.
	 */
	String userId,generatedOtp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		userIdInput = (EditText) findViewById(R.id.uid);
		userIdLayout = (LinearLayout) findViewById(R.id.useridLayout);
		pwdLayout = (LinearLayout) findViewById(R.id.pwdLayout);
		getOtpButton = (Button) findViewById(R.id.btngetotp);
		setPwdButton = (Button) findViewById(R.id.btnSetpwd);
		otpText = (TextView) findViewById(R.id.otptxt);
		pwdText = (TextView) findViewById(R.id.pwdtxt);
		getOtpProgress = (ProgressBar) findViewById(R.id.getotp_progress);
		setPwdProgress = (ProgressBar) findViewById(R.id.setpwd_progress);
		resendLink = (TextView) findViewById(R.id.resend);
		resendProgress = (ProgressBar) findViewById(R.id.progressresend);
		otpInput = (EditText) findViewById(R.id.otp);
		newPwdInput = (EditText) findViewById(R.id.newPwd);
		confPwdInput = (EditText) findViewById(R.id.confPwd);
		loginHereLink = (TextView) findViewById(R.id.loginhere);
		formHelper = new AppUtils();
		signUpHereLink = (TextView) findViewById(R.id.signuphere);
		// The session built here is written to only after a successful reset, through its editor.
		sessionManager = new SessionManager(getApplicationContext());
		loginHereLink.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(ForgetPass.this,Login.class);
				startActivity(intent);
				// Finishing this screen means Back from Login does not return to the reset form.
				finish();
			}});
		
		signUpHereLink.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(ForgetPass.this,Signup.class);
					startActivity(intent);
					finish();
				}});
		getOtpButton.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				
				// userId is overwritten on every tap, including one that then fails the empty
				// check.
				userId = userIdInput.getText().toString();
				if (formHelper.isEmpty(userIdInput)) {
					userIdInput.setError("User ID is Required!");
					return;
				} 
				else
					userIdInput.setError(null);				
				getOTP(userId);
			}
			});
		resendLink.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				// Resend clears all four inputs and brings back the user-id panel. A new code only
				// arrives when Get OTP is tapped again, and that call replaces generatedOtp.
				otpInput.getText().clear();
				newPwdInput.getText().clear();
				confPwdInput.getText().clear();
				userIdInput.getText().clear();
				pwdLayout.setVisibility(View.GONE);
				userIdLayout.setVisibility(View.VISIBLE);
				
			}
			});
		setPwdButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String otp = otpInput.getText().toString();
				String pwd = newPwdInput.getText().toString();
				String cpwd = confPwdInput.getText().toString();
				// The checks run in order and stop at the first failure, so only one error shows
				// at a time. The OTP is compared last, after all local form checks pass.
				if(formHelper.isEmpty(otpInput)){
					otpInput.setError("OTP is Required");
					return;}
				else if(formHelper.isEmpty(newPwdInput)){
					newPwdInput.setError("New password is Required");
					return;
				}
				else if(formHelper.isEmpty(confPwdInput)){
					confPwdInput.setError("Confirm Password is Required");
					return;
				}
				else if(newPwdInput.getText().toString().length()<3){					
					newPwdInput.requestFocus();
	    			newPwdInput.setError(" Password length must be between 3 to 20 characters");
	    			return;
				}
				else if(confPwdInput.getText().toString().length()<3){					
					confPwdInput.requestFocus();
	    			confPwdInput.setError(" Password length must be between 3 to 20 characters");
	    			return;
				}
				else if(!pwd.equals(cpwd)){
					confPwdInput.setError("Passwords does not matching");
					return;
				}
				else if(!generatedOtp.equals(otp)){
					otpInput.setError("Invalid OTP");
					return;
				}
				else{
					otpInput.setError(null);
					newPwdInput.setError(null);
					confPwdInput.setError(null);
					// This passes the userId captured at the Get OTP tap, not whatever the hidden
					// user-id input holds now.
					resetPassword(userId,pwd);
				}					
			}
			});	
	}
	private void getOTP(final String uid){
		// The button is hidden while the request is in flight so it cannot be sent twice. Both the
		// success listener and the error listener restore it.
		getOtpProgress.setVisibility(View.VISIBLE);
		getOtpProgress.setClickable(false);
		getOtpButton.setVisibility(View.GONE);
		// six-digit OTP, sent to the server together with the user id
		SecureRandom rnd = new SecureRandom();
		// nextInt(999999) returns 0 to 999998, and %06d pads the result to six digits. For
		// example, 42 becomes "000042", so the code always has six characters.
		int n = rnd.nextInt(999999);
		generatedOtp=String.format("%06d", n);
		String url="https://service.example/rc.svc/rest/chkuidforotp";
		StringBuilder otpMsg = new StringBuilder();
		otpMsg.append(generatedOtp+uid);
		// 1 = POST
		StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getOtpProgress.setVisibility(View.GONE);
				getOtpButton.setVisibility(View.VISIBLE);
				try{
					new StringBuilder().append(response);
					// The reply must be a JSON object holding chkuidforotpResult with a string
					// Response. A missing key or non-JSON text throws, and the catch below turns
					// that into the "Try again later" toast.
					JSONObject jsonObject = new   JSONObject(response);
					JSONObject jsonResponse = jsonObject.getJSONObject("chkuidforotpResult");
					String status = jsonResponse.getString("Response");
					// This comparison is case-sensitive. Any status other than exactly "Success"
					// marks the user id as invalid and leaves the user-id panel showing.
					if(status.equals("Success")){
					userIdInput.setError(null);
					d.a_2 builder=new d.a_2(ForgetPass.this);
					builder.b("OTP has been sent to your registered mobile No.");
					builder.a(false);
					builder.a("Ok",new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					d alert=builder.a();					
					alert.show();			
					alert.setCancelable(false);
					// On success the panels swap: the password panel appears, the user-id panel
					// hides, and the two captions trade visibility.
					pwdLayout.setVisibility(View.VISIBLE);
					userIdLayout.setVisibility(View.GONE);
					otpText.setVisibility(View.GONE);
					pwdText.setVisibility(View.VISIBLE);					
					}
					else {
						userIdInput.setError("Invalid User ID");
						Toast.makeText(ForgetPass.this, "Try again later",1).show();
					}						
				}catch(Exception e){
					Toast.makeText(ForgetPass.this, "Try again later",1).show();
				}
			}
		}, new Response.ErrorListener() {			
			@Override
			public void onErrorResponse(VolleyError error) {
				getOtpProgress.setVisibility(View.GONE);
				getOtpButton.setVisibility(View.VISIBLE);
				// On a network or HTTP failure the form stays on the user-id panel with the button
				// back, and the error goes to AppUtils.showNetworkError.
				formHelper.showNetworkError(getApplicationContext(),error);				
			}
		}){
              public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                  }
              @Override public Map<String, String> getHeaders()  { 
		        Map<String, String> headers = new HashMap<>();
		        String creds = String.format("%s:%s","<api-user>","<api-password>");
		        // NO_WRAP keeps the Base64 text on one line, so the Authorization header contains
		        // no line break.
		        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
		        headers.put("Content-Type", "application/json");
		        headers.put("Authorization", auth);
		       
		       
		        return headers;
		    }
             public byte[] getBody() {
                   String a = new String();
                   Map<String,String> data=new HashMap<String,String>();
                   data.put("uid", uid);
                   // The body is a flat JSON object with the keys uid and otp, carrying the same
                   // code held in generatedOtp for the later comparison.
                   data.put("otp", generatedOtp);
                   JSONObject jsonObject=new JSONObject(data);
                   try{a = jsonObject.toString();}catch (Throwable t) {}
                   return a.getBytes();
                  }
                  
           };
           // This gives a 50000 ms initial timeout with Volley's default retry count and backoff
           // multiplier.
           postReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
           // The request goes on the shared queue from VolleySingleton, and Volley delivers both
           // listeners on the main thread, so they can touch views directly.
           VolleySingleton.getInstance(ForgetPass.this).getRequestQueue().add(postReq);
	}
	/**
	 * Posts the user id and the new password as typed to updatepass. The hash is computed only
	 * later, for local storage, once the server confirms.
	 */
	private void resetPassword(final String uid,final String pwd){
		setPwdProgress.setVisibility(View.VISIBLE);
		setPwdProgress.setClickable(false);
		setPwdButton.setVisibility(View.GONE);
		String url="https://service.example/rc.svc/rest/updatepass";
                    // 1 = POST
                    StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                           @Override
                           public void onResponse(String response) {
                                 // The button is restored before parsing, so a parse failure still
                                 // leaves the form usable.
                                 setPwdProgress.setVisibility(View.GONE);
                 				 setPwdButton.setVisibility(View.VISIBLE);
                                 
                           try{                	   
                        	   new StringBuilder().append(response);
                        	   JSONObject jsonObject = new   JSONObject(response);
                        		JSONObject jsonResponse = jsonObject.getJSONObject("updatepassResult");
                        		String status = jsonResponse.getString("Response");

                        		// This check ignores case, unlike the getOTP status check.
                        		if(status.equalsIgnoreCase("Success")){
                        			d.a_2    builder=new d.a_2(ForgetPass.this);
                					builder.b("Password has been change Successfully");
                					builder.a(false);
                					builder.a("Ok",new DialogInterface.OnClickListener() {
                						
                						@Override
                						public void onClick(DialogInterface dialog, int which) {
                							dialog.dismiss();
                							
                							// Stores SessionManager.hashPass(uid, pwd) under
                							// "pass". This is the same key and hash that ForgotPin
                							// checks a typed password against. The save happens
                							// only after the server reports success and the user
                							// taps Ok.
                							sessionManager.editor.putString("pass", SessionManager.hashPass(uid, pwd));
                							sessionManager.editor.commit();
                							Intent intent=new Intent(ForgetPass.this,Login.class);
                	                		// NEW_TASK with CLEAR_TOP, followed by finish, leaves
                	                		// Login on top without this screen behind it.
                	                		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                	        		                  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                	                		startActivity(intent);
                	                		finish();
                							
                						}
                					});
                					d alert=builder.a();
                					alert.show();						
                					// Because the alert cannot be cancelled, Ok is its only exit,
                					// and that keeps the save-and-navigate path from being
                					// skipped.
                					alert.setCancelable(false); 
                                 }
                        		else
                        			Toast.makeText(ForgetPass.this, "Something went wrong",1).show();
                           }catch(Exception ex){
                        			Toast.makeText(ForgetPass.this, "Something went wrong",1).show();
                           }
                           }
                        }, new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {
                        			setPwdProgress.setVisibility(View.GONE);
                       				setPwdButton.setVisibility(View.VISIBLE);
                                 // A failure here leaves the password panel filled in, so the user
                                 // can retry with the same OTP.
                                 AppUtils.showNetworkError(getApplicationContext(),error);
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
                               data.put("uid", uid);
                               // The body holds the keys uid and password, taken from the
                               // validated form values passed in.
                               data.put("password", pwd);
                               JSONObject jsonObject=new JSONObject(data);
                               try{a = jsonObject.toString();}catch (Throwable t) {}
                               return a.getBytes();
                              }
                              
                       };
                       // Same 50000 ms timeout and default retry settings as the OTP request.
                       postReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                       VolleySingleton.getInstance(ForgetPass.this).getRequestQueue().add(postReq);
		

		
	}
			
		}
