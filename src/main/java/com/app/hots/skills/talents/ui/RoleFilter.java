/*
 * Lays out one GenericFilterImg per RoleEnum value in a horizontal row, in the enum's order, and
 * keeps them in a map by role. getFilter builds a new set of the roles whose toggles are active on
 * each call.
 */
package com.app.hots.skills.talents.ui;

import android.widget.LinearLayout;

import com.app.hots.skills.talents.activities.HeroSelectionActivity;
import com.app.hots.skills.talents.data.RoleEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RoleFilter extends LinearLayout {
	
	/**
	 * Lets getFilter read each role's toggle state; it is filled once, in the constructor.
	 */
	private Map<RoleEnum, GenericFilterImg> map = new HashMap<RoleEnum, GenericFilterImg>();

	public RoleFilter(HeroSelectionActivity context) {
		super(context);
		this.setOrientation(HORIZONTAL);
		for (RoleEnum role : RoleEnum.values()) {
			GenericFilterImg img = new GenericFilterImg(context, role.getDrawable(), role.getName());
			this.addView(img);
			map.put(role, img);
		}
	}
	
	public Set<RoleEnum> getFilter() {
		Set<RoleEnum> filter = new  HashSet<RoleEnum>();
		for (RoleEnum role : map.keySet()) {
			if (map.get(role).isActive()) {
				filter.add(role);
			}
		}
		// no active filter means all roles are shown
		if (filter.size() == 0){
			filter.addAll(map.keySet());
		}
		return filter;
	}
}
