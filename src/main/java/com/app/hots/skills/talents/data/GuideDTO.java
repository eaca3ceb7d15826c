package com.app.hots.skills.talents.data;

/**
 * One guide from a hero's wiki page. The rating is null until the guide has enough votes.
 */
public class GuideDTO {

	private String url;
	private String name;
	private String votes;
	private String views;
	private String rating;
	private String updated;

	public GuideDTO(String url, String name, String votes, String views, String rating, String updated) {
		this.url = url;
		this.name = name;
		this.votes = votes;
		this.views = views;
		this.rating = rating;
		this.updated = updated;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getVotes() {
		return votes;
	}

	public String getViews() {
		return views;
	}

	/**
	 * The rating as a whole number out of 10, so "4.5" gives "5".
	 */
	public String getRating() {
		return String.valueOf(Math.round(Double.parseDouble(rating)));
	}

	public String getUpdated() {
		return updated;
	}

	/**
	 * A guide without a rating yet.
	 */
	public boolean isNew() {
		return rating == null;
	}
}
