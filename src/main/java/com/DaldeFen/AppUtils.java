package com.DaldeFen;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.b.a.m;
import com.b.a.s;
import com.b.a.t;
import com.b.a.u;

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

    public AppUtils() {
    }

    public static void showNetworkError(Context context, u error) {
        String str = null;
        if (error instanceof com.b.a.j) {
            str = "Network Error";
        } else if (error instanceof s) {
            str = "Server Error";
        } else if (error instanceof com.b.a.a_2) {
            str = "Auth Failure Error";
        } else if (error instanceof m) {
            str = "Parse Error";
        } else if (error instanceof com.b.a.l) {
            str = "No Connection Error";
        } else if (!(error instanceof t)) {
            return;
        } else {
            str = "Time out Error";
        }
        Toast.makeText(context, str, 0).show();
    }
    public static boolean isEmpty(EditText etText) {

        return TextUtils.isEmpty(etText.getText().toString());
    }

    static boolean isValidEmail(EditText etText) {

        CharSequence target = etText.getText().toString();
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());

    }
}
