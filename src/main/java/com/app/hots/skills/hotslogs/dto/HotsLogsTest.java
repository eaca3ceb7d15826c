/*
 * A command-line main method builds a hero named "Abathur" and prints what
 * HotsLogsClient.getHeroWinStats returns for it, passing -1 as the second argument. The helper
 * returns a URL's response body through Jsoup and ignores the response content type.
 */
package com.app.hots.skills.hotslogs.dto;

import com.app.hots.skills.hotslogs.HotsLogsClient;
import com.app.hots.skills.talents.data.HeroData;

import java.io.IOException;

import org.jsoup.Jsoup;

public class HotsLogsTest {

	public static void main(String[] args) throws IOException {
		HeroData.Hero h = new HeroData.Hero();
		h.setName("Abathur");

		System.out.println(HotsLogsClient.getHeroWinStats(h, -1));

	}

	private static String getJsonStringFromURL(String url) throws IOException {
		return Jsoup.connect(url).userAgent("Mozilla").ignoreContentType(true).execute().body();
	}

}
