/*
 * Jackson-mapped record of one hero's statistics. WinStatsTable sorts on its name, win percent and
 * games played, and displays them.
 */
package com.app.hots.skills.hotslogs.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so only the five
 * annotated keys are read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class HeroWinStats {

	/**
	 * The fields use boxed types, so a key missing from the JSON stays null. WinStatsTable's
	 * comparators and its multiplication by 100 unbox these values.
	 */
	@JsonProperty("GamesPlayed")
	private Integer gamesPlayed;
	@JsonProperty("GamesBanned")
	private Integer gamesBanned;
	@JsonProperty("WinPercent")
	private Double winPercent;
	@JsonProperty("Character")
	private String character;
	@JsonProperty("HeroPortraitURL")
	private String heroPortraitURL;

	public Integer getGamesPlayed() {
		return gamesPlayed;
	}

	public void setGamesPlayed(Integer gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public Double getWinPercent() {
		return winPercent;
	}

	public void setWinPercent(Double winPercent) {
		this.winPercent = winPercent;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getHeroPortraitURL() {
		return heroPortraitURL;
	}

	public void setHeroPortraitURL(String heroPortraitURL) {
		this.heroPortraitURL = heroPortraitURL;
	}

	/**
	 * Prints every field except gamesBanned.
	 */
	@Override
	public String toString() {
		return "HeroWinStats [gamesPlayed=" + gamesPlayed + ", winPercent=" + winPercent + ", character=" + character
				+ ", heroPortraitURL=" + heroPortraitURL + "]";
	}

	public Integer getGamesBanned() {
		return gamesBanned;
	}

	public void setGamesBanned(Integer gamesBanned) {
		this.gamesBanned = gamesBanned;
	}

}
