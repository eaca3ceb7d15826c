/*
 * Keeps a map of favourite profile ids to names, read lazily from the default SharedPreferences
 * the first time any public method runs. Each add or remove changes the in-memory map and then
 * writes the whole map back as JSON under FAVORITES_KEY. A single ObjectMapper is created on first
 * use and shared by both reads and writes.
 */
package com.app.hots.skills.talents.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class HotsLogsProfileData {

	private static final String TAG = "HotsLogsProfileData";

	/**
	 * Created lazily by getMapper and reused afterwards.
	 */
	private static ObjectMapper mapper;
	
	/**
	 * Null until the first load; afterwards it is the only copy that edits change before
	 * persisting.
	 */
	private static Map<String,String> favoriteProfiles;
	
	
	private static final String FAVORITES_KEY = "HOTSLOGS_FAVORITE_PROFILE";

	public static Map<String, String> getFavorites(Context context) {

		if (favoriteProfiles == null){
			loadFavorites(context);
		}

		return favoriteProfiles;

	}
	
	public static void addFavorite(Context context, String id, String name){
		if (favoriteProfiles == null){
			loadFavorites(context);
		}
	
		// Adding an id already present replaces its name.
		favoriteProfiles.put(id,name);
		persistFavorites(context);
	}
	
	public static void removeFavorite(Context context, String id){
		if (favoriteProfiles == null){
			loadFavorites(context);
		}
		
		favoriteProfiles.remove(id);
		persistFavorites(context);
	}
	
	private static void persistFavorites(Context context){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			String json = getMapper().writeValueAsString(favoriteProfiles);
			prefs.edit().putString(FAVORITES_KEY, json).commit();
		} catch (Exception e) {
			Log.e(TAG, "Failed to write favs", e);
		}
	}

	/**
	 * When nothing is saved an empty map is used. When the JSON fails to parse, the error is only
	 * logged.
	 */
	private static void loadFavorites(Context context) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String saved = prefs.getString(FAVORITES_KEY, null);
		
		if (saved == null){
			favoriteProfiles = new HashMap<>();
		} else{
			TypeReference<HashMap<String,String>> reference = new TypeReference<HashMap<String,String>>() {};
			try {
				Map<String,String> profiles = getMapper().readValue(saved, reference);
				/**
				 * This removes any '.' and '/' from the saved profile ids.
				 */
				favoriteProfiles = new HashMap<>();
				
				for (String id: profiles.keySet()){
					// For example, "1.2/3" becomes "123". If two saved ids collapse to the same
					// key, whichever is read last keeps its name.
					String idFixed = id.replace(".", "").replace("/", "");
					favoriteProfiles.put(idFixed, profiles.get(id));
				}
				
			} catch (Exception e) {
				Log.e(TAG, "Failed to load favs", e);
			} 
		}
		
	}
	
	private static ObjectMapper getMapper(){
		if (mapper == null){
			mapper = new ObjectMapper();
		}
		return mapper;
	}
	
}
