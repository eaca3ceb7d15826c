/*
 * Drives the hero page's network-backed tabs under Robolectric: the Guides list, the per-league
 * Stats table and the talent pick and win rates. Each test opens HeroActivity through
 * HeroScreen.heroTab and taps views by their visible text. It then waits with Robo.await or
 * Robo.settle so that AsyncTask results reach the paused main looper, and compares the flattened
 * visible texts. Settings written with SettingsRepository and stats persisted with
 * HotsLogsRepository carry over between activity instances within one test, which is how caching,
 * the one-day refresh and the build-time cutoff are checked.
 */
package com.app.hots.skills.talents;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.app.hots.skills.hotslogs.dto.HeroVsHeroesStats;
import com.app.hots.skills.talents.activities.HeroActivity;
import com.app.hots.skills.talents.data.*;
import com.app.hots.skills.talents.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.ArrayList;

import standin.StandIn;

import static com.app.hots.skills.hotslogs.HotsLogsRepository.*;
import static com.app.hots.skills.talents.HeroScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class HeroOnlineTabsTest {

    /**
     * The application context lets settings be written before any activity exists to read them.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity being built.
        StandIn.start();
    }

    /**
     * Finds the Update button through the whole window, clicks it, and returns the stats container
     * so callers can wait on its rows. The container is the same whether the click fetched or only
     * showed a toast.
     */
    static View getOrUpdate(Activity activity) {
        click(screen(activity), R.id.stats_league_update);
        return activity.findViewById(R.id.stats_content_ll);
    }

    @Test
    public void guidesTabListsRatedAndNewGuidesAndOpensThem() {
        // With automatic loading off, the list opens with a tap-to-load row, which the tap below
        // depends on.
        SettingsRepository.putBoolean(app, "update_load_guides", false);
        Activity activity = heroTab("Uther", "Guides");
        View list = activity.findViewById(R.id.layout_container);
        tap(list, "Automatic Loading of guides disabled, click here to load.");
        // Guides arrive on a background task, so waiting for the first title keeps the snapshot
        // from catching only the placeholder row.
        Robo.await(() -> find(list, "Holy") != null);
        assertEquals("Holy Light Uther|9/10|142 votes|38,770 views|Feb 22, 2016|Stun Bot Uther|New|<5 Votes|410 views|Feb 29, 2016|",
                texts(list));
        assertEquals(activity.getResources().getColor(R.color.stat_life), ((TextView) find(list, "9/10")).getCurrentTextColor());

        String guide = "http://www.heroesfire.com/hots/guide/";
        tap(list, "Holy");
        // In-app loading is on at this point, so a guide tap opens a dialog whose WebView loads
        // the base URL plus the guide's path.
        assertEquals(guide + "holy-light-uther-1601", shadowOf((WebView) dialog().findViewById(R.id.webViewDialog)).getLastLoadedUrl());
        // The checkbox stores load_guide_inapp as false, so the next guide tap starts an
        // ACTION_VIEW intent instead of the dialog.
        click(screen(activity), R.id.hero_guides_cb_load);
        assertFalse(SettingsRepository.getBoolean(activity, "load_guide_inapp", true));
        tap(list, "Stun");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + guide + "stun-bot-uther-1602", browser.getAction() + " " + browser.getDataString());

        View failed = heroTab("Sonya", "Guides").findViewById(R.id.layout_container);
        tap(failed, "Automatic Loading");
        Robo.await(() -> find(failed, "Failed to get guides") != null);
        assertTrue(showedToast("Failed to get Guides"));
        // The toast count taken before the retry proves that the second failure adds a new toast
        // rather than reusing the first one.
        int toasts = shownToastCount();
        tap(failed, "Failed to get guides");
        Robo.await(() -> shownToastCount() > toasts && find(failed, "Failed to get guides") != null);
    }

    @Test
    public void statsTabGetsPerLeagueCachesSortsAndOpensHeroes() {
        Activity activity = heroTab("Abathur", "Stats");
        View stats = getOrUpdate(activity);
        Robo.await(() -> find(stats, "Sonya") != null);
        assertEquals("Hero|Win %|Games|Sgt. Hammer|56.3|730|Sonya|52.7|1830|E.T.C.|50.9|2451|Uther|50.2|2207|Kael'thas|48.2|2803|",
                texts(stats));
        assertNotNull(find(activity.findViewById(R.id.stats_league_last_update), "Last update: "));
        // A second tap right after a fetch only toasts, because the stored stats are still fresh.
        getOrUpdate(activity);
        assertTrue(showedToast("Already up to date."));

        // each header tapped twice: hero A-Z, Z-A, win high-low, low-high, games high-low, low-high
        String[] tops = { "E.T.C.,Kael'thas", "Uther,Sonya", "Sgt. Hammer,Sonya", "Kael'thas,Uther", "Kael'thas,E.T.C.", "Sgt. Hammer,Sonya" };
        // i / 2 picks the header, so indexes 0 and 1 tap Hero, 2 and 3 Win, and 4 and 5 Games.
        // cells[3] and cells[6] are the first two rows' hero names, which follow the three header
        // cells.
        for (int i = 0; i < tops.length; i++) {
            tap(stats, new String[] { "Hero", "Win", "Games" }[i / 2]);
            String[] cells = texts(stats).split("\\|");
            assertEquals(tops[i], cells[3] + "," + cells[6]);
        }

        // spinner position 3 is league 2; its fetch lands after the user went back to position 0
        Spinner spinner = activity.findViewById(R.id.stats_league_spinner);
        // Position 3 is shown first. Its fetch is then held, the spinner goes back to 0, and the
        // held result is released; the late league data must not replace position 0's rows, but
        // must show once position 3 is picked again.
        spinner.setSelection(3);
        Robo.settle(100);
        // From here the next AsyncTask waits in this executor, and none of it runs until runAll.
        PausedExecutorService fetch = Robo.holdBackgroundWork();
        getOrUpdate(activity);
        spinner.setSelection(0);
        Robo.settle(100);
        fetch.runAll();
        Robo.settle(100);
        assertEquals("Sonya|52.7|1830|", texts((View) find(stats, "Sonya").getParent()));
        spinner.setSelection(3);
        Robo.settle(100);
        assertEquals("Sonya|45.9|340|", texts((View) find(stats, "Sonya").getParent()));

        // A new activity for the same hero reads the stored stats, so its button says Update and
        // its rows are tappable without a fetch.
        Activity again = heroTab("Abathur", "Stats");
        assertEquals("Update|", texts(again.findViewById(R.id.stats_league_update)));
        tap(again.findViewById(R.id.stats_content_ll), "Sonya");
        Intent hero = shadowOf(again).getNextStartedActivity();
        assertEquals(HeroActivity.class.getName() + " Sonya", hero.getComponent().getClassName() + " " + hero.getStringExtra("HERO"));
    }

    @Test
    public void statsAreFetchedAgainOnlyADayAfterTheLastUpdate() {
        HeroActivity activity = (HeroActivity) heroTab("Uther", "Info");
        HeroData.Hero uther = HeroRepository.getHero("Uther");
        for (int hours : new int[] { 23, 25 }) {
            // The L suffix keeps hours * 3600000 in long arithmetic. For example, 25 gives
            // 90,000,000 ms.
            long then = System.currentTimeMillis() - hours * 3600000L;
            // Stores an empty list stamped with the chosen time under the key that getHeroWinStats
            // reads back.
            persistHeroVsHeroesStats(activity, uther, -1, new HeroVsHeroesStats(then, new ArrayList<>()));
            getOrUpdate(heroTab("Uther", "Stats"));
            Robo.settle(1000);
            // At 23 hours the update tap leaves the stored timestamp as it was; at 25 hours a
            // fetch replaces it.
            assertEquals(hours == 23, getHeroWinStats(activity, uther, -1).getUpdateDate() == then);
        }
    }

    @Test
    public void talentRatesAreFetchedOnOpeningAndNotUsedOnceOlderThanTheBuild() {
        Activity activity = heroTab("Abathur", "Info");
        // Opening the Info tab starts the talent-rate fetch by itself, and this toast marks that
        // the result was stored.
        Robo.await(() -> showedToast("HotSLogs Talent Pick/Win % Updated."));
        tap(activity.findViewById(R.id.sliding_tabs), "Talents");
        assertEquals("Deep Burrow|Burrow Mine lasts 50% longer.|Picked: 70.3%|Win: 49.7%|",
                texts(item(activity.findViewById(R.id.hero_talents_tier_container), "Deep Burrow")));

        // With automatic talent updates off, the later openings can only show stored or bundled
        // figures.
        SettingsRepository.putBoolean(app, "update_hotslogs_talents", false);
        for (String picked : new String[] { "Picked: 70.3%", "Picked: 24.8%" }) { // stored, then stored before the build
            View tier = heroTab("Abathur", "Talents").findViewById(R.id.hero_talents_tier_container);
            assertNotNull(find(item(tier, "Deep Burrow"), picked));
            // Stamps the stored rates a second before the build time, so the next pass shows 24.8%
            // rather than the stored 70.3%.
            SettingsRepository.putLong(app, "HSLOGS_TALENT_STATS_OVR_TS_abathur", BuildTime.getBuildTime(app) - 1000);
        }
    }
}
