/*
 * Shows one filter image per UniverseEnum value in a horizontal row and reports which universes
 * are selected, with the map tying each enum value to its image so getFilter can read each image's
 * active state.
 */
package com.app.hots.skills.talents.ui;

import android.widget.LinearLayout;

import com.app.hots.skills.talents.activities.HeroSelectionActivity;
import com.app.hots.skills.talents.data.UniverseEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UniverseFilter extends LinearLayout {
	
	private Map<UniverseEnum, GenericFilterImg> map = new HashMap<UniverseEnum, GenericFilterImg>();
	
	public UniverseFilter(HeroSelectionActivity context) {
		super(context);
		
		this.setOrientation(HORIZONTAL);
		
		for (UniverseEnum universe : UniverseEnum.values()) {
			GenericFilterImg img = new GenericFilterImg(context, universe.getDrawable(), universe.getName());
			this.addView(img);
			
			map.put(universe, img);
		}
	}
	
	public Set<UniverseEnum> getFilter() {
		Set<UniverseEnum> filter = new HashSet<UniverseEnum>();
		
		for (UniverseEnum universeEnum : map.keySet()) {
			if (map.get(universeEnum).isActive()) {
				filter.add(universeEnum);
			}
		}
		
		// With no image active, every universe is returned, so the caller is never handed an empty
		// filter.
		if (filter.size() == 0) {
			filter.addAll(map.keySet());
		}
		
		return filter;
	}
}
