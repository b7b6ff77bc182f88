/*
 * Shows the signed-in user's received records in a list, filtered by a pool spinner. When the view
 * is created it reads the user id from the SessionManager prefs and queues a ReceivedRequest. That
 * request's ReceivedResponseListener refills allReports and the twelve pool lists held here and
 * shows allReports. Its ReceivedErrorListener hides the progress bar and reports the error. Each
 * spinner selection then sets a new ReportAdapter over the matching list, or shows the message
 * view when that list is empty. ReportAdapter binds one record map per row, and tapping a row's
 * slip text opens a dialog that loads the record's "path" image.
 */
package com.DaldeFen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReceivedFragment extends f {
    /**
     * ReceivedResponseListener replaces this with a new AppUtils for each record, so after a
     * response it holds the last record's values.
     */
    AppUtils appUtils;
    /**
     * Read from the R.string.Rs resource in a() and put in front of every amount shown in a row.
     */
    String currencySymbol;
    SessionManager session;
    /**
     * Comes from the prefs key "id" and is null when that key is absent; string concatenation then
     * ends the request URL with the text "null".
     */
    String userId;

    RecyclerView recyclerView;
    TextView message;
    ProgressBar progressBar;
    Spinner levelSpinner;
    /**
     * The last spinner label seen by the selection listener, kept after each selection.
     */
    String selectedPool;
    /**
     * Holds one AppUtils per parsed record, in the same order as allReports; it is cleared at the
     * start of each non-empty response.
     */
    List<AppUtils> records = new ArrayList();

    /**
     * Every parsed record in response order, including records whose leveltype matches no pool, so
     * its size is at least the sum of the pool lists.
     */
    ArrayList<HashMap<String,String>> allReports = new ArrayList<>();
    /**
     * One list per pool, filled from leveltype "1" (A-1) through "12" (F-2). Each map here is the
     * same object held in allReports, not a copy.
     */
    ArrayList<HashMap<String,String>> poolA1 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolA2 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolB1 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolB2 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolC1 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolC2 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolD1 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolD2 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolE1 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolE2 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolF1 = new ArrayList<>();
    ArrayList<HashMap<String,String>> poolF2 = new ArrayList<>();


    /**
     * Adapter over one list of record maps. It keeps the list reference it is given, so clear() or
     * add() on that list in ReceivedResponseListener changes what getItemCount and
     * onBindViewHolder see.
     */
    public final class ReportAdapter extends RecyclerView.Adapter {
        private Context context;
        ArrayList<HashMap<String, String>> reports;

        /**
         * Caches the six TextViews of one report_item row so that binding does not look them up
         * again.
         */
        final class ReportViewHolder extends RecyclerView.ViewHolder {
            TextView accNo,senderDate;
            TextView amount;
            TextView status;
            TextView recvId;
            TextView viewSlip;
            public ReportViewHolder(View itemView) {
                super(itemView);
                recvId = (TextView)itemView.findViewById(R.id.recv_id);
                senderDate = (TextView)itemView.findViewById(R.id.senderDT);
                amount = (TextView)itemView.findViewById(R.id.amt);
                accNo = (TextView)itemView.findViewById(R.id.accno);
                viewSlip = (TextView)itemView.findViewById(R.id.viewSlip);
                status = (TextView)itemView.findViewById(R.id.status);
            }
        }

        /**
         * The context is used both to inflate rows and to initialise Fresco.
         */
        public ReportAdapter(Context context, ArrayList<HashMap<String, String>> reports) {
            this.context = context;
            this.reports = reports;
        }

        @Override
        public int getItemCount() {
            // Read at call time, so it follows the current size of the shared list.
            return reports.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(context);
            Fresco.initialize(context);
            View view = inflater.inflate(R.layout.report_item,viewGroup,false);
            ReportViewHolder reportHolder = new ReportAdapter.ReportViewHolder(view);
            return reportHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int i) {
            ReportViewHolder reportHolder = (ReportViewHolder)recyclerViewHolder;
            reportHolder.recvId.setText(reports.get(i).get("senderid"));
            reportHolder.amount.setText(currencySymbol+reports.get(i).get("amount"));
            try {
                // Only the text before the first 'T' is shown, which drops any time part. A null
                // value, or one without 'T', throws inside this try, and the date view then shows
                // the value as it is.
                String dt = reports.get(i).get("senderdate");
                // When 'T' is the first character the substring is empty, so the date view is
                // cleared rather than falling back to the raw value.
                String date  = dt.substring(0,dt.indexOf("T"));
                reportHolder.senderDate.setText(date);
            } catch (Exception e) {
                reportHolder.senderDate.setText(reports.get(i).get("senderdate"));
            }
            reportHolder.accNo.setText(reports.get(i).get("accno"));
            reportHolder.status.setText(reports.get(i).get("receiverstatus"));

            // ORing the underline flag into the current flags keeps the other paint flags. It also
            // leaves the result unchanged when a recycled row is bound again.
            reportHolder.viewSlip.setPaintFlags(reportHolder.viewSlip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The final index i is captured at bind time, so a tap opens the slip for the record
            // that was at that position when the row was bound.
            reportHolder.viewSlip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ReceivedFragment.this.i());
                    // The no-title feature has to be requested before setContentView, because
                    // Android rejects feature requests once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    // The layout is inflated with no parent, so its root layout params come from
                    // the dialog window instead.
                    dialog.setContentView(ReceivedFragment.this.m().inflate(R.layout.slipimg_layout, null));
                    ImageView okClose = (ImageView) dialog.findViewById(R.id.ok);
                    PhotoView displayImage = (PhotoView)dialog.findViewById(R.id.photo_view);

                    try {
                        // Loads the record's "path" value into the zoomable PhotoView. Any
                        // exception thrown here is caught and the dialog still opens, with no
                        // image.
                        Glide.with(ReceivedFragment.this.i()).load(reports.get(i).get("path")).into(displayImage);
                    } catch (Exception e) {
                    }
                    dialog.show();
                    // The ok image dismisses only the dialog built for this tap.
                    okClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recvRecycler);
        message = (TextView) view.findViewById(R.id.msg);

        progressBar = (ProgressBar) view.findViewById(R.id.recv_progress);
        levelSpinner = (Spinner) view.findViewById(R.id.level_spinner);

        currencySymbol = j().getString(R.string.Rs);
        appUtils = new AppUtils();
        session = new SessionManager(i());
        // If no "id" is stored this is null, and the request is still sent with that value in the
        // URL.
        userId = session.prefs.getString("id", null);

        // Tells the RecyclerView that adapter changes do not change its own size, which lets it
        // skip a full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(i()));

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setClickable(false);

        String url = "https://test.receipts.example/rc.svc/rest/getreceivedata/" + userId;

        // Both listeners keep this fragment and write directly to its views and list fields, so
        // those fields must already be set before the request is added.
        ReceivedRequest request = new ReceivedRequest(this, url, new ReceivedResponseListener(this), new ReceivedErrorListener(this));

        // The first attempt times out at 50000 ms. With Volley's default retry count of 1 and
        // backoff multiplier of 1, a timed-out attempt is retried once, and the timeout grows to
        // 100000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the shared Volley queue; it completes later and calls one of the two
        // listeners.
        VolleySingleton.getInstance(i()).getRequestQueue().add(request);

        // Labels are compared case-insensitively against "Pool A-1" through "Pool F-2", and any
        // other label shows allReports once it holds records. A pool chosen before the response has filled the lists is
        // still empty, so the message is shown.
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android's Spinner also calls this for its initial item after layout, so the
                // first label is handled before the user picks anything.
                selectedPool = parent.getItemAtPosition(position).toString();

                // Each branch below runs the same steps for its pool. An empty list shows the
                // message and hides the RecyclerView; otherwise a new ReportAdapter is set over
                // that pool's list.
                if (selectedPool.equalsIgnoreCase("Pool A-1")) {
                    if (poolA1.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolA1);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool A-2")) {
                    if (poolA2.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolA2);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool B-1")) {
                    if (poolB1.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolB1);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool B-2")) {
                    if (poolB2.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolB2);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool C-1")) {
                    if (poolC1.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolC1);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool C-2")) {
                    if (poolC2.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolC2);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool D-1")) {
                    if (poolD1.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolD1);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool D-2")) {
                    if (poolD2.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolD2);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool E-1")) {
                    if (poolE1.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolE1);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool E-2")) {
                    if (poolE2.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolE2);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool F-1")) {
                    if (poolF1.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolF1);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (selectedPool.equalsIgnoreCase("Pool F-2")) {
                    if (poolF2.isEmpty()) {
                        message.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), poolF2);
                        recyclerView.setAdapter(recvAdapter);
                        recvAdapter.notifyDataSetChanged();
                    }
                } else if (!allReports.isEmpty()) {
                    message.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    RecyclerView.Adapter recvAdapter = new ReportAdapter(i(), allReports);
                    recyclerView.setAdapter(recvAdapter);
                    recvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }
}
