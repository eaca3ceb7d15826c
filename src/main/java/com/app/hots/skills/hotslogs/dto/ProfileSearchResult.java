package com.app.hots.skills.hotslogs.dto;

/**
 * One row of a player search. An MMR of 0 means it is unknown.
 */
public class ProfileSearchResult {

	private String region;
	private String name;
	private int mmr;
	private int games;
	private String playerId;

	public ProfileSearchResult(String region, String name, int mmr, int games, String playerId) {
		this.region = region;
		this.name = name;
		this.mmr = mmr;
		this.games = games;
		this.playerId = playerId;
	}

	public String getRegion() {
		return region;
	}

	public String getName() {
		return name;
	}

	public int getMmr() {
		return mmr;
	}

	public int getGames() {
		return games;
	}

	public String getPlayerId() {
		return playerId;
	}
}
