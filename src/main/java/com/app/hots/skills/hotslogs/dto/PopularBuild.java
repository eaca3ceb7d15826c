/*
 * Describes one talent build: how many games it was played, its win percentage kept as text, and
 * its array of talent strings. The natural order sorts builds by games, most played first.
 */
package com.app.hots.skills.hotslogs.dto;

import java.util.Arrays;

public class PopularBuild implements Comparable<PopularBuild> {
	private int games;
	private String winP;
	private String[] talents;
	/**
	 * The no-arg constructor leaves games at 0 and the other two fields null.
	 */
	public PopularBuild() {
	}
	public int getGames() {
		return games;
	}
	public String getWinP() {
		return winP;
	}
	public String[] getTalents() {
		return talents;
	}
	public PopularBuild(int games, String winP, String[] talents) {
		super();
		this.games = games;
		this.winP = winP;
		this.talents = talents;
	}
	@Override
	public String toString() {
		return "PopularBuild [games=" + games + ", winP=" + winP + ", talents=" + Arrays.toString(talents) + "]";
	}
	/**
	 * Compares the argument's games with this build's games, which reverses the usual order. For
	 * example, a build with 120 games sorts before one with 45, and equal counts give 0.
	 */
	@Override
	public int compareTo(PopularBuild another) {
		return ((Integer) another.games).compareTo(games);
	}
	
	
}
