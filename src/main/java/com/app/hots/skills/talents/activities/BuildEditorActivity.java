package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.ui.hero.HeroTalentsView;
import com.app.hots.skills.talents.util.SettingsRepository;
import com.app.hots.skills.talents.util.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Class: BuildEditorActivity
 * Description: The Activity which houses the Build Editor View
 */
public class BuildEditorActivity extends Activity implements TalentActivityInterface {

	private HeroData.Hero h;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HeroRepository.init(this);
		
		String hero = null;
		String heroesFireBuild = null;

		Intent in = getIntent();

		// A "hero" extra means an in-app launch; without it the hero comes from a viewed link.
		hero = in.getStringExtra("hero");

		if(hero == null){
			// General Action
			String action = in.getAction();

			if (Intent.ACTION_VIEW.equals(action)) { 


				String url = in.getDataString();
				// The link text after this marker is split on '#'. For example,
				// ".../hots/talent-calculator/abc#xyz" gives hero "abc" and build "xyz"; without a
				// '#' there is no build.
				String calculatorPath = "hots/talent-calculator/";
				String all = url.substring(url.indexOf(calculatorPath)
						+ calculatorPath.length());
				String[] both = all.split("#");

				hero      = both[0];
				heroesFireBuild = both.length > 1 ? both[1] : null;

			}
		}

		h = HeroRepository.getHeroByHeroesFireName(hero);

		String buildToLoad = in.getStringExtra("build-app");

		// Needs h to be non-null, since the preference key uses its HeroesFire name. Loaded before
		// the talents view is built, because its talent rows read the overrides.
		loadExistingHSLogsData();

		HeroTalentsView htv = new HeroTalentsView(this, h);

		setContentView(htv);
		
		 // A saved app build takes precedence over a HeroesFire build.
		 if (buildToLoad != null) {
			TalentBuild tb = TalentHandler.returnIfExists(
					this, h, buildToLoad);

			if (tb != null) {
				htv.loadBuild(tb);
			} else {
				Toaster.showToast(this,
						"Unable to load build");
			}
		}
		 
		 //Load from HeroesFire
        else if (heroesFireBuild != null) {
			htv.loadHeroesFireBuild(heroesFireBuild);

		} else {
			Toaster.showToast(this,
					"Unable to load build");
		}
	}
	
	 private void loadExistingHSLogsData() {
	        
	        // Overrides are stored per hero as JSON mapping strings to Double arrays.
	        String existingSaved = SettingsRepository.getString(this, HeroActivity.HSLOGS_TALENT_STATS_OVERRIDE + 
	        		h.getHeroesFireName());
	        
	        if(existingSaved != null) {
	        	ObjectMapper mapper = new ObjectMapper();
	        	TypeReference<HashMap<String,Double[]>> typeRef = new TypeReference<HashMap<String,Double[]>>() {};
	        	try {
	        		// If nothing is saved or parsing fails, talentOverrides stays null.
	        		talentOverrides = mapper.readValue(existingSaved, typeRef);
	        	} catch (Exception e) {
	        		Log.e("", "Mapper exception", e);
	        	}
	        }
	    }
	 
	 private Map<String, Double[]> talentOverrides;
	@Override
	public Map<String, Double[]> getTalentOverrides() {
		return talentOverrides;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		AdController.onResume(this);
	}

}
