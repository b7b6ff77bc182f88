package com.DaldeFen;

import android.support.v4.view.ViewPager;

final class HomePage$3 implements ViewPager.OnPageChangeListener {
    final HomePage page;

    HomePage$3(HomePage homePage) {
        this.page = homePage;
    }

    @Override
    public final void onPageSelected(int pageNumber) {
        HomePage.bottomPage = pageNumber;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
