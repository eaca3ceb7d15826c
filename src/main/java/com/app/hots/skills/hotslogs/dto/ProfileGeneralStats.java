/*
 * Holds a player's general profile figures, all as strings. There is league text plus an icon
 * reference for hero league, quick match and team league, and there are hero level, total games
 * and total time. It has no parsing or validation; values pass through the constructors and
 * setters unchanged.
 */
package com.app.hots.skills.hotslogs.dto;

public class ProfileGeneralStats {
	
	/**
	 * Each field starts as null, so a value that was never set stays null.
	 */
	private String heroLeagueStr = null;
	/**
	 * For each game mode there is a text value and an icon value, set through separate setters.
	 */
	private String heroLeagueIcon = null;
	private String quickMatchIcon = null;
	private String quickMatchStr = null;
	private String teamLeagueIcon = null;
	private String teamLeagueStr = null;
	/**
	 * Level, game count and time are stored as text, so no numeric conversion or range check
	 * happens here.
	 */
	private String heroLevel = null;
	private String totalGames = null;
	private String totalTime = null;
	
	/**
	 * Leaves all nine fields null, to be filled in through the setters.
	 */
	public ProfileGeneralStats() {
	}
	/**
	 * The parameter order varies by mode: hero league takes text then icon, while quick match and
	 * team league take icon then text. Every parameter is a String, so a swapped argument still
	 * compiles and lands in the wrong field.
	 */
	public ProfileGeneralStats(String heroLeagueStr, String heroLeagueIcon, String quickMatchIcon, String quickMatchStr,
			String teamLeagueIcon, String teamLeagueStr, String heroLevel, String totalGames, String totalTime) {
		super();
		this.heroLeagueStr = heroLeagueStr;
		this.heroLeagueIcon = heroLeagueIcon;
		this.quickMatchIcon = quickMatchIcon;
		this.quickMatchStr = quickMatchStr;
		this.teamLeagueIcon = teamLeagueIcon;
		this.teamLeagueStr = teamLeagueStr;
		this.heroLevel = heroLevel;
		this.totalGames = totalGames;
		this.totalTime = totalTime;
	}
	public String getHeroLeagueStr() {
		return heroLeagueStr;
	}
	public void setHeroLeagueStr(String heroLeagueStr) {
		this.heroLeagueStr = heroLeagueStr;
	}
	public String getHeroLeagueIcon() {
		return heroLeagueIcon;
	}
	public void setHeroLeagueIcon(String heroLeagueIcon) {
		this.heroLeagueIcon = heroLeagueIcon;
	}
	public String getQuickMatchIcon() {
		return quickMatchIcon;
	}
	public void setQuickMatchIcon(String quickMatchIcon) {
		this.quickMatchIcon = quickMatchIcon;
	}
	public String getQuickMatchStr() {
		return quickMatchStr;
	}
	public void setQuickMatchStr(String quickMatchStr) {
		this.quickMatchStr = quickMatchStr;
	}
	public String getHeroLevel() {
		return heroLevel;
	}
	public void setHeroLevel(String heroLevel) {
		this.heroLevel = heroLevel;
	}
	public String getTotalGames() {
		return totalGames;
	}
	public void setTotalGames(String totalGames) {
		this.totalGames = totalGames;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	/**
	 * The output covers the hero league, quick match, level, game and time fields; the two team
	 * league fields do not appear.
	 */
	@Override
	public String toString() {
		return "ProfileGeneralStats [heroLeagueStr=" + heroLeagueStr + ", heroLeagueIcon=" + heroLeagueIcon
				+ ", quickMatchIcon=" + quickMatchIcon + ", quickMatchStr=" + quickMatchStr + ", heroLevel=" + heroLevel
				+ ", totalGames=" + totalGames + ", totalTime=" + totalTime + "]";
	}
	public String getTeamLeagueIcon() {
		return teamLeagueIcon;
	}
	public void setTeamLeagueIcon(String teamLeagueIcon) {
		this.teamLeagueIcon = teamLeagueIcon;
	}
	public String getTeamLeagueStr() {
		return teamLeagueStr;
	}
	public void setTeamLeagueStr(String teamLeagueStr) {
		this.teamLeagueStr = teamLeagueStr;
	}

}
