// Bridge: obfuscated name of ActivityCompat, handing on to android.support.v4.app.ActivityCompat and android.support.v4.content.ContextCompat.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 {
    // checkSelfPermission
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    // shouldShowRequestPermissionRationale
    public static boolean a(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    // requestPermissions, its request code 10 folded away
    public static void a(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 10);
    }
}
