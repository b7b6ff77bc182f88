/*
 * Shows an about screen: an animated title, two three-column grids of six service tiles built from
 * fixed titles and icons, and two banner carousels whose image URLs come from a single JSON POST
 * request. The response callback splits the URLs between the two pagers, attaches adapters and
 * circle indicators, and starts auto-sliding. One Timer fires every three seconds and posts
 * Runnables to main-thread Handlers, which advance the static page counters. Page-change listeners
 * write the selected page back into the counters, and onDestroy cancels the timer, stopping both
 * slides.
 */
package com.DaldeFen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.e;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUs extends e
{
    /**
     * Reached from the slide Runnables and the page listeners. currentPage and bottomPage hold the
     * next page to show; pageCount and bottomCount hold the number of banners in each pager.
     */
    static ViewPager topPager, bottomPager;
    static int pageCount, currentPage, bottomCount, bottomPage;
    /**
     * One timer carries both slide tasks, so the single cancel in onDestroy stops them together.
     */
    final Timer timer = new Timer();
    CirclePageIndicator topIndicator, bottomIndicator;
    RecyclerView topList, bottomList;
    HomeListAdapter topAdapter, bottomAdapter;
    ArrayList<String> topImages, bottomImages;
    TextView title;
    Animation zoomAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        topPager = (ViewPager)findViewById(R.id.view_pager1);
        topIndicator = (CirclePageIndicator)findViewById(R.id.circle_indicator1);

        bottomPager = (ViewPager)findViewById(R.id.view_pager2);
        bottomIndicator = (CirclePageIndicator)findViewById(R.id.circle_indicator2);

        topList = (RecyclerView)findViewById(R.id.list1);
        bottomList = (RecyclerView)findViewById(R.id.list2);

        title  = (TextView)findViewById(R.id.title);

        // Titles and icons are parallel lists. HomeListAdapter reads index i from both and counts
        // items from the titles, so each icon list needs at least as many entries as its title
        // list.
        ArrayList<String> topTitles = new ArrayList<String>();
        topTitles.add("Medical Awareness");
        topTitles.add("Animal Aid Centers");
        topTitles.add("Blood Donation");
        topTitles.add("Child Development");
        topTitles.add("Organic Agriculture");
        topTitles.add("Global Warming");

        ArrayList<String> bottomTitles = new ArrayList<String>();
        bottomTitles.add("Rural Development");
        bottomTitles.add("Employment Generation");
        bottomTitles.add("Education Development");
        bottomTitles.add("Industry Development");
        bottomTitles.add("Agriculture Technology");
        bottomTitles.add("Gowshala & Farming");

        ArrayList<Integer> topIcons = new ArrayList<Integer>();
        topIcons.add(R.drawable.ic_shapes);
        topIcons.add(R.drawable.ic_animal);
        topIcons.add(R.drawable.ic_heart);
        topIcons.add(R.drawable.ic_heart_user);
        topIcons.add(R.drawable.ic_flower);
        topIcons.add(R.drawable.ic_tree);

        ArrayList<Integer> bottomIcons = new ArrayList<Integer>();
        bottomIcons.add(R.drawable.ic_home_w);
        bottomIcons.add(R.drawable.ic_help);
        bottomIcons.add(R.drawable.ic_book);
        bottomIcons.add(R.drawable.ic_building);
        bottomIcons.add(R.drawable.ic_science);
        bottomIcons.add(R.drawable.ic_animal_g);

        zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        title.startAnimation(zoomAnimation);

        getApplicationContext();
        // Each grid gets its own three-column GridLayoutManager, so six tiles fill two rows; one
        // layout manager cannot be attached to two RecyclerViews.
        GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), 3);
        topList.setLayoutManager(lm);
        getApplicationContext();
        GridLayoutManager lm1 = new GridLayoutManager(getApplicationContext(), 3);
        bottomList.setLayoutManager(lm1);

        topAdapter = new HomeListAdapter(this, topTitles, topIcons);
        topList.setAdapter(topAdapter);
        topAdapter.notifyDataSetChanged();

        bottomAdapter = new HomeListAdapter(this, bottomTitles, bottomIcons);
        bottomList.setAdapter(bottomAdapter);
        bottomAdapter.notifyDataSetChanged();

        // Filled by the response callback before the pager adapters are created; the adapters keep
        // these same lists.
        topImages = new ArrayList<String>();
        bottomImages = new ArrayList<String>();

        // The request posts an empty JSON array and reads back an array of objects, each with an
        // "img" URL. Volley delivers the listener on the main thread, so the Handlers created
        // inside it post to the main looper.
        JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.POST, "https://test.app.example/rc.svc/rest/getBanners", new JSONArray(),
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray res)
                    {
                        try
                        {
                            res.toString();

                            // For example, six banners give four top pages (indices 0 to 3) and
                            // two bottom pages.
                            for(int i=0; i<res.length(); i++)
                            {
                                JSONObject jo = res.getJSONObject(i);
                                String image_url = jo.getString("img");

                                // the first four banners go to the top pager, the rest to the bottom one
                                if(i<4)
                                    topImages.add(image_url);
                                else
                                    bottomImages.add(image_url);
                            }

                            topImages.toString();

                            // Adapters and indicators are attached only here, after the URLs
                            // arrive; a failed request or an exception while parsing leaves the
                            // pagers empty and schedules no slides.
                            topPager.setAdapter(new TopPagerAdapter(AboutUs.this, topImages));
                            topIndicator.setViewPager(topPager);

                            final float density = getResources().getDisplayMetrics().density;
                            // Dot radius of 5 dp, converted to pixels by the screen density.
                            topIndicator.setRadius(5 * density);

                            pageCount = topImages.size();
                            final Handler topHandler = new Handler();
                            final Runnable topSlide = new Runnable() {
                                @Override
                                public void run() {
                                    // The counter wraps before use and setCurrentItem gets the
                                    // value before the increment; with four pages, a counter of 4
                                    // resets, page 0 is shown and the counter becomes 1.
                                    if (currentPage == pageCount) {
                                        currentPage = 0;
                                    }
                                    topPager.setCurrentItem(currentPage++);
                                }
                            };

                            Timer t1 = timer;
                            // The TimerTask runs on the timer's background thread, so it only
                            // posts the Runnable and the pager is changed on the main thread;
                            // first tick after 3 s, then every 3 s.
                            t1.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    topHandler.post(topSlide);
                                }
                            }, 3000, 3000);

                            // Registered through the indicator, which receives the pager's page
                            // events after setViewPager.
                            topIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                            {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                                {
                                }

                                @Override
                                public void onPageSelected(int position)
                                {
                                    // Stores the page reported as selected, including after a
                                    // manual swipe, so the next tick continues from it.
                                    currentPage = position;

                                }

                                @Override
                                public void onPageScrollStateChanged(int state)
                                {
                                }
                            });

                            // Same setup for the bottom carousel, with its own counter pair but
                            // sharing the one timer.
                            bottomPager.setAdapter(new BottomPagerAdapter(AboutUs.this, bottomImages));
                            bottomIndicator.setViewPager(bottomPager);

                            final float density1 = getResources().getDisplayMetrics().density;
                            bottomIndicator.setRadius(5 * density1);

                            bottomCount = bottomImages.size();
                            final Handler bottomHandler = new Handler();
                            final Runnable bottomSlide = new Runnable() {
                                @Override
                                public void run() {
                                    if (bottomPage == bottomCount) {
                                        bottomPage = 0;
                                    }
                                    bottomPager.setCurrentItem(bottomPage++);
                                }
                            };

                            Timer t = timer;
                            t.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    bottomHandler.post(bottomSlide);
                                }
                            }, 3000, 3000);

                            bottomIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                            {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                                {
                                }

                                @Override
                                public void onPageSelected(int position)
                                {
                                    bottomPage = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state)
                                {
                                }
                            });

                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                    }
                })
        {
            // Declares the body as UTF-8 JSON to match the JSON array being posted.
            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders()
            {
                // Basic authentication; NO_WRAP keeps a line break out of the header value, which
                // the default Base64 flags would append.
                String creds = String.format("%s","USERNAME:PASSWORD");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                Map<String, String> header = new HashMap<String, String>();
                header.put("Authorization", auth);
                return header;
            }
        };

        // 30-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonRequest);
    }

    @Override
    protected void onDestroy()
    {
        // Ends both repeating slide tasks; a cancelled Timer cannot be reused, and each activity
        // instance creates its own in its field initialiser.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Pager adapter that inflates one image page per URL and loads it with Glide. The page view
     * itself is the key object, which isViewFromObject compares and destroyItem removes.
     */
    final class TopPagerAdapter extends PagerAdapter
    {
        private ArrayList<String> imageUrls;
        private Context context;
        private LayoutInflater inflater;

        public TopPagerAdapter(Context context, ArrayList<String> imageUrls)
        {
            this.context = context;
            this.imageUrls = imageUrls;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position)
        {
            // Inflated without attaching, because instantiateItem must add the view to the
            // container itself below.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            assert imageLayout != null;
            SimpleDraweeView imageView = (SimpleDraweeView) imageLayout
                    .findViewById(R.id.image);

            // Glide loads asynchronously into the SimpleDraweeView, which is an ImageView
            // subclass.
            Glide.with(context).load(imageUrls.get(position)).into(imageView);

            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object)
        {
            view.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // Reads the live list, so its size must not change after setAdapter unless
            // notifyDataSetChanged follows.
            return imageUrls.size();
        }
    }

    /**
     * Behaves the same as TopPagerAdapter; used for the bottom carousel.
     */
    final class BottomPagerAdapter extends PagerAdapter
    {
        private ArrayList<String> imageUrls;
        private Context context;
        private LayoutInflater inflater;

        public BottomPagerAdapter(Context context, ArrayList<String> imageUrls)
        {
            this.context = context;
            this.imageUrls = imageUrls;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position)
        {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            assert imageLayout != null;
            SimpleDraweeView imageView = (SimpleDraweeView) imageLayout
                    .findViewById(R.id.image);

            Glide.with(context).load(imageUrls.get(position)).into(imageView);

            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object)
        {
            view.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return imageUrls.size();
        }
    }

    /**
     * Grid adapter binding the parallel title and icon lists to home_list_item cards; it is an
     * inner class because binding reads the activity's resources.
     */
    public final class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        ArrayList<String> titles;
        ArrayList<Integer> iconIds;
        private LayoutInflater inflater;
        private Context context;
        private int selectedPosition = -1;
        View v1;

        public HomeListAdapter(Context context,  ArrayList<String> titles,  ArrayList<Integer> iconIds)
        {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.titles = titles;
            this.iconIds = iconIds;
        }

        @Override
        public int getItemCount()
        {
            return titles.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType)
        {
            v1 = inflater.inflate(R.layout.home_list_item, viewGroup, false);
            HomeViewHolder viewHolder = new HomeViewHolder(v1);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i)
        {
            final HomeViewHolder vh = (HomeViewHolder)viewHolder;
            vh.iconView.setBackgroundResource(iconIds.get(i));
            vh.titleView.setText(titles.get(i));

            // Positions 0, 3 and 4 get the accent card colour and keep the layout's text colour;
            // all others get a white card with black text. In the top grid this highlights the
            // first, fourth and fifth tiles.
            if(i==0 || i==3 || i==4)
            {
                vh.cardView.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            else
            {
                vh.cardView.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                vh.titleView.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }

        final class HomeViewHolder extends RecyclerView.ViewHolder
        {
            TextView titleView;
            SimpleDraweeView iconView;
            CardView cardView;

            /**
             * Caches the three child views by id so that binding does not search the item layout
             * again.
             */
            public HomeViewHolder(View itemView)
            {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.name);
                iconView = (SimpleDraweeView) itemView.findViewById(R.id.img);
                cardView = (CardView)itemView.findViewById(R.id.card);
            }
        }
    }
}
