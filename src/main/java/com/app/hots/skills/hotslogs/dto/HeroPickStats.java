package com.app.hots.skills.hotslogs.dto;

/**
 * A hero's popularity and win rate in percent, from the HotsLogs home page. Stored as JSON in
 * settings and bundled as data/heropickstats.json.
 */
public class HeroPickStats {

	private String name;
	private double popularity;
	private double win;

	public HeroPickStats() {
	}

	public HeroPickStats(String name, double popularity, double win) {
		this.name = name;
		this.popularity = popularity;
		this.win = win;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPopularity() {
		return popularity;
	}

	public void setPopularity(double popularity) {
		this.popularity = popularity;
	}

	public double getWin() {
		return win;
	}

	public void setWin(double win) {
		this.win = win;
	}
}
