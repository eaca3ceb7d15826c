/*
 * Describes one skin as read from the add-on JSON: title, backstory, price and features text, a
 * list of image names, and a rarity level. HeroSkinItem displays these fields, using the first
 * image name and mapping the level to a badge.
 */
package com.app.hots.skills.talents.data.skins;

import java.util.List;

public class SkinData {

	private String title;
	private String backstory;
	private String price;
	private String features;
	/**
	 * Image file names relative to the add-on's skins folder; HeroSkinItem reads only the first
	 * one.
	 */
	private List<String> imgName;
	private SkinLevel skinLevel;

	/**
	 * Jackson's ObjectMapper needs this no-argument constructor and the setters to bind JSON
	 * objects.
	 */
	public SkinData() {};

	public SkinData(String title, String backstory, String price,
			String features, List<String> imgName, SkinLevel skinLevel) {
		this.title = title;
		this.backstory = backstory;
		this.price = price;
		this.features = features;
		this.imgName = imgName;
		this.skinLevel = skinLevel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBackstory() {
		return backstory;
	}

	public void setBackstory(String backstory) {
		this.backstory = backstory;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public List<String> getImgName() {
		return imgName;
	}

	public void setImgName(List<String> imgName) {
		this.imgName = imgName;
	}

	public SkinLevel getSkinLevel() {
		return skinLevel;
	}

	public void setSkinLevel(SkinLevel skinLevel) {
		this.skinLevel = skinLevel;
	}

	@Override
	public String toString() {
		return "SkinData [title=" + title + ", backstory=" + backstory
				+ ", price=" + price + ", features=" + features + ", imgName="
				+ imgName + ", skinLevel=" + skinLevel + "]";
	}

}
