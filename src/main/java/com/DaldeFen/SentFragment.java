/*
 * Loads the current user's sent records from the server each time the view is built and shows them
 * in a list that a spinner can narrow to one pool. Method a inflates the layout, sends one
 * authenticated GET through Volley and installs the spinner listener. The response listener later
 * parses the JSON array into string maps, files each map into sentList and into one of twelve
 * level lists by its leveltype, and shows sentList. The spinner listener only reads those lists,
 * so a pool picked before the response arrives finds its list empty. ReportAdapter binds one map
 * per row and opens the row's slip image in a dialog when tapped.
 */
package com.DaldeFen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list fields below are written by the network response and read by the spinner listener, and
 * a creates both of them.
 */
public final class SentFragment extends f{
    RecyclerView sentRecycler;
    TextView msgText;
    ProgressBar progressBar;
    SessionManager session;
    AppUtils details;
    String currency;
    /**
     * Holds every parsed record in response order; it is shown when the response arrives and for
     * spinner items that match no pool name.
     */
    ArrayList<HashMap<String, String>> sentList = new ArrayList<>();
    /**
     * There are twelve per-level lists, filled by leveltype: odd values go to a Level1 list and
     * even values to a Level2 list, and the letter advances every two values, so 1 and 2 feed A
     * and 11 and 12 feed F. Each map here is the same object that sentList also holds.
     */
    ArrayList<HashMap<String, String>> Level1A = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level2A = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level1B = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level2B = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level1C = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level2C = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level1D = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level2D = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level1E = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level2E = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level1F = new ArrayList<>();
    ArrayList<HashMap<String, String>> Level2F = new ArrayList<>();
    /**
     * selectedPool holds the text of the chosen spinner item and is read only inside the listener.
     */
    String userId,selectedPool;
    Spinner levelSpinner;

    /**
     * Builds the view, starts the request and wires the spinner, then returns before any data
     * arrives. The lists therefore start empty and are filled later, when Volley delivers the
     * response on the main thread.
     */
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sent, container, false);

        sentRecycler = (RecyclerView) v.findViewById(R.id.sentRecycler);
        msgText = (TextView) v.findViewById(R.id.msg);
        progressBar = (ProgressBar) v.findViewById(R.id.sent_progress);
        levelSpinner= (Spinner) v.findViewById(R.id.level_spinner);
        // Text from the Rs string resource, which the adapter puts in front of each row's amount.
        currency = j().getString(R.string.Rs);

        details = new AppUtils();
        session = new SessionManager(i());

        // If the session preferences have no id key, this is null and the URL below ends in the
        // text null.
        userId = session.prefs.getString("id", null);

        // Tells the RecyclerView that adapter changes never change its own size, so swapping
        // adapters does not force it to lay itself out again.
        sentRecycler.setHasFixedSize(true);
        sentRecycler.setLayoutManager(new LinearLayoutManager(i()));
        // Stays visible until one of the two request listeners hides it; spinner changes never
        // show it again.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setClickable(false);

        // One GET per view creation, with the user id as the last path segment.
        String url = "https://server.example/rc.svc/rest/getsenddata/" + userId;


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                // Hidden first, so it goes away even when parsing below fails.
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    // The response must be a JSON array. A parse error, an empty array (at index 0
                    // below) or a missing key in any element ends in the catch before an adapter
                    // is set, so the lists may hold only the elements read so far.
                    JSONArray array = new JSONArray(response);
                    // A first element whose ID equals this text, ignoring case, means there are no
                    // records, and then only the message is shown.
                    if (array.getJSONObject(0).getString("ID").equalsIgnoreCase("No Data Available")) {
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    } else {
                        // a view made again keeps this fragment's lists: fill them afresh
                        for (ArrayList<HashMap<String, String>> list : Arrays.asList(sentList, Level1A, Level2A, Level1B,
                                Level2B, Level1C, Level2C, Level1D, Level2D, Level1E, Level2E, Level1F, Level2F)) {
                            list.clear();
                        }
                        // Each element must carry all seven keys read below, because getString
                        // throws when one is missing.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            // details is one scratch object that is overwritten for every element.
                            // Its values go into a fresh map at once, so later elements never
                            // change earlier rows.
                            details.title = object.getString("receiverid");
                            details.category= object.getString("amount");
                            details.reference = object.getString("accno");
                            details.receiverId = object.getString("path");
                            details.status = object.getString("senderdate");
                            details.note = object.getString("receiverstatus");
                            // leveltype is compared as text, so a value such as 07 matches no
                            // branch.
                            String levelKey = object.getString("leveltype");

                            // The keys repeat the JSON names because ReportAdapter reads each row
                            // back by these same keys.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("receiverid", details.title);
                            hashMap.put("amount", details.category);
                            hashMap.put("accno", details.reference);
                            hashMap.put("path", details.receiverId);
                            hashMap.put("senderdate", details.status);
                            hashMap.put("receiverstatus", details.note);
                            // Worked case: leveltype 7 goes to Level1D, which the spinner shows
                            // for Pool D-1. A value outside 1 to 12 lands only in sentList.
                            if (levelKey.equalsIgnoreCase("1")) {
                                    Level1A.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("2")) {
                                    Level2A.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("3")) {
                                    Level1B.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("4")) {
                                    Level2B.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("5")) {
                                    Level1C.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("6")) {
                                    Level2C.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("7")) {
                                    Level1D.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("8")) {
                                    Level2D.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("9")) {
                                    Level1E.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("10")) {
                                    Level2E.add(hashMap);
                            }  else if (levelKey.equalsIgnoreCase("11")) {
                                    Level1F.add(hashMap);
                            } else if (levelKey.equalsIgnoreCase("12")) {
                                    Level2F.add(hashMap);
                            }

                            // Every record, whatever its level, is also added here.
                            sentList.add(hashMap);
                        }

                        // Shows all records whatever the spinner currently shows, because
                        // selectedPool is not checked here.
                        ReportAdapter adapter = new ReportAdapter(i(), sentList);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // The lists and the message and recycler views stay as they were; only the
                // progress bar hides, and the error is passed to AppUtils.showNetworkError.
                progressBar.setVisibility(View.INVISIBLE);
                AppUtils.showNetworkError(i(), error);
            }
        }) {
            @Override
            public final Map<String, String> getHeaders() {
                // These headers go with every attempt, retries included; the Basic auth value is
                // built by Base64-encoding the credentials string.
                Map<String, String> params = new HashMap<String, String>();
                String creds = "<username>:<password>";
                // NO_WRAP keeps the encoded value on one line; a line break inside a header value
                // would split the header.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };
        // Sets a 50000 ms initial timeout with Volley's default retry count and backoff
        // multiplier, so each retry waits longer than the one before.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queues the request asynchronously; a returns without waiting for it.
        VolleySingleton.getInstance(i()).getRequestQueue().add(stringRequest);

        // Each selection builds a new adapter from the list for that pool name. Those lists are
        // filled only by the response, so a choice made before it arrives shows the message
        // instead.
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Matched by the item's text, ignoring case, so the spinner's entries must spell
                // these pool names exactly, apart from case.
                selectedPool = parent.getItemAtPosition(pos).toString();
                if (selectedPool.equalsIgnoreCase("Pool A-1")){
                   // For an empty pool the message shows and the list hides; otherwise the
                   // reverse, with a new adapter over the pool's own list rather than a copy.
                   if (Level1A.isEmpty()){
                       msgText.setVisibility(View.VISIBLE);
                       sentRecycler.setVisibility(View.GONE);
                   }else {
                       msgText.setVisibility(View.GONE);
                       sentRecycler.setVisibility(View.VISIBLE);
                       ReportAdapter adapter = new ReportAdapter(i(), Level1A);
                       sentRecycler.setAdapter(adapter);
                       adapter.notifyDataSetChanged();
                   }
                }else if (selectedPool.equalsIgnoreCase("Pool A-2")){
                    if (Level2A.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level2A);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool B-1")){
                    if (Level1B.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level1B);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool B-2")){
                    // The same pattern repeats for each pool: B-2 shows the records with leveltype
                    // 4.
                    if (Level2B.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level2B);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool C-1")){
                    if (Level1C.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level1C);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool C-2")){
                    if (Level2C.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level2C);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool D-1")){
                    if (Level1D.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level1D);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool D-2")){
                    if (Level2D.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level2D);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool E-1")){
                    if (Level1E.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level1E);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool E-2")){
                    if (Level2E.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level2E);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool F-1")){
                    // Pool F-1 and Pool F-2 show the records with leveltype 11 and 12.
                    if (Level1F.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level1F);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (selectedPool.equalsIgnoreCase("Pool F-2")){
                    if (Level2F.isEmpty()){
                        msgText.setVisibility(View.VISIBLE);
                        sentRecycler.setVisibility(View.GONE);
                    }else {
                        msgText.setVisibility(View.GONE);
                        sentRecycler.setVisibility(View.VISIBLE);
                        ReportAdapter adapter = new ReportAdapter(i(), Level2F);
                        sentRecycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else if (!sentList.isEmpty()) {
                    msgText.setVisibility(View.GONE);
                    sentRecycler.setVisibility(View.VISIBLE);
                    ReportAdapter adapter = new ReportAdapter(i(), sentList);
                    sentRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            // Clearing the selection changes nothing, so the last list shown stays on screen.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return v;
    }

    /**
     * Holds the caller's list by reference, so the response's clear and refill change what
     * getItemCount and binding see for any adapter already built on that list.
     */
    public final class ReportAdapter extends RecyclerView.Adapter {
        ArrayList<HashMap<String, String>> items;
        private Context context;

        public ReportAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one report_item row per holder, and onBindViewHolder fills it later.
            LayoutInflater inflater = LayoutInflater.from(context);

            Fresco.initialize(context);
            View view = inflater.inflate(R.layout.report_item, parent, false);

            return new ReportViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Holders here come only from onCreateViewHolder, which always returns a
            // ReportViewHolder, so this cast holds.
            ReportViewHolder holder = (ReportViewHolder) viewHolder;

            holder.receiverId.setText(items.get(position).get("receiverid"));
            // A missing amount key gives the currency text followed by null, through string
            // concatenation.
            String amount = currency + items.get(position).get("amount");
            holder.amount.setText(amount);
            try {
                String date = items.get(position).get("senderdate");
                // Keeps the text before the first T, so abcTdef shows abc. With no T, indexOf
                // gives -1 and substring throws, as it also does for a null value; the catch then
                // shows the raw value.
                String parsedDate = date.substring(0, date.indexOf("T"));
                holder.senderDate.setText(parsedDate);
            } catch (Exception e) {
                holder.senderDate.setText(items.get(position).get("senderdate"));
            }
            holder.accNo.setText(items.get(position).get("accno"));
            holder.status.setText(items.get(position).get("receiverstatus"));
            // ORs in the underline flag so the paint flags the text already has are kept.
            holder.viewSlip.setPaintFlags(holder.viewSlip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // position is captured at bind time, so the dialog opens the slip for that row's path.
            holder.viewSlip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(SentFragment.this.i());
                    // Must come before setContentView, because window features cannot be requested
                    // once content has been added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(SentFragment.this.m().inflate(R.layout.slipimg_layout, null));
                    dialog.findViewById(R.id.img);
                    PhotoView photoView = (PhotoView) dialog.findViewById(R.id.photo_view);
                    ImageView okButton = (ImageView) dialog.findViewById(R.id.ok);

                    try {
                        // Loads the row's path value into the zoomable PhotoView; if starting the
                        // load throws, the dialog still opens without an image.
                        Glide.with(SentFragment.this.i()).load(items.get(position).get("path")).into(photoView);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // The OK image only dismisses this dialog and refreshes nothing else.
                    dialog.show();
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        /**
         * Looks up the six row TextViews once per inflated row, so binding reuses them instead of
         * searching the view tree again.
         */
        final class ReportViewHolder extends RecyclerView.ViewHolder {
            TextView receiverId, amount, accNo, status, viewSlip, senderDate;

            public ReportViewHolder(View itemView) {
                super(itemView);
                receiverId = (TextView) itemView.findViewById(R.id.recv_id);
                senderDate = (TextView) itemView.findViewById(R.id.senderDT);
                amount = (TextView) itemView.findViewById(R.id.amt);
                accNo = (TextView) itemView.findViewById(R.id.accno);
                viewSlip = (TextView) itemView.findViewById(R.id.viewSlip);
                status = (TextView) itemView.findViewById(R.id.status);
            }
        }
    }
}
