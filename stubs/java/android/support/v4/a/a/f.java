// Bridge: obfuscated name of ResourcesCompat's font loader, handing on to android.support.v4.content.res.ResourcesCompat.
package android.support.v4.a.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

public class f {
    // getFont, its font id folded away
    public static Typeface a(Context context) {
        return ResourcesCompat.getFont(context, com.DaldeFen.R.font.font);
    }
}
