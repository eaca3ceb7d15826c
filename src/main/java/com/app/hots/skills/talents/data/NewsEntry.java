package com.app.hots.skills.talents.data;

/**
 * One post of the blog index: its title, address, date and text as the page gives them.
 */
public class NewsEntry {

	private String header;
	private String link;
	private String date;
	private String content;

	public NewsEntry(String header, String link, String date, String content) {
		this.header = header;
		this.link = link;
		this.date = date;
		this.content = content;
	}

	public String getHeader() {
		return header;
	}

	public String getLink() {
		return link;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}
}
