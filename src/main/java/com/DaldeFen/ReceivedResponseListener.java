/*
 * Turns the received-records JSON array into one string map per record. Each map goes into the
 * fragment's allReports and, by its leveltype, into one of the twelve pool lists. A new
 * ReportAdapter over allReports is then shown. A first record whose ID is "No Data Available"
 * shows the message view instead. Any parsing exception ends handling, with the lists filled only
 * as far as it got and no new adapter set.
 */
package com.DaldeFen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReceivedResponseListener implements Response.Listener<String> {

    public final ReceivedFragment fragment;

    public ReceivedResponseListener(ReceivedFragment r) {
        fragment = r;
    }

    @Override
    public final void onResponse(final String array) {
        // The progress bar is hidden before parsing, so it is also cleared when parsing fails.
        fragment.progressBar.setVisibility(View.INVISIBLE);

        try {
			// A body that is not a JSON array throws here, and the catch below skips all display
			// changes.
			JSONArray jsonRecords = new JSONArray(array);
            // Only the first record's ID is checked. An empty array throws at getJSONObject(0), so
            // nothing is shown apart from the hidden progress bar.
            String value = jsonRecords.getJSONObject(0).getString("ID");

            if (value.equalsIgnoreCase("No Data Available")) {

                // On this path the lists from any earlier response are not cleared, and the
                // current adapter stays set.
                fragment.message.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);

            } else {

                // a view made again keeps the fragment's lists: fill them afresh
                fragment.records.clear();
                for (ArrayList<HashMap<String, String>> list : Arrays.asList(fragment.allReports, fragment.poolA1,
                        fragment.poolA2, fragment.poolB1, fragment.poolB2, fragment.poolC1, fragment.poolC2, fragment.poolD1,
                        fragment.poolD2, fragment.poolE1, fragment.poolE2, fragment.poolF1, fragment.poolF2)) {
                    list.clear();
                }
                // A record missing any of the seven keys read below makes getString throw, so the
                // loop stops and records already added stay in the lists.
                for (int i = 0; i < jsonRecords.length(); i++) {
                    JSONObject detailObject = jsonRecords.getJSONObject(i);

                    // Values pass through a new appUtils object for each record before being
                    // copied into a new map. The map keys must match the ones ReportAdapter reads.
                    fragment.appUtils = new AppUtils();
                    fragment.appUtils.body = detailObject.getString("senderid");
                    fragment.appUtils.category = detailObject.getString("amount");
                    fragment.appUtils.reference = detailObject.getString("accno");
                    fragment.appUtils.receiverId = detailObject.getString("path");
                    fragment.appUtils.status = detailObject.getString("senderdate");
                    fragment.appUtils.note = detailObject.getString("receiverstatus");

                    // The level is compared as exact text. For example "10" goes to poolE2, while
                    // "01" or "13" match no pool and the record lands only in allReports.
                    String levels = detailObject.getString("leveltype");

                    HashMap<String,String> map = new HashMap<>();
                    map.put("senderid", fragment.appUtils.body);
                    map.put("amount", fragment.appUtils.category);
                    map.put("accno", fragment.appUtils.reference);
                    map.put("path", fragment.appUtils.receiverId);
                    map.put("senderdate", fragment.appUtils.status);
                    map.put("receiverstatus", fragment.appUtils.note);

                    // level types 1 to 12 map to pools A-1 to F-2
                    if (levels.equalsIgnoreCase("1")) {
                        fragment.poolA1.add(map);
                    }
                    else if (levels.equalsIgnoreCase("2")) {
                        fragment.poolA2.add(map);
                    }
                    else if (levels.equalsIgnoreCase("3")) {
                        fragment.poolB1.add(map);
                    }
                    else if (levels.equalsIgnoreCase("4")) {
                        fragment.poolB2.add(map);
                    }
                    else if (levels.equalsIgnoreCase("5")) {
                        fragment.poolC1.add(map);
                    }
                    else if (levels.equalsIgnoreCase("6")) {
                        fragment.poolC2.add(map);
                    }
                    else if (levels.equalsIgnoreCase("7")) {
                        fragment.poolD1.add(map);
                    }
                    else if (levels.equalsIgnoreCase("8")) {
                        fragment.poolD2.add(map);
                    }
                    else if (levels.equalsIgnoreCase("9")) {
                        fragment.poolE1.add(map);
                    }
                    else if (levels.equalsIgnoreCase("10")) {
                        fragment.poolE2.add(map);
                    }
                    else if (levels.equalsIgnoreCase("11")) {
                        fragment.poolF1.add(map);
                    }
                    else if (levels.equalsIgnoreCase("12")) {
                        fragment.poolF2.add(map);
                    }

                    // Every record is added here whatever its level. For levels "1", "1" and "13",
                    // poolA1 ends with 2 maps and allReports with 3.
                    fragment.allReports.add(map);
                    fragment.records.add(fragment.appUtils);
                }

                fragment.records.toString();

                // The inner-class adapter needs the fragment as its enclosing instance. It shows
                // allReports whatever label the spinner shows at that moment, until the next
                // selection.
                RecyclerView.Adapter recvAdapter = fragment.new ReportAdapter(fragment.i(), fragment.allReports);
                fragment.recyclerView.setAdapter(recvAdapter);
                recvAdapter.notifyDataSetChanged();
            }
        }

        catch (Exception e) {
        }
    }
}
