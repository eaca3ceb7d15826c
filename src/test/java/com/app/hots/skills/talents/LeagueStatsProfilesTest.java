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

import java.util.ArrayList;

import standin.StandIn;

import static com.app.hots.skills.talents.HomeRefreshRotationNewsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
public class LeagueStatsProfilesTest {

    private Activity home;

    @Before
    public void startHome() throws Exception {
        StandIn.start();
        home = home(1);
    }

    /** The stats table's first row under the header: hero, win, games; "" while there is none. */
    static String top(Activity a) {
        View t = group(a, R.id.stats_content_ll).getChildAt(0);
        return t instanceof WinStatsTable ? text(((ViewGroup) t).getChildAt(1), R.id.winstats_col_hero, R.id.winstats_col_win,
                R.id.winstats_col_games) : "";
    }

    @Test
    public void leagueStatsGetSortAndOpen() throws Exception {
        Activity a = open(home, R.id.main_btn_stats);
        assertEquals("Get", text(a.findViewById(R.id.stats_league_update)));
        a.findViewById(R.id.stats_league_update).performClick();
        Robo.await(() -> top(a).equals("E.T.C. 53.6 21562"));
        assertTrue(text(a.findViewById(R.id.stats_league_last_update)).startsWith("Last update: "));
        a.findViewById(R.id.stats_league_update).performClick();
        assertTrue(showedToast("Already up to date."));

        ViewGroup table = (ViewGroup) group(a, R.id.stats_content_ll).getChildAt(0);
        int[] taps = { R.id.winstats_col_hero, R.id.winstats_col_hero, R.id.winstats_col_win, R.id.winstats_col_win,
                R.id.winstats_col_games, R.id.winstats_col_games };
        String[] tops = { "Abathur", "Uther", "E.T.C.", "Abathur", "Kael'thas", "Sgt. Hammer" };
        for (int i = 0; i < taps.length; i++) {
            table.getChildAt(0).findViewById(taps[i]).performClick();
            assertTrue(top(a).startsWith(tops[i] + " "));
        }
        table.getChildAt(1).findViewById(R.id.winstats_col_hero).performClick();
        assertEquals("Sgt. Hammer", started(a).getIntent().getStringExtra("HERO"));
        a.findViewById(R.id.stats_hotslogs_ll).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://www.hotslogs.com/Default"));
    }

    @Test
    public void eachSpinnerPositionKeepsItsLeagueAndUpdatesOnlyAfterADay() throws Exception {
        long dayAgo = System.currentTimeMillis() - 86400000;
        HotsLogsRepository.persistLeagueOverviewStats(home, -1, new LeagueOverviewStats(dayAgo + 60000, new ArrayList<>()));
        HotsLogsRepository.persistLeagueOverviewStats(home, 2, new LeagueOverviewStats(dayAgo - 60000, new ArrayList<>()));
        Activity a = open(home, R.id.main_btn_stats);
        Spinner spinner = (Spinner) a.findViewById(R.id.stats_league_spinner);
        a.findViewById(R.id.stats_league_update).performClick();
        assertTrue(showedToast("Already up to date."));
        spinner.setSelection(1); // league 0: none stored
        Robo.settle(100);
        assertEquals("Get", text(a.findViewById(R.id.stats_league_update)));
        spinner.setSelection(3); // league 2
        Robo.settle(100);
        a.findViewById(R.id.stats_league_update).performClick();
        Robo.await(() -> top(a).equals("Uther 55.7 3792"));
        assertEquals(6, HotsLogsRepository.getLeagueOverview(a, 2).getStats().size());
        assertEquals(0, HotsLogsRepository.getLeagueOverview(a, -1).getStats().size());
    }

    /** Taps the strip's tab; returns the page the pager then shows. */
    static View tab(Activity a, int i) {
        ((ViewGroup) group(a, R.id.sliding_tabs).getChildAt(0)).getChildAt(i).performClick();
        Robo.settle(200);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                return pager.getChildAt(c);
            }
        }
        return null;
    }

    /** Types into the Search tab's field, taps its button and waits for a list, a toast or a profile. */
    static Activity search(Activity players, int field, int button, String name) {
        View p = tab(players, 0);
        ViewGroup list = (ViewGroup) p.findViewById(R.id.layout_container);
        int toasts = shownToastCount();
        ((TextView) p.findViewById(field)).setText(name);
        p.findViewById(button).performClick();
        Robo.await(() -> list.getChildAt(0) instanceof ProfileResult || shadowOf(players).peekNextStartedActivity() != null
                || shownToastCount() > toasts);
        return players;
    }

    static Activity search(Activity players, String name) {
        return search(players, R.id.profile_search_text, R.id.profile_search, name);
    }

    static String title(Activity players) throws Exception {
        Robo.await(() -> shadowOf(players).peekNextStartedActivity() != null);
        return started(players).getActionBar().getTitle().toString();
    }

    @Test
    public void aSearchListsTheMatchesOrOpensTheOnlyOne() throws Exception {
        Activity players = open(home, R.id.main_btn_playerinfo);
        search(players, "  ");
        assertTrue(showedToast("Invalid Search"));
        search(players, "nobody");
        assertTrue(showedToast("No results found."));

        search(players, "storm");
        ViewGroup list = (ViewGroup) tab(players, 0).findViewById(R.id.layout_container);
        assertEquals(2, list.getChildCount());
        assertEquals("StormCaller US Games: 716 MMR: 2012", text(list.getChildAt(0), R.id.profile_result_name, R.id.profile_result_region,
                R.id.profile_result_games, R.id.profile_result_mmr));
        list.getChildAt(1).performClick();
        assertEquals("StormChaser", title(players));

        assertEquals("Zeratulite", title(search(players, "zera")));
        assertEquals("StormCaller", title(search(players, R.id.profile_id_text, R.id.profile_id_view, "2210457")));
    }

    @Test
    public void theProfileShowsItsTabsLeaguesAndFavouriteStar() throws Exception {
        Activity players = open(home, R.id.main_btn_playerinfo);
        Activity pr = started(search(players, "zera"));
        View info = tab(pr, 0);
        assertEquals("Diamond: 2451 Platinum: 2210 Gold: 1987 Combined Hero Level: 412 640 49.8 %", text(info, R.id.pr_gen_hero_league_text,
                R.id.pr_gen_quick_match_text, R.id.pr_gen_team_league_text, R.id.pr_gen_combined_level, R.id.pr_gen_role_assassin_games,
                R.id.pr_gen_role_assassin_win));
        ImageView icon = (ImageView) info.findViewById(R.id.pr_gen_team_league_icon);
        assertEquals(R.drawable.league_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        String[] rows = { "Abathur 55.2 %", "Cursed Hollow 51.0 %", "Sonya 48.3 %" };
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i], text(tab(pr, i + 1), R.id.generic_row_col1, R.id.generic_row_col5));
        }

        shadowOf(pr).clickMenuItem(R.id.filter_fav);
        assertEquals("Zeratulite", HotsLogsProfileData.getFavorites(pr).get("1482031"));
        shadowOf(pr).clickMenuItem(R.id.filter_fav);
        assertTrue(showedToast("Profile no longer Favorite") && !HotsLogsProfileData.getFavorites(pr).containsKey("1482031"));

        View caller = tab(started(search(players, "StormCaller")), 0);
        assertEquals(View.GONE, caller.findViewById(R.id.pr_gen_team_league_ll).getVisibility());
        assertEquals("Gold: 1935", text(caller, R.id.pr_gen_quick_match_text));
    }

    @Test
    public void theFavouritesTabOpensAProfileOrShowsTheListAgain() throws Exception {
        for (String id : new ArrayList<>(HotsLogsProfileData.getFavorites(home).keySet())) {
            HotsLogsProfileData.removeFavorite(home, id);
        }
        View none = tab(open(home, R.id.main_btn_playerinfo), 1).findViewById(R.id.layout_container);
        assertEquals("You dont have any favorites yet", text(((ViewGroup) none).getChildAt(0)));

        HotsLogsProfileData.addFavorite(home, "999", "Gone");
        Activity players = open(home, R.id.main_btn_playerinfo);
        ViewGroup list = (ViewGroup) tab(players, 1).findViewById(R.id.layout_container);
        assertEquals("Gone HotsLogs ID:999", text(list.getChildAt(0), R.id.profile_result_name, R.id.profile_result_games));
        list.getChildAt(0).performClick();
        Robo.await(() -> showedToast("Failed to communicate with HotsLogs.com"));
        assertEquals("Gone", text(list.getChildAt(0), R.id.profile_result_name));

        HotsLogsProfileData.removeFavorite(home, "999");
        HotsLogsProfileData.addFavorite(home, "3307712", "StormChaser");
        Activity again = open(home, R.id.main_btn_playerinfo);
        ((ViewGroup) tab(again, 1).findViewById(R.id.layout_container)).getChildAt(0).performClick();
        assertEquals("StormChaser", title(again));
    }
}
