// Bridge: obfuscated name of ContextCompat, handing on to android.support.v4.content.ContextCompat.
package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class b {
    // getColor
    public static int c(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
