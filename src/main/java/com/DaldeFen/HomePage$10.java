package com.DaldeFen;

import android.support.v4.view.ViewPager;

final class HomePage$10 implements ViewPager.OnPageChangeListener {
    final HomePage page;

    HomePage$10(HomePage homePage) {
        page = homePage;
    }


    @Override
    public final void onPageSelected(int pageNumber) {
        HomePage.currentPage = pageNumber;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
