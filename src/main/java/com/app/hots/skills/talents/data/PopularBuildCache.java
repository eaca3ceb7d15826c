/*
 * Caches popular builds per hero as JSON in settings, under SAVE_KEY followed by the hero name.
 * For example, hero "Abc" uses "POP_BUILD_CACHE_Abc". update overwrites that entry, and getBuilds
 * reads it back.
 */
package com.app.hots.skills.talents.data;

import android.content.Context;

import com.app.hots.skills.hotslogs.dto.PopularBuild;
import com.app.hots.skills.talents.util.SettingsRepository;

import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class PopularBuildCache {

	
	private static final String SAVE_KEY = "POP_BUILD_CACHE_";
	
	public static void update(Context context, String heroName, List<PopularBuild> popularBuilds){
		

		try {
			ObjectMapper mapper = new ObjectMapper();
			
			String json = mapper.writeValueAsString(popularBuilds);
			
			SettingsRepository.putString(context, SAVE_KEY + heroName, json);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static List<PopularBuild> getBuilds(Context context, String heroName){
		ObjectMapper mapper = new ObjectMapper();
		
		
		String json = SettingsRepository.getString(context, SAVE_KEY + heroName, null);
		
		// Null means no cache entry exists for this hero. The catch below also returns null when
		// the JSON can't be parsed.
		if (json == null){
			return null;
		} else{
			
			try {
				
				return Arrays.asList(mapper.readValue(json, PopularBuild[].class));
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
			
		}
		
	}
	
}
