package com.DaldeFen;

import android.os.Handler;

import java.util.TimerTask;

final class HomePage$2 extends TimerTask
{
    HomePage$2(HomePage homepage, Handler handler, Runnable runnable)
    {
        page = homepage;
        handler1 = handler;
        runnable1 = runnable;
    }

    @Override
    public void run()
    {
        handler1.post(runnable1);
    }

    private final Handler handler1;
    private final Runnable runnable1;
    final HomePage page;
}
