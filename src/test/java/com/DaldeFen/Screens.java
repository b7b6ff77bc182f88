/*
 * Reaches the fragments that a FragmentPagerAdapter keeps for the pager R.id.container, for tests
 * that wait on tab contents. fragment finds a page by the tag the adapter gives it, tab returns
 * that page's view, list waits until the view's list is filled, and remakeTab forces the view to
 * be rebuilt. row joins a table row's cell texts.
 */
package com.DaldeFen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Reaching the tabs of an activity's ViewPager and reading table rows. */
final class Screens {
    private Screens() {
    }

    /** The view of the fragment at the position of the pager R.id.container, or null until made. */
    static View tab(FragmentActivity activity, int position) {
        Fragment f = fragment(activity, position);
        return f == null ? null : f.getView();
    }

    /** The fragment at the position of the pager R.id.container, or null until made. */
    static Fragment fragment(FragmentActivity activity, int position) {
        // The tag has the form android:switcher:<pager id>:<position>, the one
        // FragmentPagerAdapter uses, so position 1 gives a tag ending in ":1". A page the pager
        // has not made yet is not found, and null is returned.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }

    /** Destroys the view of the fragment at the position and makes it again, as a pager may. */
    static void remakeTab(FragmentActivity activity, int position) {
        Fragment f = fragment(activity, position);
        // commitNow runs each transaction at once, so detach destroys the view before attach makes
        // it again, while the fragment object is kept. f must not be null, so this is called only
        // after the tab exists.
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    /** Waits for the list in the tab to hold its items and show the first, and returns it. */
    static RecyclerView list(final FragmentActivity activity, final int position, final int id, final int items)
            throws Exception {
        AppTestBase.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View tab = tab(activity, position);
                RecyclerView list = tab == null ? null : (RecyclerView) tab.findViewById(id);
                // Both counts matter: the adapter count shows the data arrived, and a child count
                // above zero shows the first row is laid out, so callers can read getChildAt(0).
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == items
                        && list.getChildCount() > 0;
            }
        });
        // The list is looked up again after the wait, since the callable does not return the view
        // it found.
        return (RecyclerView) tab(activity, position).findViewById(id);
    }

    /** The texts of a table row's cells, joined by spaces. */
    static String row(View row) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < ((TableRow) row).getChildCount(); i++) {
            // Every cell is cast to TextView, so a cell of any other type throws
            // ClassCastException. No space goes before the first cell, so cells A, B and C give "A
            // B C".
            cells.append(i == 0 ? "" : " ").append(((TextView) ((TableRow) row).getChildAt(i)).getText());
        }
        return cells.toString();
    }
}
