/*
 * Covers the league statistics screen and the player profile screens reached from the home screen
 * built in startHome. Helpers imported from HomeRefreshRotationNewsTest open activities and read
 * texts. top reads the stats table's first data row, tab taps a page tab and returns the page the
 * pager shows, and search fills a field and waits for one of three outcomes. Favorites stored with
 * HotsLogsProfileData and league stats persisted with HotsLogsRepository are read again by newly
 * opened activities.
 */
package com.app.hots.skills.talents;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.app.hots.skills.hotslogs.*;
import com.app.hots.skills.hotslogs.dto.LeagueOverviewStats;
import com.app.hots.skills.talents.data.HotsLogsProfileData;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.ArrayList;

import standin.StandIn;

import static com.app.hots.skills.talents.HomeRefreshRotationNewsTest.*;
import static com.app.hots.skills.talents.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class LeagueStatsProfilesTest {

    /**
     * Each test gets its own home screen, with its daily-refresh timestamps one hour old.
     */
    private Activity home;

    @Before
    public void startHome() throws Exception {
        StandIn.start();
        home = home(1);
    }

    /** The stats table's first row: hero, win, games; "" while there is none. */
    static String top(Activity a) {
        View t = group(a, stats_content_ll).getChildAt(0);
        // Child 0 of the table is skipped; child 1 is the row read.
        return t instanceof WinStatsTable ? text(((ViewGroup) t).getChildAt(1), winstats_col_hero, winstats_col_win,
                winstats_col_games) : "";
    }

    @Test
    public void leagueStatsPerLeagueGetOpenAndDailyUpdate() throws Exception {
        Activity a = open(home, main_btn_stats);
        // The button reads Get while the selected league has nothing stored.
        assertEquals("Get", text(a.findViewById(stats_league_update)));
        a.findViewById(stats_league_update).performClick();
        Robo.await(() -> top(a).equals("E.T.C. 53.6 21562"));
        assertTrue(text(a.findViewById(stats_league_last_update)).startsWith("Last update: "));
        a.findViewById(stats_league_update).performClick();
        assertTrue(showedToast("Already up to date."));

        ViewGroup table = (ViewGroup) group(a, stats_content_ll).getChildAt(0);
        table.getChildAt(1).findViewById(winstats_col_hero).performClick();
        assertEquals("E.T.C.", started(a).getIntent().getStringExtra("HERO"));
        a.findViewById(stats_hotslogs_ll).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://www.hotslogs.com/Default"));

        // spinner position n is league n-1; league 2 was stored over a day ago
        HotsLogsRepository.persistLeagueOverviewStats(a, 2, new LeagueOverviewStats(System.currentTimeMillis() - 86460000, new ArrayList<>()));
        Spinner spinner = (Spinner) a.findViewById(stats_league_spinner);
        spinner.setSelection(1);
        Robo.settle(100);
        // Position 1 has no stats stored, so it shows Get again.
        assertEquals("Get", text(a.findViewById(stats_league_update)));
        spinner.setSelection(3);
        Robo.settle(100);
        // Holds the update fetch started below, so the spinner can move away before that fetch's
        // result lands.
        PausedExecutorService fetch = Robo.holdBackgroundWork();
        a.findViewById(stats_league_update).performClick();
        spinner.setSelection(0); // before league 2's stats land
        Robo.settle(100);
        fetch.runAll();
        Robo.settle(100);
        // Position 0 still shows its own table after the late league 2 result.
        assertEquals("E.T.C. 53.6 21562", top(a));
        spinner.setSelection(3);
        Robo.settle(100);
        // The held result was stored for league 2 and is drawn when position 3 is picked again.
        assertEquals("Uther 55.7 3792", top(a));
    }

    /** Taps the strip's tab; returns the page the pager then shows. */
    static View tab(Activity a, int i) {
        HeroGridTest.tab(a, i).performClick();
        Robo.settle(200);
        ViewPager pager = (ViewPager) a.findViewById(viewpager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // Pages lie side by side, so page i is the child whose left edge is i pager widths in.
            // The method returns null if that page is not laid out.
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                return pager.getChildAt(c);
            }
        }
        return null;
    }

    /** Types in the Search tab, taps the button; waits for a list, a toast or a profile. */
    static Activity search(Activity players, int field, int button, String name) {
        View p = tab(players, 0);
        ViewGroup list = (ViewGroup) p.findViewById(layout_container);
        // Counting toasts beforehand lets the wait notice a new toast even when the same message
        // was shown earlier.
        int toasts = shownToastCount();
        ((TextView) p.findViewById(field)).setText(name);
        p.findViewById(button).performClick();
        // A search ends in a result list, a directly started profile or a toast.
        Robo.await(() -> list.getChildAt(0) instanceof ProfileResult || shadowOf(players).peekNextStartedActivity() != null
                || shownToastCount() > toasts);
        return players;
    }

    static Activity search(Activity players, String name) {
        return search(players, profile_search_text, profile_search, name);
    }

    @Test
    public void searchListsOrOpensAProfile() throws Exception {
        Activity players = open(home, main_btn_playerinfo);
        // A name of only spaces counts as an invalid search.
        search(players, "  ");
        assertTrue(showedToast("Invalid Search"));
        search(players, "nobody");
        assertTrue(showedToast("No results found."));

        search(players, "storm");
        ViewGroup list = (ViewGroup) tab(players, 0).findViewById(layout_container);
        assertEquals(2, list.getChildCount());
        assertEquals("StormCaller US Games: 716 MMR: 2012", text(list.getChildAt(0), profile_result_name, profile_result_region,
                profile_result_games, profile_result_mmr));
        // A result with no MMR hides that field.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(profile_result_mmr).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals("StormChaser", started(players).getActionBar().getTitle());

        // A search by ID opens the profile directly, without a result list.
        View caller = tab(started(search(players, profile_id_text, profile_id_view, "2210457")), 0);
        assertEquals(View.GONE, caller.findViewById(pr_gen_team_league_ll).getVisibility());
    }

    @Test
    public void profileTabsLeaguesAndStar() throws Exception {
        Activity pr = started(search(open(home, main_btn_playerinfo), "zera"));
        View info = tab(pr, 0);
        assertEquals("Diamond: 2451 Platinum: 2210 Gold: 1987 Combined Hero Level: 412 640 49.8 %", text(info, pr_gen_hero_league_text,
                pr_gen_quick_match_text, pr_gen_team_league_text, pr_gen_combined_level, pr_gen_role_assassin_games,
                pr_gen_role_assassin_win));
        // The team league icon is compared by the resource id it was created from.
        assertEquals(R.drawable.league_3, shadowOf(((ImageView) info.findViewById(pr_gen_team_league_icon)).getDrawable()).getCreatedFromResId());
        String[] rows = { "Abathur 55.2 %", "Cursed Hollow 51.0 %", "Sonya 48.3 %" };
        // Tabs 1 to 3 each start with a hero, a map and a hero row, read from the first and fifth
        // columns.
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i], text(tab(pr, i + 1), generic_row_col1, generic_row_col5));
        }

        // The star menu item toggles the favorite: the first click stores the id with the player
        // name, and the second removes it.
        shadowOf(pr).clickMenuItem(filter_fav);
        assertEquals("Zeratulite", HotsLogsProfileData.getFavorites(pr).get("1482031"));
        shadowOf(pr).clickMenuItem(filter_fav);
        assertTrue(showedToast("Profile no longer Favorite") && !HotsLogsProfileData.getFavorites(pr).containsKey("1482031"));
    }

    @Test
    public void favouritesOpenOrListAgain() throws Exception {
        ViewGroup none = (ViewGroup) tab(open(home, main_btn_playerinfo), 1).findViewById(layout_container);
        assertEquals("You dont have any favorites yet", text(none.getChildAt(0)));

        // A favorite with an id that fails on lookup stays listed after its failed open.
        HotsLogsProfileData.addFavorite(home, "999", "Gone");
        Activity players = open(home, main_btn_playerinfo);
        ViewGroup list = (ViewGroup) tab(players, 1).findViewById(layout_container);
        list.getChildAt(0).performClick();
        Robo.await(() -> showedToast("Failed to communicate with HotsLogs.com"));
        assertEquals("Gone HotsLogs ID:999", text(list.getChildAt(0), profile_result_name, profile_result_games));

        HotsLogsProfileData.removeFavorite(home, "999");
        // Replacing it with an id that resolves lets the favorite open its profile.
        HotsLogsProfileData.addFavorite(home, "3307712", "StormChaser");
        Activity again = open(home, main_btn_playerinfo);
        ((ViewGroup) tab(again, 1).findViewById(layout_container)).getChildAt(0).performClick();
        assertEquals("StormChaser", started(again).getActionBar().getTitle());
    }
}
