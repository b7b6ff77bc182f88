package com.DaldeFen;

final class HomePage$8 implements Runnable {
    final HomePage page;

    HomePage$8(HomePage homepage) {
        page = homepage;
    }

    @Override
    public final void run() {
        if (HomePage.currentPage == HomePage.pageCount) {
            HomePage.currentPage = 0;
        }
        HomePage.topPager.setCurrentItem(HomePage.currentPage++);
    }
}
