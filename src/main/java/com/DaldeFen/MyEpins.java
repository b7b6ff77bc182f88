/*
 * Shows a screen with a toolbar over a ViewPager linked to a TabLayout. The pager has two pages,
 * both EpinListFragment instances told apart only by the Flag string in their Bundle: UsedEpin at
 * position 0 and UnUsedEpin at position 1. onCreate sets up the toolbar first. It then builds
 * EpinPagerAdapter with the manager from f() and wires the pager and the tabs to follow each
 * other.
 */
package com.DaldeFen;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class MyEpins extends android.support.v7.app.e {

    private   EpinPagerAdapter pagerAdapter;

    public  ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_epins);


       Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        // Toolbar setup sits in a try so that any exception thrown there is swallowed and the
        // pager below is still built.
        try {

            a(toolbar);
            g().a().a(true);// show back button

            setTitle("My E-Pins ");

            // The navigation icon just calls finish() to close this screen.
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


        pagerAdapter = new EpinPagerAdapter(f());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // These two listeners keep both widgets in step: swiping the pager moves the tab
        // indicator, and tapping a tab scrolls the pager to the same index. The tab order in the
        // layout must therefore match the adapter positions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                Bundle bundle;
                if (position == 0) {
                    bundle = new Bundle();
                    bundle.putString("Flag", "UsedEpin");

                    EpinListFragment sentFragment = new EpinListFragment();
                    sentFragment.e(bundle);


                } else if (position == 1) {
                    bundle = new Bundle();
                    bundle.putString("Flag", "UnUsedEpin");

                    EpinListFragment rcvFragment = new EpinListFragment();

                    rcvFragment.e(bundle);
                }

            }
        });


    }


    /**
     * Supplies the pages by position. The manager is handed to the superclass constructor and also
     * kept in a field.
     */
    public static final class EpinPagerAdapter extends o {
        private final android.support.v4.app.k fragmentManager;

        public EpinPagerAdapter(android.support.v4.app.k fm) {
            super(fm);
            fragmentManager = fm;
        }

        /**
         * Creates a new fragment on every call rather than reusing one, and hands it the Bundle
         * through e. Position 0 gets Flag UsedEpin and position 1 gets UnUsedEpin. Any other
         * position returns null, so callers must stay below the count given by b.
         */
        @Override
        public android.support.v4.app.f a(int position) {
            Bundle bundle;
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    bundle.putString("Flag", "UsedEpin");

                    EpinListFragment sentFragment = new EpinListFragment();
                    sentFragment.e(bundle);
                    return sentFragment;
                case 1:
                    bundle = new Bundle();
                    bundle.putString("Flag", "UnUsedEpin");

                    EpinListFragment rcvFragment = new EpinListFragment();

                    rcvFragment.e(bundle);
                    return rcvFragment;
                default:
                    return null;
            }


        }

        /**
         * Fixed at 2, matching the two non-null cases in a; raising it without adding a case would
         * make a return null.
         */
        @Override
        public int b() {
            return 2;
        }
    }


}
