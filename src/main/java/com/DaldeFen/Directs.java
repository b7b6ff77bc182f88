/*
 * Loads a list of entries for the signed-in user from a REST endpoint and shows each one as a row
 * in a table. onCreate sets up the views, reads the user id from the session preferences, shows
 * the progress bar and queues a Volley GET request. When the response arrives, the listener hides
 * the progress bar and parses a JSON array. If the first entry's name is the "No Data Available"
 * marker, it shows the message view; otherwise it adds one five-cell row per entry to tableMain.
 * The error listener hides the progress bar and passes the error to AppUtils.showNetworkError.
 */
package com.DaldeFen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Directs extends android.support.v7.app.e {

    /**
     * Made visible just before the request is queued and hidden again in both the success and the
     * error callback.
     */
    ProgressBar progressBar;

    SessionManager sessionManager;
    /**
     * Read from the preferences key "id" with a null default; string concatenation turns a null id
     * into the text "null" in the request path.
     */
    String userId;
    AppUtils errorHandler;
    Toolbar toolbar;
    TextView messageView;
    ScrollView scrollView;
    TableLayout tableMain;
    /**
     * One LayoutParams instance is shared by every row, giving each row a 10 pixel top and bottom
     * margin.
     */
    TableLayout.LayoutParams rowParams;
    /**
     * Loaded once in onCreate and applied to every cell that the response callback creates.
     */
    Typeface typeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directs);


        tableMain = (TableLayout) findViewById(R.id.table_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.directs_progress);
        messageView = (TextView) findViewById(R.id.msg);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        // Any exception from the toolbar setup is caught here, so the rest of onCreate still runs
        // and the request is still sent.
        try {
            a(toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("My Directs");
            // Tapping navigation finishes this activity, returning to whatever is below it on the
            // back stack.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception exc) {
                        exc.getMessage();
                    }

                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }


        // Both typeface and rowParams are read inside the response callback, so they are set up
        // before the request is queued.
        typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.font);
        rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 10, 0, 10);


        errorHandler = new AppUtils();
        sessionManager = new SessionManager(getApplicationContext());
        // Reads the raw preferences object of SessionManager directly rather than going through a
        // getter.
        userId = sessionManager.prefs.getString("id", null);


        final String userid = userId;
        // Stays visible until one of the two listeners below runs.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setClickable(false);
        final String url = "https://test.service.example/rc.svc/rest/getdirects/" + userid;


        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String output) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // The body must be a JSON array of objects, each with name, uid,
                            // datetime and accountstatus keys.
                            JSONArray jsonArray = new JSONArray(output);
                            // Only the first element is checked for the marker; an empty array
                            // makes getJSONObject(0) throw, the outer catch takes it, and the
                            // message and scroll views keep their layout visibility.
                            String nameCheck = jsonArray.getJSONObject(0).getString("name");
                            // The comparison ignores case, so "no data available" also counts as
                            // the marker and no rows are built.
                            if (nameCheck.equalsIgnoreCase("No Data Available")){
                                messageView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                            }else{
                                messageView.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                            // Declared outside the loop and overwritten for each entry before it
                            // is used.
                            String dateTime = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getString throws if a key is missing, which ends the loop in
                                    // the outer catch; rows already added stay in the table.
                                    String name = jsonObject.getString("name");
                                    String uid = jsonObject.getString("uid");
                                    String datetime = jsonObject.getString("datetime");
                                    String accountstatus = jsonObject.getString("accountstatus");
                                    try {
                                        // Keeps the text before the first "T", so
                                        // "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD"; with no "T",
                                        // indexOf returns -1, substring throws, and the catch
                                        // keeps the whole string.
                                        dateTime = datetime.substring(0, datetime.indexOf("T"));
                                    }catch(Exception exe){
                                        dateTime = datetime;
                                    }
                                    // Serial numbers start at 1, so entry i = 0 is shown as 1.
                                    int serialNum = i+1;
                                    // Each row gets five cells in this order: serial number, uid,
                                    // name, date, account status.
                                    TableRow row = new TableRow(getApplicationContext());
                                    row.setLayoutParams(rowParams);
                                    row.setBackgroundResource(R.drawable.table_row_border);
                                    TextView serial = new TextView(getApplicationContext());
                                    serial.setText(String.valueOf(serialNum));
                                    serial.setTextSize(16);
                                    serial.setTypeface(typeface);
                                    // These 100 by 100 pixel params with 15 pixel margins are
                                    // reused for all five cells, so every cell has the same fixed
                                    // size.
                                    TableRow.LayoutParams serialParams = new TableRow.LayoutParams(100,100);
                                    serialParams.setMargins(15,15,15,15);
                                    serial.setPadding(10, 10, 10, 10);
                                    serial.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                                    serial.setGravity(Gravity.CENTER);
                                    serial.setBackgroundResource(R.drawable.textview_grey_border);
                                    row.addView(serial,serialParams);
                                    // This local TextView hides the userId field inside the loop;
                                    // it shows the entry's uid.
                                    TextView userId = new TextView(getApplicationContext());
                                    userId.setText(uid);
                                    userId.setTextSize(16);
                                    userId.setTypeface(typeface);
                                    userId.setPadding(10, 10, 10, 10);
                                    userId.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                                    userId.setGravity(Gravity.CENTER);
                                    userId.setBackgroundResource(R.drawable.textview_grey_border);
                                    row.addView(userId,serialParams);
                                    TextView userName = new TextView(getApplicationContext());
                                    userName.setText(name);
                                    userName.setTextSize(16);
                                    userName.setTypeface(typeface);
                                    // Because the cell is only 100 pixels wide, a long name is
                                    // kept on one line and cut off with an ellipsis at the end.
                                    userName.setSingleLine();
                                    userName.setEllipsize(TextUtils.TruncateAt.END);
                                    userName.setPadding(10, 10, 10, 10);
                                    userName.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                                    userName.setGravity(Gravity.CENTER);
                                    userName.setBackgroundResource(R.drawable.textview_grey_border);
                                    row.addView(userName,serialParams);
                                    TextView date = new TextView(getApplicationContext());
                                    date.setText(dateTime);
                                    date.setTextSize(16);
                                    date.setTypeface(typeface);
                                    date.setPadding(10, 10, 10, 10);
                                    date.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                                    date.setGravity(Gravity.CENTER);
                                    date.setBackgroundResource(R.drawable.textview_grey_border);
                                    row.addView(date,serialParams);
                                    TextView accountStatus = new TextView(getApplicationContext());
                                    accountStatus.setText(accountstatus);
                                    accountStatus.setTextSize(16);
                                    accountStatus.setTypeface(typeface);
                                    accountStatus.setPadding(10, 10, 10, 10);
                                    accountStatus.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                                    accountStatus.setGravity(Gravity.CENTER);
                                    accountStatus.setBackgroundResource(R.drawable.textview_grey_border);
                                    row.addView(accountStatus,serialParams);
                                    // Add the TableRow to the TableLayout.
                                    tableMain.addView(row);
                                }
                            }
                        } catch (Exception ee) {

                    }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure only the progress bar changes; the message and scroll views
                        // keep their layout visibility.
                        progressBar.setVisibility(View.INVISIBLE);
                        AppUtils.showNetworkError(getApplicationContext(), volleyError);

                    }
                }
        ) {

            // Sends a JSON content type and a Basic Authorization header built from a fixed
            // credentials string, Base64 encoded with NO_WRAP so no line break ends up inside the
            // header value.
            @Override
            public Map<String, String> getHeaders() {

                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", auth);
                return params;

            }

        };
        // Allows 50000 ms for the first attempt and uses Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // onCreate returns right after this; the listeners above run later, when the queue
        // delivers the response or the error.
        VolleySingleton.getInstance(this).getRequestQueue().add(stringRequest);

    }


}
