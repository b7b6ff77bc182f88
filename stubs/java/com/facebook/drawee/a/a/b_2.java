// Bridge: obfuscated name of Fresco, handing on to com.facebook.drawee.backends.pipeline.Fresco.
package com.facebook.drawee.a.a;

import android.content.Context;
import com.facebook.drawee.backends.pipeline.Fresco;

public class b_2 {
    // initialize
    public static void a(Context context) {
        Fresco.initialize(context);
    }
}
