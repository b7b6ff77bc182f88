/*
 * Shows the current user's direct income records of one type as a list and, on rows of the Pending
 * type, lets the user approve a record. onCreateView builds the view and sends a GET with the
 * stored user id and the "type_fragment" argument. The JSON reply is parsed into string maps keyed
 * by the JSON names, and those maps feed SentAdapter, which binds each row and handles the approve
 * and slip-view clicks. An approval POSTs that row's values and, on Success, restarts the hosting
 * activity so the list is fetched again. The adapter reads the fragment's progressBar, currency
 * and fragmentType, so onCreateView must run before any row is bound.
 */
package com.DaldeFen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the views and parsed rows in fields so that the Volley callbacks and the inner adapter can
 * still reach them after onCreateView has returned.
 */
public final class DirectIncomeFragment extends android.support.v4.app.f {
    TextView messageView;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Holds every parsed row in response order. This same list object is handed to SentAdapter, so
     * clearing or refilling it also changes what the adapter shows.
     */
    ArrayList<HashMap<String, String>> allItems = new ArrayList<>();
    /**
     * These twelve lists group rows by their leveltype text, 1 to 12. Each row also stays in
     * allItems, and a row whose level is outside 1 to 12 lands only in allItems.
     */
    ArrayList<HashMap<String, String>> level1Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level2Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level3Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level4Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level5Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level6Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level7Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level8Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level9Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level10Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level11Items = new ArrayList<>();
    ArrayList<HashMap<String, String>> level12Items = new ArrayList<>();

    /**
     * userId comes from the session store and fragmentType from the fragment arguments. Both are
     * joined into the request URL, and fragmentType also decides whether rows show the approve
     * button.
     */
    String userId, fragmentType;
    /**
     * This text is prefixed to every amount shown in a row.
     */
    String currency;

    AppUtils appUtils;
    SessionManager prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sent, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.sentRecycler);
        messageView = (TextView) view.findViewById(R.id.msg);
        progressBar = (ProgressBar) view.findViewById(R.id.sent_progress);
        currency = getResources().getString(R.string.Rs);
        appUtils = new AppUtils();
        prefs = new SessionManager(getActivity());
        // If the session holds no id this is null, and string joining then puts the text null into
        // that part of the URL.
        userId = prefs.prefs.getString("id", null);
        // Tells the RecyclerView that its own size doesn't depend on its contents, so row changes
        // don't force a relayout of the list's bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        try {
            // If no arguments were set, getArguments returns null and this line throws. The catch
            // then leaves fragmentType null.
            fragmentType = getArguments().getString("type_fragment");
        } catch (Exception e) {
            e.getMessage();
        }

        // The bar stays up until either callback hides it. Volley sends the request off the main
        // thread and delivers both callbacks back on it, so the callbacks may touch views.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setClickable(false);

        // For example, user 42 with type Pending requests the path getdirectdata/42/Pending.
        String url = "https://api.example/rc.svc/rest/getdirectdata/" + userId + "/" + fragmentType;

        // 0 = GET
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // The reply must be a JSON array of objects, or this throws and the
                            // catch below ignores it. An empty array makes getJSONObject(0) throw,
                            // so neither the message view nor the list changes.
                            JSONArray jsonArray = new JSONArray(response);
                            // The server marks an empty result with a first object whose ID is the
                            // text No Data Available, compared ignoring case. That case shows the
                            // message view and hides the list.
                            if (jsonArray.getJSONObject(0).getString("ID").equalsIgnoreCase("No Data Available")) {

                                messageView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                // a view made again keeps this fragment's lists: fill them afresh
                                for (ArrayList<HashMap<String, String>> list : Arrays.asList(allItems, level1Items, level2Items,
                                        level3Items, level4Items, level5Items, level6Items, level7Items, level8Items,
                                        level9Items, level10Items, level11Items, level12Items)) {
                                    list.clear();
                                }
                                // Each object must carry all ten keys read below. A missing key
                                // throws and stops the loop, so no adapter is set, though rows
                                // added before it stay in the lists.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject directObject = jsonArray.getJSONObject(i);
                                    // Values pass through the appUtils fields on their way into
                                    // the map. Those field names don't match the JSON keys, but
                                    // each map entry is stored under its JSON key, and the adapter
                                    // reads it by that key.
                                    appUtils.ref = directObject.getString("ID");
                                    appUtils.title = directObject.getString("receiverid");
                                    appUtils.category = directObject.getString("amount");
                                    // getInt drops any fraction, so an amount of 250.5 is stored
                                    // and shown as 250, while appUtils.category keeps the raw
                                    // text. A non-numeric amount throws.
                                    int amt = directObject.getInt("amount");
                                    appUtils.reference = directObject.getString("accno");
                                    appUtils.receiverId = directObject.getString("path");
                                    appUtils.body = directObject.getString("senderid");
                                    appUtils.status = directObject.getString("senderdate");
                                    appUtils.note = directObject.getString("receiverstatus");
                                    // The server's leveltype is stored in the map under level and
                                    // is sent back unchanged when the row is approved.
                                    String level = directObject.getString("leveltype");

                                    HashMap<String, String> sentItem = new HashMap<>();
                                    sentItem.put("receiverid", appUtils.title);
                                    sentItem.put("ID", appUtils.ref);
                                    sentItem.put("amount", String.valueOf(amt));
                                    sentItem.put("accno", appUtils.reference);
                                    sentItem.put("path", appUtils.receiverId);
                                    sentItem.put("level", level);
                                    sentItem.put("senderdate", appUtils.status);
                                    sentItem.put("senderid", appUtils.body);
                                    sentItem.put("receiverstatus", appUtils.note);

                                    // Sort the item into the list of its level
                                    if (level.equalsIgnoreCase("1")) {
                                        level1Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("2")) {
                                        level2Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("3")) {
                                        level3Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("4")) {
                                        level4Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("5")) {
                                        level5Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("6")) {
                                        level6Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("7")) {
                                        level7Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("8")) {
                                        level8Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("9")) {
                                        level9Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("10")) {
                                        level10Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("11")) {
                                        level11Items.add(sentItem);
                                    } else if (level.equalsIgnoreCase("12")) {
                                        level12Items.add(sentItem);
                                    }
                                    // Every row is added here whatever its level, and only this
                                    // list reaches the adapter.
                                    allItems.add(sentItem);
                                }
                                level2Items.toString();
                                // A new adapter is set after every successful load. It shares
                                // allItems rather than copying it.
                                RecyclerView.Adapter sentAdapter = new SentAdapter(getActivity(), allItems);
                                recyclerView.setAdapter(sentAdapter);
                                sentAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed or timed-out load only hides the bar and reports the error. The
                        // list keeps whatever it showed before.
                        progressBar.setVisibility(View.INVISIBLE);
                        AppUtils.showNetworkError(getActivity(), error);

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // Every request carries Basic auth: the user and password joined by a colon, then
                // Base64 encoded. NO_WRAP stops the encoder from appending a line break, which
                // would corrupt the header value.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                String credentials = "USERNAME:PASSWORD";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;

            }


        };
        // Allows 50 s per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared queue sends the request asynchronously. onCreateView returns the view at
        // once, before any reply arrives.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);

        return view;
    }


    /**
     * Binds the rows of the list it is given and handles each row's approve and slip clicks. As an
     * inner class it reads the fragment's currency, fragmentType and progressBar directly.
     */
    public final class SentAdapter extends RecyclerView.Adapter {
        ArrayList<HashMap<String, String>> items;

        private Context context;

        /**
         * The context is used to inflate rows. The list is kept by reference, not copied.
         */
        public SentAdapter(Context context, ArrayList<HashMap<String, String>> items) {

            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater inflater = LayoutInflater.from(context);
            Fresco.initialize(context);
            View v = inflater.inflate(R.layout.direct_income_item, viewGroup, false);
            return new SentViewHolder(v);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            SentViewHolder holder = (SentViewHolder) viewHolder;

            // recvIdView shows the sender id (the senderid key), whatever its name suggests.
            holder.recvIdView.setText(items.get(i).get("senderid"));

            // The currency text is followed directly by the amount with no space, so a currency
            // text X and amount 500 show X500.
            String amt = currency + items.get(i).get("amount");
            holder.amountView.setText(amt);

            // Only the Pending type shows the button (compared ignoring case). INVISIBLE rather
            // than GONE keeps the button's space, so rows keep the same layout across types.
            if (fragmentType.equalsIgnoreCase("Pending")) {

                holder.approveButton.setVisibility(View.VISIBLE);
            } else {
                holder.approveButton.setVisibility(View.INVISIBLE);
            }
            try {
                String date = items.get(i).get("senderdate");
                // Keeps the part before the first T of an ISO timestamp, so YYYY-MM-DDThh:mm:ss
                // shows YYYY-MM-DD. A value without T makes indexOf return -1 and substring throw,
                // and a null value also throws. Either way the catch skips setting the date for
                // that row.
                int pos = date.indexOf("T");
                date = date.substring(0, pos);
                holder.senderDateView.setText(date);
            } catch (Exception e) {
            }

            holder.accNoView.setText(items.get(i).get("accno"));
            holder.statusView.setText(items.get(i).get("receiverstatus"));
            // ORs the underline flag into the existing paint flags, so other flags such as
            // antialiasing are kept.
            holder.viewSlipView.setPaintFlags(holder.viewSlipView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Both listeners capture the position the row was bound at and read the map stored at
            // that index.
            final int finalI = i;
            holder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.get(finalI).get("senderdate");

                    // getString turns a JSON null into the text null. So a row with no sender date
                    // only shows a toast, and no approval is sent.
                    if (items.get(finalI).get("senderdate").equalsIgnoreCase("null")) {
                        Toast.makeText(getActivity(), "Wait for Sender Response!", Toast.LENGTH_LONG).show();
                    } else {

                        final AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getActivity());
                        confirmBuilder.setTitle("Warning");
                        confirmBuilder.setMessage("Do you really want to continue");

                        // Back and outside taps can't dismiss this dialog; only Yes or No closes
                        // it.
                        confirmBuilder.setCancelable(false);
                        confirmBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();

                                // These values are read when Yes is tapped, from the same row map
                                // the list shows.
                                String transactionId = items.get(finalI).get("ID");
                                final String senderId = items.get(finalI).get("senderid");
                                final String level = items.get(finalI).get("level");
                                final String receiverId = items.get(finalI).get("receiverid");
                                final String amount = items.get(finalI).get("amount");
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setClickable(false);
                                String url = "https://api.example/rc.svc/rest/approvedata";

                                // 1 = POST
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                progressBar.setVisibility(View.GONE);
                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    // Expects a body like
                                                    // {"approvedataResult":{"Response":"Success"}}. Only
                                                    // that exact, case-sensitive text counts as
                                                    // approved; any other value, or a body that can't be
                                                    // parsed, shows the generic toast.
                                                    String approvedataResult = object.getJSONObject("approvedataResult").getString("Response");
                                                    if (approvedataResult.equals("Success")) {

                                                        AlertDialog.Builder successbuilder = new AlertDialog.Builder(getActivity());
                                                        successbuilder.setMessage("Successfully Approved !");

                                                        successbuilder.setCancelable(false);
                                                        successbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                // Reload the screen
                                                                Intent intent = getActivity().getIntent();
                                                                // Starting the activity again with its own intent
                                                                // and then finishing it rebuilds this fragment, so
                                                                // the list is loaded again from the server.
                                                                startActivity(intent);
                                                                getActivity().finish();

                                                            }
                                                        });

                                                        AlertDialog successAlert = successbuilder.create();
                                                        successAlert.show();

                                                    } else {
                                                        Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_LONG).show();

                                                    }

                                                } catch (Exception e) {
                                                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                progressBar.setVisibility(View.GONE);
                                                // A network failure or timeout leaves the row as it
                                                // was, so approve can be tapped again.
                                                AppUtils.showNetworkError(getActivity(), error);
                                            }
                                        }) {

                                    @Override
                                    public String getBodyContentType() {
                                        // Declares the body built by getBody as UTF-8 JSON.
                                        return "application/json; charset=utf-8";
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> headers = new HashMap<>();
                                        headers.put("Content-Type", "application/json");
                                        String credentials = "USERNAME:PASSWORD";
                                        String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                                        headers.put("Authorization", auth);
                                        return headers;
                                    }

                                    @Override
                                    public byte[] getBody() {
                                        // The body is a flat JSON object of strings: id is the
                                        // transaction ID, amt the amount, uid the sender id, plus
                                        // level and receiverid. A HashMap feeds it, so the key
                                        // order isn't fixed; for example
                                        // {"amt":"500","id":"7","level":"2","uid":"S1","receiverid":"R1"}.
                                        Map<String, String> params = new HashMap<>();

                                        params.put("id", transactionId);
                                        params.put("amt", amount);
                                        params.put("uid", senderId);
                                        params.put("level", level);
                                        params.put("receiverid", receiverId);

                                        return new JSONObject(params).toString().getBytes();
                                    }

                                };
                                // Allows 30 s per attempt, shorter than the 50 s used for the list
                                // load.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);

                            }
                        });
                        confirmBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog confirmAlert = confirmBuilder.create();
                        confirmAlert.show();
                    }


                }
            });

            holder.viewSlipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog imgdialog = new Dialog(getActivity());
                    // requestFeature must come before setContentView, because Android refuses
                    // window features once content has been added.
                    imgdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    imgdialog.setContentView(getLayoutInflater().inflate(R.layout.slipimg_layout, null));


                    imgdialog.findViewById(R.id.img);
                    PhotoView photoView = (PhotoView) imgdialog.findViewById(R.id.photo_view);
                    ImageView ok = (ImageView) imgdialog.findViewById(R.id.ok);
                    try {
                        // Glide loads the row's path text as the image source into the zoomable
                        // PhotoView asynchronously. The dialog is shown right away while the image
                        // loads.
                        Glide.with(getActivity()).load(items.get(finalI).get("path")).into(photoView);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    imgdialog.show();
                    // Besides this ok image, back or an outside tap also closes the dialog, since
                    // it stays cancelable.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imgdialog.dismiss();
                        }
                    });
                }
            });


        }

        /**
         * Looks up the row's views once per holder, so each bind reuses them instead of searching
         * again.
         */
        final class SentViewHolder extends RecyclerView.ViewHolder {
            TextView recvIdView;
            TextView amountView;
            Button approveButton;
            TextView statusView;
            TextView accNoView;
            TextView senderDateView;
            TextView viewSlipView;

            public SentViewHolder(View itemView) {
                super(itemView);

                recvIdView = (TextView) itemView.findViewById(R.id.recv_id);

                senderDateView = (TextView) itemView.findViewById(R.id.senderDT);
                amountView = (TextView) itemView.findViewById(R.id.amt);
                accNoView = (TextView) itemView.findViewById(R.id.accno);
                viewSlipView = (TextView) itemView.findViewById(R.id.viewSlip);
                statusView = (TextView) itemView.findViewById(R.id.status);
                approveButton = (Button) itemView.findViewById(R.id.approve);


            }
        }

    }

}
