// Bridge: obfuscated name of FragmentActivity, handing on to android.support.v4.app.FragmentActivity.
package android.support.v4.app;

public class g extends FragmentActivity {
    // getSupportFragmentManager
    public k f() {
        return new k(getSupportFragmentManager());
    }
}
