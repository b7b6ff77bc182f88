// Bridge: obfuscated name of FragmentPagerAdapter, handing on to android.support.v4.app.FragmentPagerAdapter.
package android.support.v4.app;

public abstract class o extends FragmentPagerAdapter {
    public o(k fragmentManager) {
        super(fragmentManager.manager);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    // getItem
    public abstract f a(int position);

    @Override
    public int getCount() {
        return b();
    }

    // getCount
    public abstract int b();
}
