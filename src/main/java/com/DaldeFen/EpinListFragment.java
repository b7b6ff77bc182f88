/*
 * Shows a user's used or unused pins in a table. a inflates the view, looks up its widgets and
 * shared formatting values, and picks an endpoint from the Flag argument. loadEpins then sends one
 * authenticated GET through the shared Volley queue while a non-cancelable progress dialog is
 * shown. EpinListResponseListener handles the response and reads this fragment's fields directly:
 * dialog, table, message, scroll view, currency, typeface, row parameters and record. All of these
 * must therefore be assigned before loadEpins runs. On a network error the dialog is dismissed and
 * the error goes to showNetworkError.
 */
package com.DaldeFen;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EpinListFragment extends android.support.v4.app.f {
    TableLayout tableMain;
    Typeface typeface;
    TableLayout.LayoutParams rowParams;
    ProgressDialog pdialog;
    SessionManager sessionManager;
    String userId, currency, flag;
    TextView statusText, uidText, messageText;
    AppUtils epinRecord;
    List<AppUtils> epinList = new ArrayList<AppUtils>();
    ArrayList<HashMap<String, String>> epinRows = new ArrayList<>();
    ScrollView scrollView;

    /**
     * Builds the view and starts the load; the view is returned before any response arrives, so
     * the table is filled in later on the response callback.
     */
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_used_epin, container, false);

        try {
            // A failure to read Flag is caught here and leaves flag at whatever it held before.
            flag = q_2.getString("Flag");
        } catch (Exception e) {
            e.getMessage();
        }

        tableMain = (TableLayout) v.findViewById(R.id.table_main);
        messageText = (TextView) v.findViewById(R.id.msg);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView1);
        statusText = (TextView) v.findViewById(R.id.text_status);
        uidText = (TextView) v.findViewById(R.id.uid);
        pdialog = new ProgressDialog(i());
        currency = j().getString(R.string.Rs);
        epinRecord = new AppUtils();
        sessionManager = new SessionManager(i());
        // A missing "id" preference gives null, which string concatenation below turns into the
        // text "null" at the end of the URL.
        userId = sessionManager.prefs.getString("id", null);
        typeface = ResourcesCompat.getFont(i(), R.font.font);
        rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 above and 10 below each row. The same params object is shared
        // by every row the listener builds.
        rowParams.setMargins(0, 10, 0, 10);

        String url = "";
        String listType = "";
        // The match ignores case, so "usedepin" also selects the used list. Any other flag returns
        // the view with no request, leaving the table empty.
        if (flag.equalsIgnoreCase("UsedEpin")) {
            statusText.setVisibility(View.GONE);
            url = "https://backend.example/rc.svc/rest/getusedepindata/" + userId;
            // The listener compares these listType strings with equalsIgnoreCase, so they must
            // stay "used" and "unused".
            listType = "used";
        } else if (flag.equalsIgnoreCase("UnUsedEpin")) {
            statusText.setVisibility(View.VISIBLE);
            url = "https://backend.example/rc.svc/rest/getunusedepindata/" + userId;
            listType = "unused";
        } else return v;

        loadEpins(url, listType);
        return v;
    }

    private void loadEpins(String url, final String listType) {
        pdialog.setMessage("Please Wait...!!");
        pdialog.setCancelable(false);
        // Because the dialog is not cancelable, only the success or error listener closes it; each
        // one calls dismiss first.
        pdialog.show();

        // The success listener gets this fragment so it can write rows into tableMain and toggle
        // the message and scroll views.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new EpinListResponseListener(EpinListFragment.this, listType),
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();
                        epinRecord.showNetworkError(i(), error);
                    }
                }) {

            // Request headers, including Basic authentication
            @Override
            public final Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                // Basic scheme: the user:password text is Base64-encoded. NO_WRAP keeps line
                // breaks out of the header value.
                params.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                return params;
            }
        };

        // 50000 ms is the timeout of the first attempt. Retries use Volley's default count, and
        // each retry's timeout grows by the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue comes from the process-wide VolleySingleton, so this request shares one queue
        // with every other caller.
        VolleySingleton.getInstance(i()).getRequestQueue().add(stringRequest);
    }
}
