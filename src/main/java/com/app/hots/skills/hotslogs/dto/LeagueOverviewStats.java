/*
 * Holds a list of hero win statistics with a long update timestamp. It has no-arg and full
 * constructors, getters and setters, and no other behaviour.
 */
package com.app.hots.skills.hotslogs.dto;

import java.util.List;

public class LeagueOverviewStats {

	private long updateDate;

	private List<HeroWinStats> stats;

	public LeagueOverviewStats() {
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public List<HeroWinStats> getStats() {
		return stats;
	}

	public void setStats(List<HeroWinStats> stats) {
		this.stats = stats;
	}

	public LeagueOverviewStats(long updateDate, List<HeroWinStats> stats) {
		this.updateDate = updateDate;
		this.stats = stats;
	}

}
