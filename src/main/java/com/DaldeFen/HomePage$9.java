package com.DaldeFen;

import android.os.Handler;

import java.util.TimerTask;

final class HomePage$9 extends TimerTask {
    final HomePage page;
    final Handler handler1;
    final Runnable runnable1;

    HomePage$9(HomePage homepage, Handler handler, Runnable runnable) {
        page = homepage;
        handler1 = handler;
        runnable1 = runnable;
    }

    @Override
    public final void run() {
        handler1.post(runnable1);
    }

}
