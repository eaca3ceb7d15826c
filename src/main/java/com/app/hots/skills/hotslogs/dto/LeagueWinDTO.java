/*
 * Jackson binding target that maps the JSON array "SitewideCharacterStatisticArray" to a list of
 * HeroWinStats. Other top-level properties are ignored.
 */
package com.app.hots.skills.hotslogs.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LeagueWinDTO {

	@JsonProperty("SitewideCharacterStatisticArray")
	private List<HeroWinStats> heroesWinStats;

	public LeagueWinDTO() {
	}

	/**
	 * Routes the list through the setter instead of assigning the field directly.
	 */
	public LeagueWinDTO(List<HeroWinStats> heroesWinStats) {
		this.setHeroesWinStats(heroesWinStats);
	}

	public List<HeroWinStats> getHeroesWinStats() {
		return heroesWinStats;
	}

	public void setHeroesWinStats(List<HeroWinStats> heroesWinStats) {
		this.heroesWinStats = heroesWinStats;
	}
}
