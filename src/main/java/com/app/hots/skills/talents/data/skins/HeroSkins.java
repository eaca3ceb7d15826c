/*
 * Holds one hero's name and its list of skins. SkinAddonHandler reads these from the add-on's JSON
 * and indexes them by hero name.
 */
package com.app.hots.skills.talents.data.skins;

import java.util.List;

public class HeroSkins {
	
	private String heroName;
	private List<SkinData> skins;
	
	/**
	 * Jackson needs this no-argument constructor and the setters to bind JSON objects.
	 */
	public HeroSkins(){};
	
	public HeroSkins(String heroName, List<SkinData> skins){
		this.setHeroName(heroName);
		this.setSkins(skins);
	}

	public String getHeroName() {
		return heroName;
	}

	public void setHeroName(String heroName) {
		this.heroName = heroName;
	}

	public List<SkinData> getSkins() {
		return skins;
	}

	public void setSkins(List<SkinData> skins) {
		this.skins = skins;
	}

}
