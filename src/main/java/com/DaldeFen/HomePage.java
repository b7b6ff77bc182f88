/*
 * Builds the landing screen: two three-column grids of fixed category tiles, login and sign-up
 * buttons, a scrolling marquee and two auto-advancing image banners fed by one POST request. If
 * the session is logged in with a PIN set, it hands off to FingerWithPin instead. onCreate wires
 * the static content and queues the request; BannersListener then splits the returned image URLs
 * between the two pagers, sets the marquee text and schedules one TimerTask per pager on the
 * shared timer. Each task posts its slider Runnable to a main-thread Handler every three seconds.
 * The slider and page listeners share static pagers and counters, so every HomePage instance uses
 * the same ones; onDestroy cancels the timer.
 */
package com.DaldeFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePage extends android.support.v7.app.e {
    RecyclerView topList, bottomList;
    HomeListAdapter topAdapter, bottomAdapter;
    LinearLayout signupButton, loginButton;
    Animation titleAnimation;
    TextView titleView, marqueeView;
    /**
     * Banner image URLs filled by BannersListener: the first four response items go to topImages
     * and the rest to bottomImages.
     */
    ArrayList<String> topImages,bottomImages;

    /**
     * Static and shared with the static slider classes, which reach the pagers through the class
     * rather than through their page field; each onCreate overwrites them.
     */
    static ViewPager topPager, bottomPager;

    CirclePageIndicator topIndicator, bottomIndicator;
    /**
     * Auto-advance state: currentPage and pageCount serve the top pager, bottomPage and
     * bottomCount the bottom one. A counter holds the next index to show; the sliders reset it to
     * 0 when it reaches the count, and the page listeners overwrite it on every selection.
     */
    static  int currentPage, pageCount, bottomPage, bottomCount;
    /**
     * One timer runs both banner tasks on its own background thread. onDestroy cancels it, which
     * stops both at once, and a cancelled Timer throws if asked to schedule again.
     */
    final Timer timer = new Timer();
    String marqueeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager session = new SessionManager(getApplicationContext());
        // A logged-in user with a PIN goes straight to FingerWithPin. Returning before
        // setContentView means none of the views below are created for this instance.
        if (session.isLoggedIn() && session.isSetPin()) {
            Intent i = new Intent(HomePage.this, FingerWithPin.class);
            startActivity(i);
            finish();
            return;
        }
        // Fresco has to be initialized before a layout containing SimpleDraweeView is inflated, so
        // this call must precede setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_home_page);

        topPager = findViewById(R.id.view_pager1);
        topIndicator = findViewById(R.id.circle_indicator1);
        bottomPager = findViewById(R.id.view_pager2);
        bottomIndicator = findViewById(R.id.circle_indicator2);

        topList = findViewById(R.id.list1);
        bottomList = findViewById(R.id.list2);

        titleView = findViewById(R.id.title);

        loginButton = findViewById(R.id.login);
        signupButton = findViewById(R.id.reg);

        marqueeView = findViewById(R.id.marquee_text);
        // Marquee scrolling on a TextView only runs while the view is selected.
        marqueeView.setSelected(true);

        // Labels and icons are parallel lists: index i of curUpperLabels is drawn with index i of
        // curUpperIcons, so both lists must keep the same order and length.
        final ArrayList<String> curUpperLabels = new ArrayList<>();
        curUpperLabels.add("Medical Awareness");
        curUpperLabels.add("Animal Aid Centers");
        curUpperLabels.add("Blood Donation");
        curUpperLabels.add("Child Development");
        curUpperLabels.add("Organic Agriculture");
        curUpperLabels.add("Global Warming");

        final ArrayList<String> curBottomLabels = new ArrayList<>();
        curBottomLabels.add("Rural Development");
        curBottomLabels.add("Employment Generation");
        curBottomLabels.add("Education Development");
        curBottomLabels.add("Industry Development");
        curBottomLabels.add("Agriculture Technology");
        curBottomLabels.add("Gowshala & Farming");

        final ArrayList<Integer> curUpperIcons = new ArrayList<>();
        curUpperIcons.add(R.drawable.ic_shapes);
        curUpperIcons.add(R.drawable.ic_animal);
        curUpperIcons.add(R.drawable.ic_heart);
        curUpperIcons.add(R.drawable.ic_heart_user);
        curUpperIcons.add(R.drawable.ic_flower);
        curUpperIcons.add(R.drawable.ic_tree);

        final ArrayList<Integer> curBottomIcons = new ArrayList<>();
        curBottomIcons.add(R.drawable.ic_home_w);
        curBottomIcons.add(R.drawable.ic_help);
        curBottomIcons.add(R.drawable.ic_book);
        curBottomIcons.add(R.drawable.ic_building);
        curBottomIcons.add(R.drawable.ic_science);
        curBottomIcons.add(R.drawable.ic_animal_g);

        // A failed animation load only skips the title effect; the rest of setup continues.
        try {
            titleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            titleView.startAnimation(titleAnimation);
        } catch (Exception ignore) {
        }

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomePage.this, Signup.class);
                startActivity(i);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomePage.this, Login.class);
                startActivity(i);
            }
        });

        getApplicationContext();
        // Three columns, so each six-item list lays out as two rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        topList.setLayoutManager(layoutManager);

        getApplicationContext();
        GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        bottomList.setLayoutManager(layoutManager1);

        // Both adapters are inner classes so that onBindViewHolder can read this activity's
        // resources for the card colors.
        topAdapter = new HomeListAdapter(HomePage.this, curUpperLabels, curUpperIcons);
        topList.setAdapter(topAdapter);
        topAdapter.notifyDataSetChanged();

        bottomAdapter = new HomeListAdapter(HomePage.this, curBottomLabels, curBottomIcons);
        bottomList.setAdapter(bottomAdapter);
        bottomAdapter.notifyDataSetChanged();

        topImages = new ArrayList<>();
        bottomImages = new ArrayList<>();

        // Sends a POST with an empty JSON array as the body. Results arrive on BannersListener and
        // failures on BannersErrorListener.
        JsonArrayRequest jsObjRequest = new BannersRequest(this,
                "https://api.sample-service.example/rc.svc/rest/getBanners", new JSONArray(),
                new BannersListener(this), new BannersErrorListener(this));

        // 30000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued through VolleySingleton; onCreate returns without waiting, and the banners fill
        // in later.
        VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);

    }

    @Override
    protected void onDestroy() {
        // Stops both banner tasks so that no further slides are posted once the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Grid adapter for a fixed category list. The item count comes from labels, and iconIds is
     * indexed by the same position, so iconIds must be at least as long.
     */
    public final class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> labels;
        ArrayList<Integer> iconIds;
        /**
         * Holds only the most recently inflated row view.
         */
        View itemView;
        private int selectedPosition = -1;
        private  Context context;
        private LayoutInflater inflater;

        public HomeListAdapter(Context mContext, ArrayList<String> labels, ArrayList<Integer> iconIds) {
            context = mContext;
            inflater = LayoutInflater.from(context);
            this.labels = labels;
            this.iconIds = iconIds;
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = inflater.inflate(R.layout.home_list_item, parent, false);
            return new ListItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItemHolder pHolder = (ListItemHolder) holder;
            pHolder.imageView.setBackgroundResource(iconIds.get(position));
            pHolder.nameView.setText(labels.get(position));
            // Tiles 0, 3 and 4 get the accent card color; every other tile gets a white card with
            // black text. With three columns these are the first tile of row one and the first two
            // tiles of row two.
            if (position == 0 || position == 3 || position == 4) {
                pHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                pHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                pHolder.nameView.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }

        /**
         * Looks up the label, icon and card views once per inflated row, so binding only sets
         * values.
         */
        final class ListItemHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            SimpleDraweeView imageView;
            CardView cardView;

            public ListItemHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                imageView = itemView.findViewById(R.id.img);
                cardView = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Pager over banner URL strings: each page inflates slidingimages_layout and Glide loads the
     * URL into its image view. The list is the same object as HomePage.topImages, so getCount
     * follows whatever that list holds.
     */
    final class FirstBannerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> images;
        private LayoutInflater inflater;

        public FirstBannerAdapter(Context context, ArrayList<String> mImages) {
            this.context = context;
            images = mImages;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false because the page is added to the container explicitly below
            // and returned as the page key.
            View sl = inflater.inflate(R.layout.slidingimages_layout, view, false);
            assert sl != null;
            SimpleDraweeView image = sl.findViewById(R.id.image);
            Glide.with(context).load(images.get(position)).into(image);
            view.addView(sl, 0);
            return sl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are keyed by their own root view, which matches what instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    /**
     * Works the same way as FirstBannerAdapter, but is fed bottomImages for the lower pager.
     */
    final class SecondBannerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> images;
        private LayoutInflater inflater;

        public SecondBannerAdapter(Context context, ArrayList<String> mImages) {
            this.context = context;
            images = mImages;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View sl = inflater.inflate(R.layout.slidingimages_layout, view, false);
            assert sl != null;
            SimpleDraweeView image = sl.findViewById(R.id.image);
            Glide.with(context).load(images.get(position)).into(image);
            view.addView(sl, 0);
            return sl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    /**
     * Runs on the Timer's background thread and only posts BottomSlider to the handler. Volley
     * delivers onResponse on the main thread, where that handler is created, so the pager is
     * changed on the main thread.
     */
    static final class BottomSlideTask extends TimerTask
    {
        BottomSlideTask(HomePage homepage, Handler handler, Runnable runnable)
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

    /**
     * Keeps bottomPage equal to the page last selected, so after a user swipe the auto-advance
     * continues from that page.
     */
    static final class BottomPageListener implements ViewPager.OnPageChangeListener {
        final HomePage page;

        BottomPageListener(HomePage homePage) {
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

    /**
     * Handles the banner list; each element must carry "img" and "text" strings.
     */
    static final class BannersListener implements Response.Listener<JSONArray> {
        final HomePage homePage;

        BannersListener(HomePage homePage) {
            this.homePage = homePage;
        }

        @Override
        public final void onResponse(JSONArray jsonarray) {
            String url;
            try {
                jsonarray.toString();
                // Each object's text replaces marqueeText, so the marquee ends up showing the last
                // element's text padded with spaces. Items 0 to 3 go to the top banner and the
                // rest to the bottom; for example, 7 items give 4 top and 3 bottom.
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

                // Adapters are set only after the loop, so each pager receives the complete URL
                // list.
                HomePage.topPager.setAdapter(homePage.new FirstBannerAdapter(homePage, homePage.topImages));
                homePage.topIndicator.setViewPager(HomePage.topPager);

                float density = homePage.getResources().getDisplayMetrics().density;
                // The radius is given in pixels; multiplying by density makes it 5 dp, for example
                // 10 px at density 2.0.
                homePage.topIndicator.setRadius(5 * density);
                // The count is fixed here; TopSlider wraps currentPage back to 0 when it reaches
                // this value.
                HomePage.pageCount = homePage.topImages.size();
                final Handler handler = new Handler();
                final TopSlider update = new TopSlider(homePage);
                // First slide after 3000 ms, then one every 3000 ms.
                homePage.timer.schedule(new TopSlideTask(homePage, handler, update), 3000, 3000);
                // Registered on the indicator after setViewPager, so page changes reach
                // TopPageListener through the indicator.
                homePage.topIndicator.setOnPageChangeListener(new TopPageListener(homePage));

                HomePage.bottomPager.setAdapter(homePage.new SecondBannerAdapter(homePage, homePage.bottomImages));
                homePage.bottomIndicator.setViewPager(HomePage.bottomPager);

                float density1 = homePage.getResources().getDisplayMetrics().density;
                homePage.bottomIndicator.setRadius(5 * density1);
                HomePage.bottomCount = homePage.bottomImages.size();
                final Handler handler1 = new Handler();
                final BottomSlider update1 = new BottomSlider(homePage);
                homePage.timer.schedule(new BottomSlideTask(homePage, handler1, update1), 3000, 3000);
                homePage.bottomIndicator.setOnPageChangeListener(new BottomPageListener(homePage));

            } catch (Exception e) {
                // Any exception ends setup at the point where it occurred; for example, a missing
                // "img" key leaves both pagers without adapters.
                e.getMessage();
            }
        }
    }

    static final class BannersErrorListener implements Response.ErrorListener {
        final HomePage homePage;

        BannersErrorListener(HomePage homePage) {
            this.homePage = homePage;
        }


        /**
         * Does nothing on failure, so the banners and marquee stay unset.
         */
        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * POST request that carries a JSON array body and a JSON content type.
     */
    static final class BannersRequest extends JsonArrayRequest {
        final HomePage homePage;

        BannersRequest(HomePage homepage, String s, JSONArray jsonarray, Response.Listener<JSONArray> listener, Response.ErrorListener errorlistener) {
            super(Request.Method.POST, s, jsonarray, listener, errorlistener);
            homePage = homepage;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap<String, String> header = new HashMap<>();

            header.put("Content-Type", "application/json");
            // Basic credentials are Base64-encoded with NO_WRAP, because a trailing newline would
            // make the header value invalid.
            header.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
            return header;
        }
    }

    /**
     * Advances the top pager by one page per call and wraps to 0; for example, with pageCount 4,
     * successive calls show 0, 1, 2, 3, 0.
     */
    static final class TopSlider implements Runnable {
        final HomePage page;

        TopSlider(HomePage homepage) {
            page = homepage;
        }

        @Override
        public final void run() {
            if (HomePage.currentPage == HomePage.pageCount) {
                HomePage.currentPage = 0;
            }
            // The post-increment passes the current index and then moves the counter to the next
            // page for the following tick.
            HomePage.topPager.setCurrentItem(HomePage.currentPage++);
        }
    }

    /**
     * Does for the top pager what BottomSlideTask does for the bottom one: the timer thread only
     * posts TopSlider to the main-thread handler.
     */
    static final class TopSlideTask extends TimerTask {
        final HomePage page;
        final Handler handler1;
        final Runnable runnable1;

        TopSlideTask(HomePage homepage, Handler handler, Runnable runnable) {
            page = homepage;
            handler1 = handler;
            runnable1 = runnable;
        }

        @Override
        public final void run() {
            handler1.post(runnable1);
        }

    }

    /**
     * Writes the selected page into currentPage so that the next TopSlider tick starts from where
     * the user swiped.
     */
    static final class TopPageListener implements ViewPager.OnPageChangeListener {
        final HomePage page;

        TopPageListener(HomePage homePage) {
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

    /**
     * Bottom counterpart of TopSlider: it wraps bottomPage to 0 once it reaches bottomCount, so
     * with 3 bottom images it shows 0, 1, 2, 0.
     */
    static final class BottomSlider
            implements Runnable {

        final HomePage page;

        BottomSlider(HomePage homepage) {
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
}
