/*
 * Jackson binding target: the JSON property "WinPercentVsOtherHeroes" is mapped to a list of
 * HeroWinStats. The getters, setters and constructors only pass that list through.
 */
package com.app.hots.skills.hotslogs.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class HeroWinDTO {

	@JsonProperty("WinPercentVsOtherHeroes")
	private List<HeroWinStats> winPercentVsOtherHeroes;

	public HeroWinDTO() {
	}

	public List<HeroWinStats> getWinPercentVsOtherHeroes() {
		return winPercentVsOtherHeroes;
	}

	public void setWinPercentVsOtherHeroes(List<HeroWinStats> winPercentVsOtherHeroes) {
		this.winPercentVsOtherHeroes = winPercentVsOtherHeroes;
	}

	public HeroWinDTO(List<HeroWinStats> winPercentVsOtherHeroes) {
		this.winPercentVsOtherHeroes = winPercentVsOtherHeroes;
	}
}
