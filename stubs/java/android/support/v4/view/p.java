// Bridge: obfuscated name of PagerAdapter, handing on to android.support.v4.view.PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p extends PagerAdapter {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    // instantiateItem
    public abstract Object a(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, object);
    }

    // destroyItem
    public abstract void a(ViewGroup container, Object object);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    // isViewFromObject
    public abstract boolean a(View view, Object object);

    @Override
    public int getCount() {
        return b();
    }

    // getCount
    public abstract int b();
}
