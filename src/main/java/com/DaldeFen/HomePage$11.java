package com.DaldeFen;

final class HomePage$11
        implements Runnable {

    final HomePage page;

    HomePage$11(HomePage homepage) {
        page = homepage;
    }

    @Override
    public void run() {

        if (HomePage.currentPage == HomePage.pageCount) {
            HomePage.currentPage = 0;
        }
        HomePage.bottomPager.setCurrentItem(HomePage.currentPage++);
    }

}
