/*
 * Holds a named talent build for one hero: the chosen talent indexes and a save time. Equality and
 * hashing use only the hero name and build name, ignoring the talents and the time. List removal
 * therefore matches a build by its names, compared exactly. Sorting orders by hero name alone.
 */
package com.app.hots.skills.talents.data;

public class TalentBuild implements Comparable<TalentBuild> {


	private String heroName;
	private String buildName;
	private int[] build;
	/**
	 * -1 marks a build created without a save time.
	 */
	private long timestamp = -1;
	
	public TalentBuild() {
	}
	
	/**
	 * Copies field values, but the int array is shared, so changing one build's talents changes
	 * the other's.
	 */
	public TalentBuild(TalentBuild build) {
		this.heroName = build.heroName;
		this.buildName = build.buildName;
		this.build = build.build;
		this.timestamp = build.timestamp;
	}

	public TalentBuild(String heroName, String buildName, int[] build){
		this.heroName = heroName;
		this.buildName = buildName;
		this.build = build;
	}
	
	public TalentBuild(String heroName, String buildName, int[] build, long timestamp){
		this.heroName = heroName;
		this.buildName = buildName;
		this.build = build;
		this.timestamp = timestamp;
	}

	public String getHeroName() {
		return heroName;
	}

	public void setHeroName(String heroName) {
		this.heroName = heroName;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public int[] getBuild() {
		return build;
	}

	public void setBuild(int[] build) {
		this.build = build;
	}

	@Override
	public int compareTo(TalentBuild another) {
		// Throws if either heroName is null; builds of the same hero compare as 0 whatever their
		// names.
		return this.heroName.compareTo(another.heroName);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((buildName == null) ? 0 : buildName.hashCode());
		result = prime * result + ((heroName == null) ? 0 : heroName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TalentBuild other = (TalentBuild) obj;
		if (buildName == null) {
			if (other.buildName != null) {
				return false;
			}
		} else if (!buildName.equals(other.buildName)) {
			return false;
		}
		if (heroName == null) {
			if (other.heroName != null) {
				return false;
			}
		} else if (!heroName.equals(other.heroName)) {
			return false;
		}
		return true;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
