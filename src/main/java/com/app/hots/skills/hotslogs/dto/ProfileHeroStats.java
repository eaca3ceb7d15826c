/*
 * Holds one hero's row of a player profile: the hero name, hero level, games played, game length
 * and win percentage. Every value is stored as a string, and the class has only constructors,
 * accessors and toString.
 */
package com.app.hots.skills.hotslogs.dto;

public class ProfileHeroStats {
	/**
	 * Numeric-looking values such as games played and win percentage are kept as text. Callers
	 * must parse them before comparing or doing arithmetic.
	 */
	private String name;
	private String heroLevel;
	private String gamesPlayed;
	private String length;
	private String winPercentage;

	/**
	 * The no-arg constructor leaves every field null.
	 */
	public ProfileHeroStats() {
	}

	/**
	 * Arguments are assigned in field order: name, level, games, length, win percentage. All are
	 * Strings, so the compiler cannot catch a swapped pair.
	 */
	public ProfileHeroStats(String name, String heroLevel, String gamesPlayed, String length, String winPercentage) {
		super();
		this.name = name;
		this.heroLevel = heroLevel;
		this.gamesPlayed = gamesPlayed;
		this.length = length;
		this.winPercentage = winPercentage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeroLevel() {
		return heroLevel;
	}

	public void setHeroLevel(String heroLevel) {
		this.heroLevel = heroLevel;
	}

	public String getGamesPlayed() {
		return gamesPlayed;
	}

	public void setGamesPlayed(String gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWinPercentage() {
		return winPercentage;
	}

	public void setWinPercentage(String winPercentage) {
		this.winPercentage = winPercentage;
	}

	@Override
	public String toString() {
		return "ProfileHeroStats [name=" + name + ", heroLevel=" + heroLevel + ", gamesPlayed=" + gamesPlayed
				+ ", length=" + length + ", winPercentage=" + winPercentage + "]";
	}

}
