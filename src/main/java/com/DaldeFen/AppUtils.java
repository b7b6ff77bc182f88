/*
 * Static helpers shared by the activities: one turns a Volley failure into a short toast that
 * names its error class, and the others check the text of an EditText for emptiness or e-mail
 * form. The instance fields are plain public strings with no logic attached.
 */
package com.DaldeFen;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class AppUtils {

    public String level ;
    public String amt ;
    public String label;
    public String code;
    public String url;
    public String category;
    public String receiverId;
    public String reference;
    public String status;
    public String ref;
    public String title;
    public String body;
    public String note;

    /**
     * Leaves every public field null until a caller assigns it.
     */
    public AppUtils() {
    }

    /**
     * The branches are tested in order and the first match picks the message; an error outside the
     * listed types that is also not a TimeoutError returns early, so no toast appears.
     */
    public static void showNetworkError(Context context, VolleyError error) {
        String str = null;
        if (error instanceof NetworkError) {
            str = "Network Error";
        } else if (error instanceof ServerError) {
            str = "Server Error";
        } else if (error instanceof AuthFailureError) {
            str = "Auth Failure Error";
        } else if (error instanceof ParseError) {
            str = "Parse Error";
        } else if (error instanceof NoConnectionError) {
            str = "No Connection Error";
        } else if (!(error instanceof TimeoutError)) {
            return;
        } else {
            str = "Time out Error";
        }
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    public static boolean isEmpty(EditText etText) {

        return TextUtils.isEmpty(etText.getText().toString());
    }

    /**
     * Returns false for empty text before the pattern is tried, so an empty field never counts as
     * valid; otherwise the whole text must match Android's stock e-mail pattern.
     */
    static boolean isValidEmail(EditText etText) {

        CharSequence target = etText.getText().toString();
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());

    }
}
