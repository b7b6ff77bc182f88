/*
 * Lists bank accounts fetched for a user and opens BankUploadSlip for the one tapped. onCreate
 * reads the id and userid extras from the starting Intent, prepares the RecyclerView and an empty
 * bankList, and calls GetDetails with userid. GetDetails issues an authorized Volley GET. In its
 * callback it either shows the message view for a no-data reply, or fills bankList with
 * DonationRecord entries and attaches a BankAdapter over it. BankAdapter alternates two card
 * styles, masks the account number, and on tap forwards the record, the chosen colour and the
 * activity's id field to BankUploadSlip.
 */
package com.DaldeFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverBanks extends android.support.v7.app.e {



    RecyclerView recyclerView;
    List<DonationRecord> bankList;
    BankAdapter adapter;
    /**
     * id is the Intent extra forwarded to BankUploadSlip, userId selects whose bank details are
     * fetched, and backColor is set just before each tap builds its Intent.
     */
    String userId,id,backColor;
    SessionManager session;
    ProgressBar progressBar;
    Toolbar toolbar;
    TextView messageText;
    AppUtils errorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_banks);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerList);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        messageText = (TextView) findViewById(R.id.msg);

        // Exceptions while configuring the toolbar are swallowed so the list is still loaded.
        try {

            a(toolbar);
            g().a().a();
            g().a().a(true);// show back button

            setTitle("Receiver Bank Details");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception ee) {
                        String ex = ee.getMessage();
                    }

                }
            });


        } catch (Exception e) {

            String excptn = e.getMessage();
        }

        errorHelper = new AppUtils();


        Context context = getApplicationContext();
        session = new SessionManager(context);


        Intent intent = getIntent();

        // Absent extras come back as null. userId is used for the request, while id is only
        // forwarded when a row is tapped.
        id = intent.getStringExtra("id");
        userId = intent.getStringExtra("userid");



        // Tells RecyclerView that item changes will not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list is created once here and the adapter keeps this same list, so the records added
        // in the callback are exactly what it shows.
        bankList = new ArrayList<>();

        GetDetails(userId);


    }

    /**
     * The parameter id shadows the field of the same name; within this method it holds the user id
     * passed in.
     */
    void GetDetails(final String id) {

        String url = "https://api.example/rc.svc/rest/getbankdetails/" + id;



        progressBar.setVisibility(View.VISIBLE);

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                DonationRecord record;

                JSONObject jsonobject;
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    String status = "";




                    // First pass: status ends up holding the id of the last element only, which is
                    // how a no-data reply is detected. Every element must carry an id key, or
                    // getString throws and the catch skips the whole list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonobject = jsonArray.getJSONObject(i);
                        status = jsonobject.getString("id");

                    }

                    // A no-data reply hides the list and shows messageText. An empty array leaves
                    // status as the empty string, so it takes the else branch and attaches an
                    // adapter with no rows, while messageText keeps its layout visibility.
                    if(status.equalsIgnoreCase("No Data Available")){
                        messageText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonobject = jsonArray.getJSONObject(i);
                            // This local id holds the bank name and shadows both the parameter and
                            // the field. The six strings are passed to DonationRecord by position,
                            // so their order must match that constructor.
                            String id = jsonobject.getString("banknm");
                            String accountNo = jsonobject.getString("acno");
                            String ifscNo = jsonobject.getString("ifsc");
                            String branch = jsonobject.getString("branch");
                            String accountName = jsonobject.getString("acname");
                            String date = jsonobject.getString("date");

                            record = new DonationRecord(id, accountNo, ifscNo, branch,
                                    accountName, date);


                            bankList.add(record);


                        }

                        adapter = new BankAdapter(getApplicationContext(), bankList);

                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {

                    // Malformed JSON is only logged; the spinner is already hidden and no adapter
                    // is attached.
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.INVISIBLE);

                AppUtils.showNetworkError(getApplicationContext(), error);


            }
        };

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,
                listener, errorListener) {


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                String creds = "SERVICE_USER:SERVICE_PASSWORD";
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;

            }
        };


        // No retry policy is set here, so the request uses Volley's default timeout and retries.
        VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().add(jsonObjectRequest);

    }



    /**
     * Inner, non-static adapter: it calls the activity's getResources, writes the activity's
     * backColor field and reads its id field.
     */
    public final class BankAdapter extends RecyclerView.Adapter {

        private List<DonationRecord> banks;
        private Context context;

        public BankAdapter(Context context, List<DonationRecord> banks) {
            this.context = context;
            this.banks = banks;
        }

        @Override
        public int getItemCount() {
            return banks.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from receiver_bank_item with attachToRoot false, because
            // RecyclerView attaches them itself.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.receiver_bank_item, parent, false);
            BankViewHolder holder = new BankViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            final BankViewHolder viewHolder;
            viewHolder =(BankViewHolder) holder;



            // Alternates the card style by position. Odd rows (1, 3, ...) get bank_gradient with
            // the first and second images shown; even rows (0, 2, ...) get bank_gradient_purple
            // with the third and fourth. Both branches set all four visibilities because holders
            // are recycled between positions.
            if(position % 2 == 1)
            {

                viewHolder.backImage.setImageDrawable(getResources().getDrawable(R.drawable.bank_gradient));
                viewHolder.firstImage.setVisibility(View.VISIBLE);
                viewHolder.secondImage.setVisibility(View.VISIBLE);

                viewHolder.thirdImage.setVisibility(View.GONE);
                viewHolder.fourthImage.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.backImage.setImageDrawable(getResources().getDrawable(R.drawable.bank_gradient_purple));
                viewHolder.thirdImage.setVisibility(View.VISIBLE);
                viewHolder.fourthImage.setVisibility(View.VISIBLE);

                viewHolder.firstImage.setVisibility(View.GONE);
                viewHolder.secondImage.setVisibility(View.GONE);
            }



            final DonationRecord record = banks.get(position);
            // amount is what this adapter treats as the account number: it is trimmed here, masked
            // for display and sent unmasked on tap as acno.
            final String accNo = record.amount.trim();


            // mask all but the first and last four digits
            String fourDigits =  accNo.substring(accNo.length() - 4, accNo.length());
            // Needs at least eight characters; shorter values make a substring range invalid and
            // throw. Example: 1234567890 splits into 1234, the middle 56 and 7890, and is shown as
            // 1234**7890. A value of exactly eight characters shows no stars.
            String firstDigits = accNo.substring(0, 4);
            String starHash =  accNo.substring(4, accNo.length() - 4);
            StringBuilder builder = new StringBuilder();


            for( int i = 0 ; i<starHash.length() ; i++) {
                builder.append("*");
            }
                viewHolder.accountNo.setText(firstDigits+builder.toString()+ fourDigits);





            // The display reads id as the bank name, accNo as the IFSC, path as the branch and
            // senderId as the account name. Each is trimmed and upper-cased here, while the tap
            // Intent sends them trimmed but in their original case.
            viewHolder.bankName.setText(record.id.trim().toUpperCase());
            viewHolder.ifscNo.setText(record.accNo.trim().toUpperCase());
            viewHolder.branch.setText(record.path.trim().toUpperCase());
            viewHolder.accountName.setText(record.senderId.trim().toUpperCase());

            viewHolder.backImage.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // The colour is recovered from the row's current image state, not
                             // from its position: firstImage GONE means the even, purple style;
                             // otherwise the row passes orange.
                             int visibility = viewHolder.firstImage.getVisibility();

                             if (visibility == View.GONE) {

                                 backColor = "purple";
                             } else {

                                 backColor = "orange";
                             }

                             // acno carries the full unmasked account number, not the starred text
                             // shown in the row.
                             Intent rcvIntnt = new Intent(ReceiverBanks.this, BankUploadSlip.class);
                             rcvIntnt.putExtra("bname", record.id.trim());
                             rcvIntnt.putExtra("ifsc", record.accNo.trim());
                             rcvIntnt.putExtra("branch", record.path.trim());
                             rcvIntnt.putExtra("acname", record.senderId.trim());
                             rcvIntnt.putExtra("acno", record.amount.trim());
                             rcvIntnt.putExtra("back", backColor);
                             // id resolves to the activity field read from the starting Intent,
                             // not the user id used for the request.
                             rcvIntnt.putExtra("id",id);


                             startActivity(rcvIntnt);
                         }


                    }
            );


        }

        /**
         * Looks up a row's views once per inflated row so that binding does not repeat
         * findViewById.
         */
        final class BankViewHolder extends RecyclerView.ViewHolder {

            TextView bankName, accountNo, ifscNo, branch, accountName;
            ImageView backImage;
            SimpleDraweeView firstImage,secondImage, thirdImage, fourthImage;

            public BankViewHolder(View parent) {
                super(parent);
                bankName = (TextView) parent.findViewById(R.id.BankName);
                accountNo = (TextView) parent.findViewById(R.id.AccountNo);
                ifscNo = (TextView) parent.findViewById(R.id.IFSCNo);
                branch = (TextView) parent.findViewById(R.id.Branch);
                accountName = (TextView) parent.findViewById(R.id.AccountName);
                backImage = (ImageView) parent.findViewById(R.id.backImg);

                // The four SimpleDraweeView images are the decoration pairs that onBindViewHolder
                // toggles for each row style.
                firstImage= (SimpleDraweeView) parent.findViewById(R.id.img_61);
                secondImage= (SimpleDraweeView) parent.findViewById(R.id.img_62);
                thirdImage= (SimpleDraweeView) parent.findViewById(R.id.img_63);
                fourthImage= (SimpleDraweeView) parent.findViewById(R.id.img_64);
            }
        }

    }

}
