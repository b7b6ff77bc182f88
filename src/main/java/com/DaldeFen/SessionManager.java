/*
 * Wraps the app's default SharedPreferences for session state: the login and pin-set flags, the
 * stored user fields, and a redirect to Login when the user is not logged in. A static PBKDF2
 * helper produces the stored password value. One editor is created per instance and exposed
 * publicly together with prefs.
 */
package com.DaldeFen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class SessionManager {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    Context context;
    int state = 0;

    public SessionManager(Context _context) {
        context = _context;
        // Default preferences are per app, so instances built from any Context read and write the
        // same values.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public final void redirectToLogin() {

        if (!isLoggedIn()) {
            Intent intent = new Intent(context, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets startActivity work when context is not an Activity. CLEAR_TOP removes
            // activities above an existing Login instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * What "pass" holds in place of the password: its PBKDF2 hash, salted with the user id.
     */
    public static String hashPass(String id, String password) {
        try {
            // 10000 iterations with a 256-bit key give 32 bytes, which Base64 turns into 44
            // characters. String.valueOf makes a null id salt with the text "null".
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), String.valueOf(id).getBytes(), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public final HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();

        // The map always has these nine keys; any key not stored maps to null.
        user.put("id", prefs.getString("id", null));
        user.put("name", prefs.getString("name", null));
        user.put("pass", prefs.getString("pass", null));
        user.put("email", prefs.getString("email", null));
        user.put("phn_no", prefs.getString("phn_no", null));
        user.put("spid", prefs.getString("spid", null));
        user.put("doj", prefs.getString("doj", null));
        user.put("wallet", prefs.getString("wallet", null));
        user.put("holdwallet", prefs.getString("holdwallet", null));

        return user;
    }

    public final boolean isLoggedIn() {
        // An absent flag counts as logged out.
        return prefs.getBoolean("IsLoggedIn", false);
    }

    public final boolean isSetPin() {
        return prefs.getBoolean("IsSetpin", false);
    }
}
