/*
 * Stores all saved talent builds as one JSON array under TALENT_KEY in the default
 * SharedPreferences. Every operation reads the whole list, changes it in memory and writes it all
 * back. saveBuild swaps out any same-named build for that hero before adding the new one.
 * deleteBuild goes through getAllBuilds and persistBuilds, and getBuildsByHero filters
 * getAllBuilds by hero.
 */
package com.app.hots.skills.talents.data;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.app.hots.skills.talents.data.HeroData.Hero;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class TalentHandler {

	private static final String TAG = "TalentHandler";
	private static final String TALENT_KEY = "HOTS_TALENTS";
	
	private static ObjectMapper mapper;
	
	/**
	 * Hero and build names are matched ignoring case, so saving "Dps" over "dps" counts as an edit
	 * and replaces it. The new copy goes to the end of the list with the current time.
	 */
	public static void saveBuild(Context context, Hero hero, String saveName, int[] build){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			String saved = prefs.getString(TALENT_KEY, null);
			
			List<TalentBuild> talents = null;
			
			if (saved == null){
				Log.i(TAG, "No saved builds, creating new list");
				talents = new ArrayList<>();
			} else{
				try {
					talents = new ArrayList<>(Arrays.asList(getMapper().readValue(saved, TalentBuild[].class)));
				} catch (Exception e) {
					Log.e(TAG, "Failed to load existing builds", e);
				} 
			}
			
			// Talents stays null when the stored JSON fails to parse; then nothing is written, yet
			// the backup notice below is still sent.
			if (talents != null){
				
				//we want to find a build to delete if we are "editing" a build
				
				TalentBuild forRemoval = returnIfExists(talents, hero, saveName);
				
				//we have a build to delete 
				if (forRemoval != null){
					talents.remove(forRemoval);
				}
				
				TalentBuild newBuild = new TalentBuild(hero.getName(), saveName, build, System.currentTimeMillis());
				
				talents.add(newBuild);
				
				try {
					
					String json = getMapper().writeValueAsString(talents);
					
					prefs.edit().putString(TALENT_KEY, json).commit();
					
					if (forRemoval != null){
						Toast.makeText(context, "Edit Successful", Toast.LENGTH_SHORT).show();
					} else{
						Toast.makeText(context, "Save Successful", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e(TAG, "Failed to serialize data", e);
				} 
			}
			// Tells the Android backup service that this package's data changed so it can schedule
			// a backup.
			BackupManager.dataChanged(context.getPackageName());
	}
	
	/**
	 * Used while saving; matches both hero and build name ignoring case, returning the first hit.
	 */
	private static TalentBuild returnIfExists(List<TalentBuild> allBuilds, Hero hero, String name){
		for (TalentBuild build: allBuilds){
			if (build.getHeroName().equalsIgnoreCase(hero.getName()) && build.getBuildName().equalsIgnoreCase(name)){
				return build;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Same name test, limited to builds of the given hero via getBuildsByHero.
	 */
	public static TalentBuild returnIfExists(Activity activity, Hero hero, String name){
		List<TalentBuild> allBuilds = getBuildsByHero(hero, activity);
		for (TalentBuild build: allBuilds){
			if (build.getBuildName().equalsIgnoreCase(name)){
				return build;
			}
		}
		
		return null;
	}

	private static ObjectMapper getMapper(){
		if (mapper == null){
			mapper = new ObjectMapper();
		}
		return mapper;
	}
	
	/**
	 * Returns a mutable copy, so callers may add or remove before passing it to persistBuilds. It
	 * returns null if the stored JSON fails to parse.
	 */
	public static List<TalentBuild> getAllBuilds(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String saved = prefs.getString(TALENT_KEY, null);
		
		List<TalentBuild> talents = null;
		
		if (saved == null){
			Log.i(TAG, "No saved builds, creating new list");
			talents = new ArrayList<>();
		} else{
			try {
				talents = new ArrayList<>(Arrays.asList(getMapper().readValue(saved, TalentBuild[].class)));
			} catch (Exception e) {
				Log.e(TAG, "Failed to load existing builds", e);
			} 
		}
		
		return talents;
	}
	
	/**
	 * Replaces the whole stored list. The toast says "Delete Successful" because deleteBuild is
	 * the caller shown.
	 */
	public static void persistBuilds(Context context, List<TalentBuild> builds){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		

			
			try {
				
				String json = getMapper().writeValueAsString(builds);
				
				prefs.edit().putString(TALENT_KEY, json).commit();
				
				
				
				Toast.makeText(context, "Delete Successful", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e(TAG, "Error Deleting Build", e);
			} 
		
	}
	
	//TODO Error Handling
	/**
	 * Fetches and returns all builds associated with a specific hero
	 * @param hero - Hero Selected
	 * @param activity - Sender
	 * @return List of TalentBuilds
	 */
	public static List<TalentBuild> getBuildsByHero(Hero hero, Activity activity) {
		List<TalentBuild> savedBuilds = new ArrayList<TalentBuild>();

		List<TalentBuild> allBuilds = getAllBuilds(activity);
		for (TalentBuild tb : allBuilds) {
			if (tb.getHeroName().equalsIgnoreCase(hero.getName())) {
				savedBuilds.add(tb);
			}
		}
		return savedBuilds;
	}

	public static void deleteBuild(Context context, TalentBuild build) {
		List<TalentBuild> allBuilds = getAllBuilds(context);
		// remove uses TalentBuild.equals, so it drops the first build with the exact same hero and
		// build names.
		allBuilds.remove(build);
		persistBuilds(context, allBuilds);
	}
	
	

	
	
}
