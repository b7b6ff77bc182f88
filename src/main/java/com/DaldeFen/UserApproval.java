/*
 * Shows one payment awaiting approval, filled from the Intent extras that open the screen, and
 * lets the user view the payment slip image in a zoomable dialog. After a Yes/No confirmation it
 * POSTs an approval request. onCreate captures the extras in final locals that the click listeners
 * later pass to approve(), which sends a JSON body with Basic authentication through the shared
 * Volley queue. A "Success" reply shows a dialog whose OK clears the task and returns to
 * MainActivity; any other reply or failure restores the button for another try.
 */
package com.DaldeFen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.d;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserApproval extends android.support.v7.app.e {
    ProgressBar progressBar;
    String currency;
    Toolbar toolbar;
    AppUtils helper;
    SessionManager prefs;
    Button approveButton;
    TextView approvedView,nameView,idView,accNoView,dateView,slipView,amountView;
    SimpleDraweeView imageView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView because the layout contains a
        // SimpleDraweeView, which needs Fresco ready when it is inflated.
        Fresco.initialize(getApplicationContext());
        setContentView(R.layout.user_approval);
        accNoView = (TextView)findViewById(R.id.accno);
        dateView = (TextView)findViewById(R.id.date);
        slipView = (TextView)findViewById(R.id.slip);
        amountView = (TextView)findViewById(R.id.amt);
        approveButton = (Button)findViewById(R.id.approve);
        progressBar = (ProgressBar)findViewById(R.id.progress_approve);
        toolbar = findViewById(R.id.toolbar);
        nameView = (TextView)findViewById(R.id.name);
        idView = (TextView)findViewById(R.id.id);
        imageView = (SimpleDraweeView)findViewById(R.id.img);
        approvedView =(TextView)findViewById(R.id.approved);

        // Any exception during toolbar setup is swallowed, so the screen still loads without the
        // toolbar configuration; the navigation icon only closes this activity.
        try{
            a(toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("Approval");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    }catch (Exception e){
                        e.getMessage();
                    }
                }
            });
        }catch (Exception e){
            e.getMessage();
        }
        currency=getResources().getString(R.string.Rs);
        helper = new AppUtils();

        final Context context = getApplicationContext();
        prefs= new SessionManager(context);
        Intent i =getIntent();
        final String idExtra = i.getStringExtra("ID");
        final String userId = i.getStringExtra("userid");
        final String receiverId = i.getStringExtra("receiverid");
        // A missing amount extra yields 0, which is displayed and later sent as the string "0".
        final int amount = i.getIntExtra("amt",0);
        final String path = i.getStringExtra("path");
        final String date = i.getStringExtra("date");
        final String accno = i.getStringExtra("accno");
        final String level = i.getStringExtra("level");
        // The status extra is required: it is compared with equalsIgnoreCase below, which throws
        // on null.
        final String status = i.getStringExtra("status");
        final String senderName = i.getStringExtra("sendername");
        accNoView.setText(accno);
        try {
            // For a value of the form dayTtime only the part before the first "T" remains; with no
            // "T", indexOf returns -1, substring throws, and the date view keeps its layout text.
            String reportDate = date.substring(0, date.indexOf("T"));
            dateView.setText(reportDate);
        }catch (Exception e){
            e.getMessage();
        }
        // The currency string from resources is prefixed directly, so an amount of 250 shows as
        // that symbol followed by "250" with no space.
        amountView.setText(currency + amount);
        nameView.setText((senderName));
        idView.setText((userId));
        slipView.setPaintFlags(slipView.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        slipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(UserApproval.this);
                // requestFeature must run before setContentView, because Android rejects window
                // features once content has been added.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(getLayoutInflater().inflate(R.layout.slipimg_layout, null));
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                PhotoView imageView2 = (PhotoView) dialog.findViewById(R.id.photo_view);
                try {
                    // Glide loads the slip from the path extra into the PhotoView asynchronously;
                    // an exception thrown while starting the load is ignored and the dialog still
                    // opens, empty.
                    Glide.with(getApplicationContext()).load(path).into(imageView2);
                }catch (Exception e){
                    e.getMessage();
                }
                dialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Approved payments, with status matched without regard to case, show the approved label
        // and the success icon and hide the approve button, so they cannot be approved again from
        // this screen.
        if (status.equalsIgnoreCase("Success")){
            approvedView.setVisibility(View.VISIBLE);
            approveButton.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.ic_success);

        }
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.a_2 alertDialogBuilder = new d.a_2(UserApproval.this);
                alertDialogBuilder.a("Warning");
                alertDialogBuilder.b("Do you really want to continue");
                alertDialogBuilder.a(false);
                alertDialogBuilder.a("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                                // Uses the values captured when the screen was created; the int
                                // amount becomes a string by concatenation, so 250 is sent as
                                // "250".
                                approve(idExtra, userId, level, amount + "", receiverId);
                            }
                        });
                alertDialogBuilder.b("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                d alertDialog = alertDialogBuilder.a();
                alertDialog.show();

            }
        });

    }

    public void approve(final String id,final String userid, final String level, final String amt, final String receiverId){
        // Hiding the button while the progress bar shows prevents a second submission during the
        // request; both the success and the error listener make the button visible again.
        approveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setClickable(false);
        StringRequest request = new StringRequest(Request.Method.POST, 
                "https://backend.example/rc.svc/rest/approvedata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        approveButton.setVisibility(View.VISIBLE);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be an object holding approvedataResult.Response; a
                            // missing key throws and lands in the catch, which gives the same
                            // toast as a non-"Success" value. This match is case-sensitive, unlike
                            // the status check in onCreate.
                            JSONObject object = jsonObject.getJSONObject("approvedataResult");
                            String str = object.getString("Response");
                            if (str.equals("Success")){
                                d.a_2 alertDialogBuilder = new d.a_2(UserApproval.this);
                                alertDialogBuilder.b("Successfully Approved !");
                                alertDialogBuilder.a(false);
                                alertDialogBuilder.a("Ok",new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                // if this button is clicked, close
                                                // current activity
                                                dialog.cancel();
                                                Intent mainIntent = new Intent(UserApproval.this,MainActivity.class);
                                                // CLEAR_TASK together with NEW_TASK drops every
                                                // activity in the task, so MainActivity starts fresh
                                                // and this screen is finished.
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                UserApproval.this.startActivity(mainIntent);
                                                UserApproval.this.finish();
                                            }
                                        });
                                d alertDialog = alertDialogBuilder.a();
                                alertDialog.show();
                            }
                            else {
                                Toast.makeText(UserApproval.this,"Something went wrong!",Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(UserApproval.this,"Something went wrong!",Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressBar.setVisibility(View.GONE);
                        approveButton.setVisibility(View.VISIBLE);
                        helper.showNetworkError(getApplicationContext(), error);
                    }
                }
        ){
            @Override
            public String getBodyContentType() {
                // On Android, String.getBytes() in getBody defaults to UTF-8, which matches the
                // charset declared here.
                return "application/json; charset=utf-8";
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // The header value is the Base64 of a fixed user:password string; NO_WRAP keeps
                // the encoding on one line, because a line break would break the HTTP header.
                headers.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                return headers;
            }
            @Override
            public byte[] getBody() {
                // The server keys differ from the parameter names: userid goes out as "uid" and
                // receiverId as "receiverid". Every value is sent as a JSON string, amt included.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("id", id);
                hashMap.put("amt", amt);
                hashMap.put("uid", userid);
                hashMap.put("level", level);
                hashMap.put("receiverid", receiverId);
                return new JSONObject(hashMap).toString().getBytes();
            }
        };
        // Raises the initial timeout to 30000 ms while keeping Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }
}
