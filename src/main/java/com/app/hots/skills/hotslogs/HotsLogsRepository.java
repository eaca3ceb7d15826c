/*
 * Caches league overview stats and hero-versus-heroes stats as JSON strings in the settings store,
 * keyed by league and, for hero stats, by the hero's getHeroesFireName value as well. Each getter
 * reads a string and turns it back into its DTO with a new Jackson ObjectMapper, and each persist
 * method serializes the DTO and writes it under the same key. A getter finds data only when the
 * matching persist call used the same league (and hero). Getters return null when nothing is
 * stored or parsing fails, and persist failures are only logged.
 */
package com.app.hots.skills.hotslogs;

import android.app.Activity;
import android.util.Log;

import com.app.hots.skills.hotslogs.dto.HeroVsHeroesStats;
import com.app.hots.skills.hotslogs.dto.LeagueOverviewStats;
import com.app.hots.skills.talents.activities.HeroActivity;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.util.SettingsRepository;

import org.codehaus.jackson.map.ObjectMapper;

public class HotsLogsRepository {

    private static final String TAG = "HotsLogsRepo";
    private static final String HERO_WIN_KEY = "heroWins_";
    private static final String LEAGUE_OVERVIEW_KEY = "leagueOverview_";

    public static LeagueOverviewStats getLeagueOverview(Activity activity, int league) {
        LeagueOverviewStats result = null;
        // The key is the prefix plus the league number, so league 3 reads "leagueOverview_3".
        String savedJson = SettingsRepository.getString(activity, LEAGUE_OVERVIEW_KEY + league);
        if (savedJson != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                // A stored value that cannot be parsed is logged and result stays null, so callers
                // see it the same way as a cache miss.
                result = mapper.readValue(savedJson, LeagueOverviewStats.class);
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }
        return result;
    }

    public static void persistLeagueOverviewStats(Activity activity, int league, LeagueOverviewStats leagueOverviewStats) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // If serialization throws, nothing is written and any value already stored under the
            // key stays as it was.
            String value = mapper.writeValueAsString(leagueOverviewStats);
            SettingsRepository.putString(activity, LEAGUE_OVERVIEW_KEY + league, value);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }



    public static HeroVsHeroesStats getHeroWinStats(HeroActivity activity, HeroData.Hero hero, int league) {
        HeroVsHeroesStats result = null;
        // The key joins prefix, hero name and league with no separator, so a hero named "Abathur"
        // in league 2 gives "heroWins_Abathur2".
        String savedJson = SettingsRepository.getString(activity, HERO_WIN_KEY + hero.getHeroesFireName() + league);
        if (savedJson != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                result = mapper.readValue(savedJson, HeroVsHeroesStats.class);
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }
        return result;
    }

    public static void persistHeroVsHeroesStats(HeroActivity activity, HeroData.Hero hero, int league, HeroVsHeroesStats result) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            String value = mapper.writeValueAsString(result);
            // Uses the same key layout as getHeroWinStats, so what is written here is what that
            // method reads back.
            SettingsRepository.putString(activity, HERO_WIN_KEY + hero.getHeroesFireName() + league, value);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }
}
