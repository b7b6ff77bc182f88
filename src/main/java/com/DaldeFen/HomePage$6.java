package com.DaldeFen;

import com.b.a.p;
import com.b.a.u;

final class HomePage$6 implements p.a_2 {
    final HomePage homePage;

    HomePage$6(HomePage homePage) {
        this.homePage = homePage;
    }


    @Override
    public final void a(u error) {
    }
}
