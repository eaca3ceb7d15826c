/*
 * Shows one hero's details in an Android activity as a swipeable pager of seven tabs, listed by
 * the Tabs enum and served by the inner adapter, which builds each tab's view on first use and
 * reuses it. onCreate looks up the hero named by the intent's "HERO" extra and builds the info
 * view. It then loads cached talent pick/win statistics from settings and, if they are old enough,
 * starts NetworkTask to fetch fresh ones. NetworkTask replaces talentOverrides, which
 * getTalentOverrides exposes, and saves them as JSON with a per-hero timestamp. The options menu
 * toggles the hero's owned and favorite flags, and onResume asks the builds view, if it exists, to
 * refresh.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hots.imported.SlidingTabLayout;
import com.app.hots.skills.hotslogs.HotsLogsClient;
import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.ExtraHeroStatuses;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.ui.DrawableHelper;
import com.app.hots.skills.talents.ui.hero.HeroAbilityView;
import com.app.hots.skills.talents.ui.hero.HeroBuildsView;
import com.app.hots.skills.talents.ui.hero.HeroGuidesView;
import com.app.hots.skills.talents.ui.hero.HeroInfoView;
import com.app.hots.skills.talents.ui.hero.HeroSkinsViewLegacy;
import com.app.hots.skills.talents.ui.hero.HeroStatsView;
import com.app.hots.skills.talents.ui.hero.HeroTalentsView;
import com.app.hots.skills.talents.util.BuildTime;
import com.app.hots.skills.talents.util.SettingsRepository;
import com.app.hots.skills.talents.util.TalentViewInterface;
import com.app.hots.skills.talents.util.Toaster;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class HeroActivity extends Activity implements TalentActivityInterface, TalentViewInterface {
    public static final String LOG_TAG = "HeroActivity";
    /**
     * Key prefix for the time of the last successful download, suffixed with the hero's
     * getHeroesFireName(). It is compared with the app build time when loading and with the
     * current time when deciding whether to poll.
     */
    private static final String HSLOGS_TALENT_STATS_UPDATED = "HSLOGS_TALENT_STATS_OVR_TS_";
    /**
     * Key prefix, suffixed the same way, under which the downloaded overrides are stored as a JSON
     * map of talent key to Double array.
     */
    public static final String HSLOGS_TALENT_STATS_OVERRIDE = "HSLOGS_TALENT_STATS_OVERRIDE_";
    /**
     * Stays null until the cache load or a download succeeds, so getTalentOverrides can return
     * null.
     */
    private Map<String, Double[]> talentOverrides;
    /**
     * Read in onCreate and flipped by the menu items; used to choose the menu icons.
     */
    private boolean owned;
    private boolean favorite;


    class SamplePagerAdapter extends PagerAdapter {

        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            // Page positions follow the declaration order of Tabs, so reordering the enum reorders
            // the tabs and their titles.
            return Tabs.values().length;
        }

        /**
         * @return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
         * same object as the {@link View} added to the {@link ViewPager}.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return o == view;
        }

        /**
         * Return the title of the item at {@code position}. This is important as what this method
         * returns is what is displayed in the {@link SlidingTabLayout}.
         * <p/>
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return Tabs.values()[position].title;
        }

        /**
         * Instantiate the {@link View} which should be displayed at {@code position}. The view of
         * each tab is created on first use and reused afterwards.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.setBackgroundColor(Color.BLACK);
            Tabs tab = Tabs.values()[position];
            View view;
            switch (tab) {
                case INFO:
                    // The info view is not created here; onCreate must have assigned heroInfoView
                    // before the pager asks for page 0.
                    container.addView(heroInfoView);
                    view = heroInfoView;
                    break;
                case ABILITIES:
                    // Each tab view is built once and kept in its field, so a page that
                    // destroyItem removed is later re-added as the same instance with its state
                    // intact.
                    if (heroAbilityView == null) {
                        heroAbilityView = new HeroAbilityView(HeroActivity.this, hero);
                    }
                    container.addView(heroAbilityView);
                    view = heroAbilityView;
                    break;
                case TALENTS:
                    if (heroTalentsView == null) {
                        heroTalentsView = new HeroTalentsView(HeroActivity.this, hero);
                    }
                    container.addView(heroTalentsView);
                    view = heroTalentsView;
                    break;
                case BUILDS:
                    if (heroBuildsView == null) {
                        heroBuildsView = new HeroBuildsView(HeroActivity.this, hero);
                    }
                    container.addView(heroBuildsView);
                    view = heroBuildsView;
                    break;
                case GUIDES:
                    if (heroGuidesView == null) {
                        heroGuidesView = new HeroGuidesView(HeroActivity.this, hero);
                    }
                    container.addView(heroGuidesView);
                    view = heroGuidesView;
                    break;
                case SKINS:
                    if (heroSkinsViewLegacy == null) {
                        heroSkinsViewLegacy = new HeroSkinsViewLegacy(HeroActivity.this, hero);
                    }
                    container.addView(heroSkinsViewLegacy);
                    view = heroSkinsViewLegacy;
                    break;
                case STATS:
                    if (heroStatsView == null) {
                        heroStatsView = new HeroStatsView(HeroActivity.this, hero);
                    }
                    container.addView(heroStatsView);
                    view = heroStatsView;
                    break;
                // A Tabs constant with no case of its own gets a placeholder page from pager_item
                // showing "Coming Soon".
                default:
                    view = getLayoutInflater().inflate(R.layout.pager_item,
                            container, false);
                    // Add the newly created View to the ViewPager
                    container.addView(view);

                    TextView titleView = (TextView) view.findViewById(R.id.item_title);
                    titleView.setText("Coming Soon");
                    Log.i(LOG_TAG, "instantiateItem() [position: " + position + "]");
                    break;
            }

            // Return the View
            return view;
        }

        /**
         * Destroy the item from the {@link ViewPager}. In our case this is simply removing the
         * {@link View}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Only detaches the view; the cached field still holds it for the next instantiateItem
            // at this position.
            container.removeView((View) view);

            Log.i(LOG_TAG, "destroyItem() [position: " + position + "]");
        }

    }


    /**
     * Declaration order is the tab order, and each constant carries the title shown in the sliding
     * tab strip.
     */
    enum Tabs {
        INFO("Info"),
        ABILITIES("Abilities"),
        TALENTS("Talents"),
        BUILDS("Builds"),
        GUIDES("Guides"),
        SKINS("Skins"),
        STATS("Stats");
        private String title;

        Tabs(String title) {
            this.title = title;
        }
    }

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private HeroAbilityView heroAbilityView;
    private HeroTalentsView heroTalentsView;
    private HeroBuildsView heroBuildsView;
    private HeroGuidesView heroGuidesView;
    private HeroSkinsViewLegacy heroSkinsViewLegacy;
    private HeroStatsView heroStatsView;
    private HeroInfoView heroInfoView;

    private HeroData.Hero hero;

    private List<HeroPickStats> pickStats;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hero);
        // The repository is initialised before the pick-stats and hero lookups below.
        HeroRepository.init(this);
        pickStats = HeroRepository.getHeroPickStats();

        // The activity must be started with a "HERO" string extra. The same name drives the
        // repository lookup, the owned and favorite reads, and the action bar title.
        String hero_name = getIntent().getExtras().getString("HERO");
        hero = HeroRepository.getHero(hero_name);

        owned = ExtraHeroStatuses.getOwned(this, hero_name);
        favorite = ExtraHeroStatuses.getFavorite(this, hero_name);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPager.setAdapter(new SamplePagerAdapter());
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        getActionBar().setTitle(hero_name);

        // Replaces the action bar home icon with the hero's portrait; if the portrait can't be
        // read, the error is only logged and the default icon stays.
        try {
            ImageView image = (ImageView) findViewById(android.R.id.home);
            Drawable drawable = DrawableHelper.getHeroPortrait(this, hero);
            image.setImageDrawable(drawable);

        } catch (IOException e) {
            Log.e(LOG_TAG, "Unable to read portrait: " + hero.getName());
        }

        // Built with the pick stats loaded above.
        heroInfoView = new HeroInfoView(this, hero, pickStats);
        // The cache is loaded first so stored values are in place at once; a later successful
        // download overwrites them.
        loadExistingHSLogsData();
        pollNewHSLogsData();
    }

    @Override
    public Map<String,Double[]> getTalentOverrides(){
        return talentOverrides;
    }

    /**
     * Skips the cache when its timestamp is older than the app's build time, so statistics bundled
     * with a newer app aren't replaced by an older download. For example, a stored time of 1000
     * against a build time of 2000 returns early and leaves talentOverrides null.
     */
    private void loadExistingHSLogsData(){
        //Check if new app version
        long ts_override = SettingsRepository.getLong(this, HSLOGS_TALENT_STATS_UPDATED+hero.getHeroesFireName());
        long build_ts = BuildTime.getBuildTime(this);
        if(ts_override<build_ts){
            Log.i(LOG_TAG, "App Data newer than Downloaded, skipping load.");
            return;
        }
        String jsonOverride = SettingsRepository.getString(this,HSLOGS_TALENT_STATS_OVERRIDE+hero.getHeroesFireName());
        // A missing entry leaves talentOverrides unset, and a parse failure is logged with the
        // field left unchanged.
        if(jsonOverride != null){
            try {
                ObjectMapper mapper = new ObjectMapper();
                TypeReference<HashMap<String,Double[]>> type = new TypeReference<HashMap<String, Double[]>>() {};
                talentOverrides = mapper.readValue(jsonOverride,type);
                Log.d(LOG_TAG, "Loaded Overrides For Talents");
            }catch(Exception e){
                Log.e(LOG_TAG ,"Mapper exception", e);
            }
        }
    }

    /**
     * Starts a download only when updates are enabled and more than the configured number of days
     * has passed since the last stored download time.
     */
    private void pollNewHSLogsData(){
        boolean doUpdate = SettingsRepository.getBoolean(this,"update_hotslogs_talents",true);
        if(!doUpdate){
            Log.i(LOG_TAG, "Update set to false, skipping updates");
            return;
        }
        // The interval is stored as a string of whole days, defaulting to "2". A non-numeric value
        // makes parseInt throw. With "2", updateIntervalInMS is 2 × 86,400,000 = 172,800,000.
        int interval = Integer.parseInt(SettingsRepository.getString(this,"update_hotslogs_talents_freq","2"));
        Log.i(LOG_TAG, "Update Interval: " + interval);
        long updateIntervalInMS = TimeUnit.DAYS.toMillis(interval);
        long ts_override = SettingsRepository.getLong(this, HSLOGS_TALENT_STATS_UPDATED+hero.getHeroesFireName());
        long delta = System.currentTimeMillis() - ts_override;
        Log.d(LOG_TAG, "Time Since last HS Logs Update: " + (delta/1000));
        // For example, a last update three days ago gives delta = 259,200,000, which exceeds
        // 172,800,000 for a two-day interval, so a fetch starts.
        if(delta > updateIntervalInMS){
            Log.d(LOG_TAG, "Attempting HS logs Update");
            NetworkTask nt = new NetworkTask();
            nt.execute();
        }
    }

    /**
     * The fetch runs in doInBackground off the main thread, while onPostExecute applies the result
     * on the main thread, where the activity's fields and views are used.
     */
    class NetworkTask extends AsyncTask<Void,Void,Map<String,Double[]>>{
        private static final String TAG="HeroActivity-NetworkTask";
        @Override
        protected Map<String,Double[]> doInBackground(Void... params){
            // Any exception from the client is logged and turns into a null result.
            Map<String,Double[]> result = null;
            try {
                result = HotsLogsClient.getTalentStats(hero);
            }catch (Exception e){
                Log.e(TAG,"Client Error", e);
            }
            return result;
        }
        @Override
        protected void onPostExecute(Map<String,Double[]> result){
            // On failure nothing is stored and the timestamp is not advanced, so the next onCreate
            // polls again.
            if(result == null){
                Log.e(TAG,"Failed to get new Stats");
            }else{
                //Update Talents
                talentOverrides = result;
                //Map Override Talents to JSON String
                try {
                    // talentOverrides is already replaced in memory before serialisation; if
                    // serialising or saving throws, the new values are still used for this
                    // activity but neither the JSON nor the timestamp is saved.
                    ObjectMapper mapper = new ObjectMapper();
                    String overrides = mapper.writeValueAsString(talentOverrides);
                    //Save to Settings, Toast
                    SettingsRepository.putString(HeroActivity.this,HSLOGS_TALENT_STATS_OVERRIDE+hero.getHeroesFireName(),overrides);
                    Toaster.showToast(HeroActivity.this,"HotSLogs Talent Pick/Win % Updated.");
                    // The timestamp is written after the JSON, so a newer timestamp comes only
                    // with saved data, and loadExistingHSLogsData compares this time with the
                    // build time.
                    SettingsRepository.putLong(HeroActivity.this, HSLOGS_TALENT_STATS_UPDATED+hero.getHeroesFireName(),System.currentTimeMillis());
                }catch(Exception e){
                    Log.e(LOG_TAG ,"Mapper exception", e);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hero_selection_menu, menu);


        // The inflated menu has fixed icons, so the two filter items are set here from the state
        // read in onCreate.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.filter_owned) {
                menu.getItem(i).setIcon(owned ? R.drawable.ic_owned : R.drawable.ic_not_owned);
            }
            if (menu.getItem(i).getItemId() == R.id.filter_fav) {
                menu.getItem(i).setIcon(favorite ? R.drawable.ic_fav : R.drawable.ic_not_fav);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The action bar home button behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }

            case R.id.filter_owned: {
                // Flips the flag, updates the icon and saves it under hero.getName(). The initial
                // read in onCreate used the intent's name instead.
                owned = !owned;

                item.setIcon(owned ? R.drawable.ic_owned : R.drawable.ic_not_owned);

                ExtraHeroStatuses.setOwned(this, hero.getName(), owned);

                result = true;
                Toaster.showToast(this, owned ? "Hero is now marked as Owned" : "Hero is no longer Owned");
                break;
            }

            case R.id.filter_fav: {
                // Same toggle, icon and save sequence as owned, for the favorite flag.
                favorite = !favorite;

                item.setIcon(favorite ? R.drawable.ic_fav : R.drawable.ic_not_fav);

                ExtraHeroStatuses.setFavorite(this, hero.getName(), favorite);

                result = true;
                Toaster.showToast(this, favorite ? "Hero is now Favorite" : "Hero no longer Favorite");

                break;
            }

        }

        // Items not handled above go to the default Activity handling.
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdController.onResume(this);

        // Runs on every resume, including the first, so builds changed elsewhere appear when the
        // user returns.
        refreshBuilds();
    }


    @Override
    public void refreshBuilds() {
        // The builds view exists only after the Builds tab has been instantiated once; before that
        // there is nothing to refresh.
        if (heroBuildsView != null) {
            heroBuildsView.refreshBuilds();
        }
    }



}
