package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hots.imported.SlidingTabLayout;
import com.app.hots.skills.hotslogs.GenericTable;
import com.app.hots.skills.hotslogs.PlayerProfileGeneralView;
import com.app.hots.skills.hotslogs.dto.PlayerProfileData;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HotsLogsProfileData;
import com.app.hots.skills.talents.util.Toaster;

public class HotsLogsProfileActivity extends Activity {

    private static final String LOG_TAG = "HotsLogsProfileActivity";

    /**
     * Static hand-off that must be set before this activity starts. When it is null the activity
     * finishes at once.
     */
    public static PlayerProfileData data;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    private PlayerProfileGeneralView info;
    private GenericTable heroes;
    private GenericTable vsHeroes;
    private GenericTable maps;
    private boolean favorite;

    /**
     * Declaration order fixes the tab order and the page positions. The title is the tab label.
     */
    enum Tabs {
        INFO("Info"), HEROES("Heroes"), MAPS("Maps"), VSHEROES("vs Heroes");

        private String title;

        Tabs(String title) {
            this.title = title;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_main);

        // Create an adapter that returns a view for each tab.

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SamplePagerAdapter());

        // Give the SlidingTabLayout the ViewPager after the ViewPager has had
        // its PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        // On null data, info stays null and the activity finishes.
        if (data == null) {
            Log.e(LOG_TAG, "Data is null...");
            finish();
        } else {
            // A profile counts as a favourite when the stored favourites map has an entry for this
            // player id.
            favorite = HotsLogsProfileData.getFavorites(this).get(
                    data.getPlayerId()) != null;
            getActionBar().setTitle(data.getProfileName());
            info = new PlayerProfileGeneralView(this, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hotslogsprofile_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.filter_fav) {
                menu.getItem(i).setIcon(favorite ? R.drawable.ic_fav : R.drawable.ic_not_fav);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superReturn = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                this.onBackPressed();
                break;

            // Flips the flag, then adds or removes the stored favourite under the player id, so
            // the icon and the stored state stay in step.
            case R.id.filter_fav:
                favorite = !favorite;
                item.setIcon(favorite ? R.drawable.ic_fav : R.drawable.ic_not_fav);
                if (favorite) {
                    HotsLogsProfileData.addFavorite(this, data.getPlayerId(), data.getProfileName());
                } else {
                    HotsLogsProfileData.removeFavorite(this, data.getPlayerId());
                }
                Toaster.showToast(this, favorite ? "Profile is now Favorite" : "Profile no longer Favorite");
                break;

            default:
                superReturn = super.onOptionsItemSelected(item);
                break;
        }
        return superReturn;
    }

    class SamplePagerAdapter extends PagerAdapter {
        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            return Tabs.values().length;
        }

        /**
         * @return true if the value returned from {@link #instantiateItem(android.view.ViewGroup, int)} is the
         * same object as the {@link android.view.View} added to the {@link android.support.v4.view.ViewPager}.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so identity is the match.
            return o == view;
        }

        /**
         * Return the title of the item at {@code position}. This is what is displayed in the
         * {@link com.app.hots.imported.SlidingTabLayout}.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return Tabs.values()[position].title;
        }

        /**
         * Instantiate the {@link View} which should be displayed at {@code position}, creating
         * the table for a tab on first use.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Tables are built on first use and kept in fields. destroyItem only detaches them, so
            // a revisited tab re-adds the same instance.
            View view = null;
            container.setBackgroundColor(Color.BLACK);
            Tabs tab = Tabs.values()[position];
            switch (tab) {
                case INFO:
                    container.addView(info);
                    view = info;
                    break;

                case HEROES:
                    if (heroes == null) {
                        heroes = new GenericTable(HotsLogsProfileActivity.this, data.getHeroStats());
                    }
                    container.addView(heroes);
                    view = heroes;
                    break;

                case MAPS:
                    if (maps == null) {
                        maps = new GenericTable(HotsLogsProfileActivity.this, data.getMapStats());
                    }
                    container.addView(maps);
                    view = maps;
                    break;

                case VSHEROES:
                    if (vsHeroes == null) {
                        vsHeroes = new GenericTable(HotsLogsProfileActivity.this, data.getWinStats());
                    }
                    container.addView(vsHeroes);
                    view = vsHeroes;
                    break;

                // Reached only by a Tabs constant with no case above. It shows a placeholder page.
                default:
                    view = getLayoutInflater().inflate(R.layout.pager_item,
                            container, false);
                    // Add the newly created View to the ViewPager
                    container.addView(view);

                    // Retrieve a TextView from the inflated View, and update
                    // its text
                    TextView title = (TextView) view.findViewById(R.id.item_title);
                    title.setText("Coming Soon");

                    // Print out the position that a view is being created for
                    Log.i(LOG_TAG, "instantiateItem() [position: " + position + "]");
                    break;
            }
            // Return the View
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cached table fields are kept, which lets instantiateItem re-add the same views.
            container.removeView((View) object);

            // Print out the position that a view is being destroyed for
            Log.i(LOG_TAG, "destroyItem() [position: " + position + "]");
        }

    }
}
