/*
 * Pairs a list of hero win statistics with an update timestamp stored as a long. It has two
 * constructors plus getters and setters, and no other logic. toString prints both fields.
 */
package com.app.hots.skills.hotslogs.dto;

import java.util.List;

public class HeroVsHeroesStats {

	private long updateDate;

	private List<HeroWinStats> stats;

	public HeroVsHeroesStats() {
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

	public HeroVsHeroesStats(long updateDate, List<HeroWinStats> stats) {
		this.updateDate = updateDate;
		this.stats = stats;
	}

	@Override
	public String toString() {
		return "HeroVsHeroesStats [updateDate=" + updateDate + ", stats=" + stats + "]";
	}
}
