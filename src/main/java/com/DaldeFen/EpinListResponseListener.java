/*
 * Volley success listener for the pin list. It dismisses the progress dialog and parses the body
 * as a JSON array. It then either shows the "no data" message or appends one TableRow per element
 * with index, user id, pin and amount cells. For unused pins the id cell and header are hidden,
 * and a "Use Now" cell is wired to EpinClickListener with that row's pin and password. Any parse
 * failure stops row building at that point: rows already added stay, and nothing is reported.
 */
package com.DaldeFen;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class EpinListResponseListener implements Response.Listener<String> {
    /**
     * Package-private because EpinClickListener reaches the fragment through this field.
     */
    final EpinListFragment fragment;
    private final String listType;

    EpinListResponseListener(EpinListFragment fragment, String listType) {
        this.fragment = fragment;
        this.listType = listType;
    }

    @Override
    public final void onResponse(String response) {

        // Dismissed before parsing so the dialog closes even when the body cannot be parsed.
        fragment.pdialog.dismiss();

        try {
            // A body that is not a JSON array, or an empty array, throws here or at
            // getJSONObject(0); the catch at the end then leaves the views as they were.
            JSONArray jsonArray = new JSONArray(response);
            // An empty list comes back as a single placeholder entry
            if (jsonArray.getJSONObject(0).getString("Epin").equalsIgnoreCase("No Data Available")) {
                // The placeholder hides the table and shows the message, returning before the loop
                // so no rows are built.
                fragment.messageText.setVisibility(View.VISIBLE);
                fragment.scrollView.setVisibility(View.GONE);
                return;
            } else {
                fragment.messageText.setVisibility(View.GONE);
                fragment.scrollView.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // epinRecord is one object shared across iterations: each pass overwrites code,
                // label, category and note, so after the loop it holds the last element's values.
                // The cells use the local copies instead.
                fragment.epinRecord.code = jsonObject.getString("Epin");
                String pin = jsonObject.getString("Epin");
                fragment.epinRecord.label = jsonObject.getString("Epinpassword");
                String epinPass = jsonObject.getString("Epinpassword");
                fragment.epinRecord.category = jsonObject.getString("Amount");
                String amount = jsonObject.getString("Amount");
                // The currency text is prefixed with no separator, so Amount "500" shows as the
                // currency string immediately followed by 500.
                amount = fragment.currency + amount;
                // id stays empty for unused lists; its cell is still added, then hidden further
                // down.
                String id = "";

                // Used rows read UserId into the id cell. Unused rows read Status, which goes only
                // into epinRecord.note and into no cell.
                if (listType.equalsIgnoreCase("used")) {
                    fragment.epinRecord.note = jsonObject.getString("UserId");
                    id = fragment.epinRecord.note;
                } else {
                    fragment.epinRecord.note = jsonObject.getString("Status");
                }

                // Display numbers start at 1: element 0 shows "1", element 4 shows "5".
                int index = i + 1;
                TableRow row = new TableRow(fragment.i());
                row.setLayoutParams(fragment.rowParams);
                row.setBackgroundResource(R.drawable.table_row_border);
                TextView text1 = new TextView(fragment.i());
                text1.setText(String.valueOf(index));
                text1.setTextSize(16);
                text1.setTypeface(fragment.typeface);
                // Every cell in the row gets this fixed 100 by 100 pixel size with 10 pixel
                // margins.
                TableRow.LayoutParams params = new TableRow.LayoutParams(100, 100);
                params.setMargins(10, 10, 10, 10);
                text1.setPadding(10, 10, 10, 10);
                text1.setTextColor(fragment.j().getColor(R.color.colorSecondaryText));
                text1.setGravity(Gravity.CENTER);
                text1.setBackgroundResource(R.drawable.textview_grey_border);
                row.addView(text1, params);

                TextView text2 = new TextView(fragment.i());
                text2.setText(id);
                text2.setTextSize(16);
                text2.setTypeface(fragment.typeface);
                text2.setPadding(10, 10, 10, 10);
                text2.setTextColor(fragment.j().getColor(R.color.colorSecondaryText));
                text2.setGravity(Gravity.CENTER);
                text2.setBackgroundResource(R.drawable.textview_grey_border);
                row.addView(text2, params);

                TextView text3 = new TextView(fragment.i());
                text3.setText(pin);
                text3.setTextSize(16);
                text3.setTypeface(fragment.typeface);
                // One line with an end ellipsis keeps a long pin from growing past the fixed cell
                // size.
                text3.setSingleLine();
                text3.setEllipsize(TextUtils.TruncateAt.END);
                text3.setPadding(10, 10, 10, 10);
                text3.setTextColor(fragment.j().getColor(R.color.colorSecondaryText));
                text3.setGravity(Gravity.CENTER);
                text3.setBackgroundResource(R.drawable.textview_grey_border);
                row.addView(text3, params);

                TextView text4 = new TextView(fragment.i());
                text4.setText(amount);
                text4.setTextSize(16);
                text4.setTypeface(fragment.typeface);
                text4.setPadding(10, 10, 10, 10);
                text4.setTextColor(fragment.j().getColor(R.color.colorSecondaryText));
                text4.setGravity(Gravity.CENTER);
                text4.setBackgroundResource(R.drawable.textview_grey_border);
                row.addView(text4, params);

                if (listType.equalsIgnoreCase("unused")) {
                    // The header column for user ids is hidden once per row; repeated calls leave
                    // it hidden.
                    fragment.uidText.setVisibility(View.GONE);
                    text2.setVisibility(View.GONE);
                    TextView text5 = new TextView(fragment.i());
                    text5.setText("Use Now");
                    text5.setTextSize(16);
                    text5.setTypeface(fragment.typeface);
                    text5.setPadding(10, 10, 10, 10);
                    text5.setTextColor(fragment.j().getColor(R.color.colorSecondaryText));
                    text5.setGravity(Gravity.CENTER);
                    text5.setBackgroundResource(R.drawable.textview_grey_border);
                    row.addView(text5, params);

                    final String finalEpin = pin;
                    final String finalEpinPass = epinPass;

                    // Each click listener holds this row's own pin and password, so a "Use Now"
                    // tap opens the pin from its own row, not the last one parsed.
                    text5.setOnClickListener(new EpinClickListener(this, finalEpin, finalEpinPass));

                }
                // Rows are appended after whatever tableMain already contains.
                fragment.tableMain.addView(row);
            }

        } catch (Exception e) {
        }
    }
}
