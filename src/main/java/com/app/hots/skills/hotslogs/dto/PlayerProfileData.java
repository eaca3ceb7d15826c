/*
 * Groups everything gathered about one player profile: name, id, one general-stats object, one
 * role-stats object, and lists of hero, map and win statistics. The constructor and setters store
 * the references as given.
 */
package com.app.hots.skills.hotslogs.dto;

import java.util.List;

public class PlayerProfileData {
	
	/**
	 * The name and id are kept as strings.
	 */
	private String profileName;
	private String playerId;
	/**
	 * Single summary objects: one for league, level and totals, and one for the per-role
	 * breakdown.
	 */
	private ProfileGeneralStats generalStats;
	private ProfileRoleStats roleStats;
	/**
	 * The per-hero, per-map and win lists are stored as passed, without copying or null checks, so
	 * later changes to those lists show through the getters.
	 */
	private List<ProfileHeroStats> heroStats;
	private List<ProfileMapStats> mapStats;
	private List<ProfileWinStats> winStats;
	
	/**
	 * Takes all seven values in field order. A swap between the two String parameters, or between
	 * the list parameters of matching type, would still compile.
	 */
	public PlayerProfileData(String profileName, String playerId, ProfileGeneralStats generalStats,
			ProfileRoleStats roleStats, List<ProfileHeroStats> heroStats, List<ProfileMapStats> mapStats,
			List<ProfileWinStats> winStats) {
		super();
		this.profileName = profileName;
		this.playerId = playerId;
		this.generalStats = generalStats;
		this.roleStats = roleStats;
		this.heroStats = heroStats;
		this.mapStats = mapStats;
		this.winStats = winStats;
	}
	public ProfileGeneralStats getGeneralStats() {
		return generalStats;
	}
	public void setGeneralStats(ProfileGeneralStats generalStats) {
		this.generalStats = generalStats;
	}
	public ProfileRoleStats getRoleStats() {
		return roleStats;
	}
	public void setRoleStats(ProfileRoleStats roleStats) {
		this.roleStats = roleStats;
	}
	public List<ProfileHeroStats> getHeroStats() {
		return heroStats;
	}
	public void setHeroStats(List<ProfileHeroStats> heroStats) {
		this.heroStats = heroStats;
	}
	public List<ProfileMapStats> getMapStats() {
		return mapStats;
	}
	public void setMapStats(List<ProfileMapStats> mapStats) {
		this.mapStats = mapStats;
	}
	public List<ProfileWinStats> getWinStats() {
		return winStats;
	}
	public void setWinStats(List<ProfileWinStats> winStats) {
		this.winStats = winStats;
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getPlayerId() {
		return playerId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	
	
	

}
