package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hots.imported.SlidingTabLayout;
import com.app.hots.skills.hotslogs.PlayerProfileFavoritesView;
import com.app.hots.skills.hotslogs.PlayerProfileSearchView;
import com.app.hots.skills.talents.R;

/**
 * Player profile screen with one ViewPager page per Tabs constant and a sliding tab strip above
 * it.
 */
public class PlayerProfileActivity extends Activity {

    private static final String LOG_TAG = "PlayerProfileActivity";
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private PlayerProfileSearchView search;
    private PlayerProfileFavoritesView favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_main);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SamplePagerAdapter());

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        // instantiateItem reads these fields, so they must be assigned before the pager first lays
        // out its pages.
        favorites = new PlayerProfileFavoritesView(this);
        search = new PlayerProfileSearchView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repopulated on every resume so favorites changed since the last visit appear.
        favorites.populate(this);
    }

    /**
     * Pages map to Tabs by ordinal. Reordering the enum reorders the pages and their titles.
     */
    class SamplePagerAdapter extends PagerAdapter {

        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            return Tabs.values().length;
        }

        /**
         * @return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
         * same object as the {@link View} added to the {@link ViewPager}.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is the match.
            return o == view;
        }

        /**
         * Return the title of the item at {@code position}. This is important as what this method
         * returns is what is displayed in the {@link SlidingTabLayout}.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return Tabs.values()[position].title;
        }

        /**
         * Instantiate the {@link View} which should be displayed at {@code position} and add it
         * to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = null;

            container.setBackgroundColor(Color.BLACK);
            Tabs tab = Tabs.values()[position];
            switch (tab) {
                case SEARCH:
                    // The same search and favorites views are reused across instantiations. A view
                    // can have only one parent, so destroyItem must remove them before they can be
                    // added again.
                    container.addView(search);
                    view = search;
                    break;
                case FAVS:
                    container.addView(favorites);
                    view = favorites;
                    break;
                // Reached only by a Tabs constant without its own case; it shows a "Coming Soon"
                // placeholder page.
                default:
                    view = getLayoutInflater().inflate(R.layout.pager_item,
                            container, false);
                    container.addView(view);

                    // Retrieve a TextView from the inflated View, and update it's text
                    TextView title = (TextView) view.findViewById(R.id.item_title);
                    title.setText("Coming Soon");

                    Log.i(LOG_TAG, "instantiateItem() [position: " + position + "]");
            }



            return view;
        }

        /**
         * Destroy the item from the {@link ViewPager}. In our case this is simply removing the
         * {@link View}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the View returned by instantiateItem.
            container.removeView((View) object);

            Log.i(LOG_TAG, "destroyItem() [position: " + position + "]");
        }



    }

    /**
     * Declaration order sets page positions. title is the text shown in the tab strip.
     */
    enum Tabs {
        SEARCH("Search"),
        FAVS("Favorites");

        private String title;

        Tabs (String title) {
            this.title = title;
        }
    }
}
