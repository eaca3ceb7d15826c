package com.app.hots.skills.talents.data;

import com.app.hots.skills.talents.R;

/**
 * Enum for the five universes in HoTS
 * 
 */
public enum UniverseEnum {

	STARCRAFT("Starcraft", R.drawable.starcraft),
	WARCRAFT("Warcraft", R.drawable.warcraft),
	DIABLO("Diablo", R.drawable.diablo),
	OVERWATCH("Overwatch", R.drawable.overwatch),
	BLIZZARD("Blizzard", R.drawable.blizzard);
	
	private String name;
	private int drawable;
	
	private UniverseEnum(String name, int drawable) {
		this.name = name;
		this.drawable = drawable;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns a UniverseEnum for the given string
	 * @param string - UniverseName
	 */
	public static UniverseEnum resolve(String string) {

		// The match ignores case and uses the display name, not the constant name.
		for (UniverseEnum ue : UniverseEnum.values()) {
			if (ue.name.equalsIgnoreCase(string)) {
				return ue;
			}
		}
		
		// An unknown or null name throws instead of returning null.
		throw new RuntimeException("No Enum...");
	}
}
