/*
 * Shows a toolbar over a ViewPager linked to a TabLayout with two fixed pages: SentFragment at
 * position 0 and ReceivedFragment at position 1. ReportsPagerAdapter creates them using the
 * manager returned by f(). onCreate looks up the pager and tabs after setContentView and adds
 * listeners that keep the selected tab and the visible page in step.
 */
package com.DaldeFen;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class Reports extends android.support.v7.app.e {

    private ReportsPagerAdapter pagerAdapter;

    public ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A failure in toolbar setup is caught so that the pager is still built.
        try {

            a(toolbar);
            g().a().a(true);// show back button

            setTitle("Transaction Reports");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception ee) {
                        String ex = ee.getMessage();
                    }

                }
            });


        } catch (Exception e) {

            String excptn = e.getMessage();
        }


        pagerAdapter = new ReportsPagerAdapter(f());

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Pager-to-tab and tab-to-pager listeners; the tab order in the layout must follow the
        // adapter positions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    }


    public static final class ReportsPagerAdapter extends o {

        private final android.support.v4.app.k fragmentManager;

        public ReportsPagerAdapter(android.support.v4.app.k fm) {
            super(fm);
            fragmentManager = fm;
        }

        /**
         * Returns a new fragment on every call. Positions other than 0 and 1 yield null, so b must
         * stay at 2.
         */
        @Override
        public android.support.v4.app.f a(int position) {


            switch (position) {
                case 0:
                    return new SentFragment();
                case 1:
                    return new ReceivedFragment();
                default:
                    return null;
            }
        }

        /**
         * Always 2, matching the two cases in a.
         */
        @Override
        public int b() {
            return 2;
        }

    }


}
