package com.DaldeFen;

import android.os.Handler;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomePage$5 implements Response.Listener<JSONArray> {
    final HomePage homePage;

    HomePage$5(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override
    public final void onResponse(JSONArray jsonarray) {
        String url;
        (new StringBuilder()).append(jsonarray);
        try {
            jsonarray.toString();
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                url = object.getString("img");
                homePage.marqueeText = object.getString("text");
                homePage.marqueeView.setText((new StringBuilder("      ")).append(homePage.marqueeText).append("     ").toString());
                if (i < 4)
                    homePage.topImages.add(url);
                else
                    homePage.bottomImages.add(url);
            }
            homePage.topImages.toString();

            HomePage.topPager.setAdapter(homePage.new FirstBannerAdapter(homePage, homePage.topImages));
            homePage.topIndicator.setViewPager(HomePage.topPager);

            float density = homePage.getResources().getDisplayMetrics().density;
            homePage.topIndicator.setRadius(5 * density);
            HomePage.pageCount = homePage.topImages.size();
            final Handler handler = new Handler();
            final HomePage$8 update = new HomePage$8(homePage);
            homePage.timer.schedule(new HomePage$9(homePage, handler, update), 3000, 3000);
            homePage.topIndicator.setOnPageChangeListener(new HomePage$10(homePage));

            HomePage.bottomPager.setAdapter(homePage.new SecondBannerAdapter(homePage, homePage.bottomImages));
            homePage.bottomIndicator.setViewPager(HomePage.bottomPager);

            float density1 = homePage.getResources().getDisplayMetrics().density;
            homePage.bottomIndicator.setRadius(5 * density1);
            HomePage.bottomCount = homePage.bottomImages.size();
            final Handler handler1 = new Handler();
            final HomePage$11 update1 = new HomePage$11(homePage);
            homePage.timer.schedule(new HomePage$2(homePage, handler1, update1), 3000, 3000);
            homePage.bottomIndicator.setOnPageChangeListener(new HomePage$3(homePage));

        } catch (Exception e) {
            e.getMessage();
        }
    }
}
