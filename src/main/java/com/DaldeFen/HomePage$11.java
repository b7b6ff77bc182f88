package com.DaldeFen;

final class HomePage$11
        implements Runnable {

    final HomePage page;

    HomePage$11(HomePage homepage) {
        page = homepage;
    }

    @Override
    public void run() {

        if (HomePage.bottomPage == HomePage.bottomCount) {
            HomePage.bottomPage = 0;
        }
        HomePage.bottomPager.setCurrentItem(HomePage.bottomPage++);
    }

}
