/*
 * Holds a player's games played and win rate for each of four roles: warrior, assassin, support
 * and specialist. All eight values are strings that default to null. The class only stores and
 * returns them, and toString lists all eight.
 */
package com.app.hots.skills.hotslogs.dto;

public class ProfileRoleStats {
	/**
	 * The games-played values for each role come first, as text with no numeric parsing.
	 */
	private String warriorPlayed = null;
	private String assassinPlayed = null;
	private String supportPlayed = null;
	private String specialistPlayed = null;
	/**
	 * The win rates use the same role order as the played values, and are also kept as text.
	 */
	private String warriorWinRate = null;
	private String assassinWinRate = null;
	private String supportWinRate = null;
	private String specialistWinRate = null;

	/**
	 * The no-arg constructor leaves all eight values null until the setters fill them.
	 */
	public ProfileRoleStats() {
	}

	/**
	 * Takes the four played values first, then the four win rates, with the roles in the same
	 * order each time. All eight parameters are Strings, so passing a win rate where a count
	 * belongs still compiles.
	 */
	public ProfileRoleStats(String warriorPlayed, String assassinPlayed, String supportPlayed, String specialistPlayed,
			String warriorWinRate, String assassinWinRate, String supportWinRate, String specialistWinRate) {
		super();
		this.warriorPlayed = warriorPlayed;
		this.assassinPlayed = assassinPlayed;
		this.supportPlayed = supportPlayed;
		this.specialistPlayed = specialistPlayed;
		this.warriorWinRate = warriorWinRate;
		this.assassinWinRate = assassinWinRate;
		this.supportWinRate = supportWinRate;
		this.specialistWinRate = specialistWinRate;
	}

	public String getWarriorPlayed() {
		return warriorPlayed;
	}

	public void setWarriorPlayed(String warriorPlayed) {
		this.warriorPlayed = warriorPlayed;
	}

	public String getAssassinPlayed() {
		return assassinPlayed;
	}

	public void setAssassinPlayed(String assassinPlayed) {
		this.assassinPlayed = assassinPlayed;
	}

	public String getSupportPlayed() {
		return supportPlayed;
	}

	public void setSupportPlayed(String supportPlayed) {
		this.supportPlayed = supportPlayed;
	}

	public String getSpecialistPlayed() {
		return specialistPlayed;
	}

	public void setSpecialistPlayed(String specialistPlayed) {
		this.specialistPlayed = specialistPlayed;
	}

	public String getWarriorWinRate() {
		return warriorWinRate;
	}

	public void setWarriorWinRate(String warriorWinRate) {
		this.warriorWinRate = warriorWinRate;
	}

	public String getAssassinWinRate() {
		return assassinWinRate;
	}

	public void setAssassinWinRate(String assassinWinRate) {
		this.assassinWinRate = assassinWinRate;
	}

	public String getSupportWinRate() {
		return supportWinRate;
	}

	public void setSupportWinRate(String supportWinRate) {
		this.supportWinRate = supportWinRate;
	}

	public String getSpecialistWinRate() {
		return specialistWinRate;
	}

	public void setSpecialistWinRate(String specialistWinRate) {
		this.specialistWinRate = specialistWinRate;
	}

	@Override
	public String toString() {
		return "ProfileRoleStats [warriorPlayed=" + warriorPlayed + ", assassinPlayed=" + assassinPlayed
				+ ", supportPlayed=" + supportPlayed + ", specialistPlayed=" + specialistPlayed + ", warriorWinRate="
				+ warriorWinRate + ", assassinWinRate=" + assassinWinRate + ", supportWinRate=" + supportWinRate
				+ ", specialistWinRate=" + specialistWinRate + "]";
	}
}
