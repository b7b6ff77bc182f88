/*
 * Shows direct income in two tabs backed by a ViewPager. DirectIncomePagerAdapter creates one
 * DirectIncomeFragment per page; the two pages differ only in their "type_fragment" argument,
 * "Pending" or "Success". onCreate sets up the toolbar, whose navigation click finishes the
 * activity, then links the pager and the TabLayout in both directions.
 */
package com.DaldeFen;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class MyDirect_Income extends android.support.v7.app.e {

    Toolbar toolbar;
    private DirectIncomePagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_direct__income);

        toolbar = findViewById(R.id.toolbar);

        // Toolbar setup is wrapped, so an exception there skips the rest of that setup but the
        // tabs are still built.
        try {
            a(toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("My Direct Income");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        finish();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }

        this.pagerAdapter = new DirectIncomePagerAdapter(f());
        this.viewPager = findViewById(R.id.container);
        this.viewPager.setAdapter(this.pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        // Two listeners make the link two-way: a swipe selects the matching tab, and a tap on a
        // tab moves the pager.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
                this.viewPager));

    }

    /**
     * Position 0 yields a fragment with "type_fragment" set to "Pending" and position 1 one with
     * "Success"; each call builds a new fragment and a new Bundle, and any other position returns
     * null.
     */
    public static final class DirectIncomePagerAdapter extends o {
        private final android.support.v4.app.k fragmentManager;

        public DirectIncomePagerAdapter(android.support.v4.app.k fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public android.support.v4.app.f a(int position) {
            DirectIncomeFragment frag;

            switch (position) {
                case 0: {
                    Bundle args = new Bundle();

                    args.putString("type_fragment", "Pending");

                    frag = new DirectIncomeFragment();

                    frag.e(args);
                    break;
                }
                case 1: {
                    Bundle args = new Bundle();

                    args.putString("type_fragment", "Success");

                    frag = new DirectIncomeFragment();

                    frag.e(args);
                    break;
                }

                default:
                    frag = null;
                    break;
            }

            return frag;
        }

        @Override
        public int b() {
            // Must match the number of cases handled in a; with 2, positions 0 and 1 are the only
            // ones that yield a fragment.
            return 2;
        }
    }

}
