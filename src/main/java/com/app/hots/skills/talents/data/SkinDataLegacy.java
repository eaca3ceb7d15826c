package com.app.hots.skills.talents.data;

/**
 * One skin of a hero as bundled in heroes.json. A hero has one base skin and one master skin;
 * the others are bought.
 */
public class SkinDataLegacy {

	private String skinName;
	private String imgName;
	private String price;
	private String backstory;
	private boolean baseSkin;
	private boolean masterSkin;

	public SkinDataLegacy() {
	}

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBackstory() {
		return backstory;
	}

	public void setBackstory(String backstory) {
		this.backstory = backstory;
	}

	public boolean isBaseSkin() {
		return baseSkin;
	}

	public void setBaseSkin(boolean baseSkin) {
		this.baseSkin = baseSkin;
	}

	public boolean isMasterSkin() {
		return masterSkin;
	}

	public void setMasterSkin(boolean masterSkin) {
		this.masterSkin = masterSkin;
	}
}
