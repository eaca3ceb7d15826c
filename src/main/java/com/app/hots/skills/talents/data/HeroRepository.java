/*
 * Loads the hero list from the bundled "data/heroes.json" asset and holds it with the pick
 * statistics in static fields, so init must run before the lookups. Pick statistics come from the
 * saved setting when present, otherwise from a bundled asset. setHeroPickStats can later replace
 * them with non-empty data.
 */
package com.app.hots.skills.talents.data;

import android.app.Activity;
import android.util.Log;

import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.data.HeroData.Hero;
import com.app.hots.skills.talents.util.SettingsRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class HeroRepository {

	private static final String TAG = "HeroRepository";
	
	private static List<Hero> heroes;
	private static List<HeroPickStats> heroPickStats = new ArrayList<>();

	
	private HeroRepository() {
		// Helper class
	}
	
	/**
	 * Loads only while no heroes are held, so repeat calls do nothing. If the hero asset fails to
	 * parse, the exception skips the pick-stats load and both fields keep their old values.
	 */
	public static void init(Activity activity){
		if(!hasHeroes()){
			ObjectMapper mapper = new ObjectMapper();
			
			try {
				
				heroes = Arrays.asList(mapper.readValue(activity.getAssets().open("data/heroes.json"), Hero[].class));
				Log.i(TAG, "Heroes: " + heroes.size());
				heroPickStats = loadHeroPickStats(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		}
	}
	
	public static boolean hasHeroes(){
		return heroes != null && heroes.size() != 0;
	}
	
	public static List<Hero> getHeroes(){
		return heroes;
	}
	
	/**
	 * Returns the first hero whose display name or HeroesFire name matches, ignoring case, or null
	 * when none does.
	 */
	public static Hero getHero(String heroName){
		
		for (Hero hero : heroes) {
			if (hero.getName().equalsIgnoreCase(heroName) || hero.getHeroesFireName().equalsIgnoreCase(heroName)){
				return hero;
			}
		}
		
		return null;
	}
	
	public static Hero getHeroByHeroesFireName(String heroesFireName){
		for (Hero hero: heroes) {
			if (hero.getHeroesFireName().equalsIgnoreCase(heroesFireName)){
				return hero;
			}
		}
		return null;
	}
	
	public static List<HeroPickStats> getHeroPickStats() {
		return heroPickStats;
	}

	/**
	 * A null or empty list is ignored, so the stats already held are kept.
	 */
	public static void setHeroPickStats(List<HeroPickStats> heroPickStats) {
		if (heroPickStats != null && heroPickStats.size() > 0){
			HeroRepository.heroPickStats = heroPickStats;
		}
	}

	/**
	 * Saved JSON under "HEROPICKSTATS" wins over the bundled asset; any parse or read failure
	 * yields an empty list.
	 */
	private static List<HeroPickStats> loadHeroPickStats(Activity activity) {
		ObjectMapper mapper = new ObjectMapper();

		String saved = SettingsRepository.getString(activity, "HEROPICKSTATS", null);

		List<HeroPickStats> heroPickStatsList;
		try {
			if (saved != null) {
				heroPickStatsList = Arrays.asList(mapper.readValue(saved,
						HeroPickStats[].class));

			} else {
				heroPickStatsList = Arrays.asList(mapper.readValue(
						activity.getAssets().open("data/heropickstats.json"),
						HeroPickStats[].class));
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to load HerpIckStats", e);
			heroPickStatsList = new ArrayList<HeroPickStats>();
		}
		
		return heroPickStatsList;
	}
	
	
}
