package com.app.hots.skills.hotslogs.dto;

/**
 * A player's games and win rate against one hero, every value the unparsed text of its cell.
 */
public class ProfileWinStats {

	private String hero;
	private String gamesPlayed;
	private String winPercentage;

	public ProfileWinStats(String hero, String gamesPlayed, String winPercentage) {
		this.hero = hero;
		this.gamesPlayed = gamesPlayed;
		this.winPercentage = winPercentage;
	}

	public String getHero() {
		return hero;
	}

	public String getGamesPlayed() {
		return gamesPlayed;
	}

	public String getWinPercentage() {
		return winPercentage;
	}
}
