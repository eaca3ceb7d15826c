package com.app.hots.skills.hotslogs.dto;

/**
 * Per-map stats from a player profile, every value the unparsed text of its cell.
 */
public class ProfileMapStats {

	private String name;
	private String gamesPlayed;
	private String length;
	private String winPercentage;

	public ProfileMapStats(String name, String gamesPlayed, String averageLength, String winPercentage) {
		this.name = name;
		this.gamesPlayed = gamesPlayed;
		this.length = averageLength;
		this.winPercentage = winPercentage;
	}

	public String getName() {
		return name;
	}

	public String getGamesPlayed() {
		return gamesPlayed;
	}

	public String getLength() {
		return length;
	}

	public String getWinPercentage() {
		return winPercentage;
	}
}
