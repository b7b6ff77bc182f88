/*
 * Lists the signed-in user's wallet transactions. onCreate reads the user id saved under "id" in
 * the SessionManager preferences and calls getReports, which GETs a JSON array from an endpoint
 * ending in that id. The activity and TransactionAdapter share one ArrayList, so the response
 * handler only appends rows and calls notifyDataSetChanged. A reply whose entries carry "No Data
 * Available" in "wallet" shows the message view instead of the list.
 */
package com.DaldeFen;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletTransactions extends android.support.v7.app.e {
    public WalletTransactions() {
    }

    RecyclerView recyclerView;
    String userId,currency;
    AppUtils helper;
    /**
     * Shared by reference with the adapter, so the additions made here are what the RecyclerView
     * displays.
     */
    ArrayList<JSONObject> transactions = new ArrayList();
    TransactionAdapter adapter;
    SessionManager prefs;
    ProgressBar progressBar;
    TextView messageView;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transactions);
        recyclerView = (RecyclerView) this.findViewById(R.id.report_recycler);
        toolbar = findViewById(R.id.toolbar);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        messageView = (TextView)findViewById(R.id.msg);
        currency=getResources().getString(R.string.Rs);
        try{
            a(toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("Transaction Reports");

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
        this.helper = new AppUtils();
        final Context context = this.getApplicationContext();
        prefs= new SessionManager(context);
        // If no id was saved this is null, and the request URL then ends in the text "null".
        userId = prefs.prefs.getString("id",null);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        this.adapter = new TransactionAdapter(context, this.transactions);
        this.recyclerView.setAdapter(this.adapter);
        getReports(userId);


    }
    public void getReports(String userId){
        final String uid = userId;
        progressBar.setVisibility(View.VISIBLE);
        String post = "https://backend.example/rc.svc/rest/walletransaction/" + uid;
        StringRequest request = new StringRequest(Request.Method.GET, post, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try{
                    // The progress bar is hidden first, inside the try, so it disappears even when
                    // the JSON below fails to parse.
                    progressBar.setVisibility(View.INVISIBLE);
                    JSONArray jsonArray = new JSONArray(response);
                    String wallet= "";
                    // Only the last element's "wallet" value survives the loop, and an element
                    // lacking the key throws JSONException, so nothing is listed. An empty array
                    // leaves wallet as "", which takes the else branch and adds no rows.
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        wallet = jsonObject1.getString("wallet");
                    }

                    if (wallet.equalsIgnoreCase("No Data Available")){
                        messageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        // Rows are appended rather than replacing earlier ones, so a second call
                        // to getReports would list the returned transactions again after the first
                        // set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            transactions.add(jsonObject);

                        }

                        adapter.notifyDataSetChanged();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden; the list and the message view keep their
                // current state while a toast names the error type.
                progressBar.setVisibility(View.INVISIBLE);
                helper.showNetworkError(WalletTransactions.this.getApplicationContext(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
        VolleySingleton.getInstance(this.getApplicationContext()).getRequestQueue().add(request);
    }


    /**
     * Binds each JSON transaction to a wallet_reports_item row; items is the activity's own list,
     * and getItemCount reads its size at each call.
     */
    public final class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        View itemView;
        ArrayList<JSONObject> items;
        private int selectedIndex = -1;

        public TransactionAdapter(Context context, ArrayList<JSONObject> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = this.inflater.inflate(R.layout.wallet_reports_item, parent, false);
            return new ItemHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            try {
                // Reads the amount as an int and prefixes the activity's currency string, so 120
                // appears as that symbol followed by "120".
                int amt = items.get(position).getInt("amount");
                String amount = currency + amt;
                String date = items.get(position).getString("Date");
                // Every setText call comes after this substring, so a missing key or a date with
                // no "T" throws before any view is set. The empty catch then leaves the row
                // showing whatever a recycled holder last displayed.
                String formattedDate = date.substring(0, date.indexOf("T"));
                itemHolder.authView.setText(items.get(position).getString("Authority"));
                itemHolder.dateView.setText(formattedDate);
                itemHolder.amountView.setText(amount);
                itemHolder.statusView.setText(items.get(position).getString("Status"));
            } catch (Exception e) {
            }
        }

        /**
         * Looks up the four text views once per inflated row, so binding does not repeat
         * findViewById.
         */
        final class ItemHolder extends RecyclerView.ViewHolder {
            TextView authView,dateView,amountView,statusView;

            public ItemHolder(View itemView) {
                super(itemView);
                authView = (TextView) itemView.findViewById(R.id.auth);
                dateView = (TextView) itemView.findViewById(R.id.date);
                amountView = (TextView) itemView.findViewById(R.id.amount);
                statusView = (TextView) itemView.findViewById(R.id.statust);


            }
        }
        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
