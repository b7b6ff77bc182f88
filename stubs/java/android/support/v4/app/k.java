// Bridge: obfuscated name of FragmentManager, handing on to android.support.v4.app.FragmentManager.
package android.support.v4.app;

public class k {
    final FragmentManager manager;

    public k(FragmentManager manager) {
        this.manager = manager;
    }

    // findFragmentById
    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }
}
