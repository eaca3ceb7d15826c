package com.app.hots.skills.talents.data;

import com.app.hots.skills.talents.R;

/**
 * Enum for the four hero roles, plus FREE_HERO, the pseudo-role of the heroes in the free
 * rotation that the role filter offers beside them.
 */
public enum RoleEnum {

	WARRIOR("Warrior", R.drawable.role_warrior),
	ASSASSIN("Assassin", R.drawable.role_assassin),
	SUPPORT("Support", R.drawable.role_support),
	SPECIALIST("Specialist", R.drawable.role_specialist),
	FREE_HERO("Free Hero", R.drawable.role_free);

	private String name;
	private int drawable;

	private RoleEnum(String name, int drawable) {
		this.name = name;
		this.drawable = drawable;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getName() {
		return name;
	}
}
