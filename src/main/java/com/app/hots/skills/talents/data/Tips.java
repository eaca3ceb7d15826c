/*
 * A plain bean of two strings, a tip and its description, built empty and filled through its
 * setters.
 */
package com.app.hots.skills.talents.data;

/**
 * One tip from data/tips.json.
 */
public class Tips {

	private String tip;
	private String description;

	public Tips() {
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
