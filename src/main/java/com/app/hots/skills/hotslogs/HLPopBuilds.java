/*
 * Scrapes the popular talent builds table from a hero details page with Jsoup, turning each row
 * into one PopularBuild. getBuilds fetches the page, then extractBuilds handles all rgRow rows and
 * after them all rgAltRow rows, so the two kinds are not interleaved.
 */
package com.app.hots.skills.hotslogs;

import android.util.Log;

import com.app.hots.skills.hotslogs.dto.PopularBuild;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HLPopBuilds {

	static String heroDetailsUrl = "http://www.hotslogs.com/Sitewide/HeroDetails?Hero=";

	/**
	 * Returns an empty list when the page has no builds table, and null when fetching or parsing
	 * throws, so callers must tell failure apart from no data.
	 */
	public static List<PopularBuild> getBuilds(String heroName) {
		if (heroName.equals("Kael'Thas")) {
			heroName = "Kael'thas";
		}
		List<PopularBuild> builds = new ArrayList<PopularBuild>();
		try {
			Document doc = getDocumentFromURL(heroDetailsUrl + heroName);
			Element table = doc.getElementById("ctl00_MainContent_RadGridPopularTalentBuilds_ctl00");
			if (table != null) {

				Elements eRows = table.getElementsByClass("rgRow");
				extractBuilds(builds, eRows);

				Elements eARows = table.getElementsByClass("rgAltRow");
				extractBuilds(builds, eARows);

			}

		} catch (Exception e) {
			Log.e("HPPopBuilds", e.getMessage());
			builds = null;
		}
		return builds;
	}

	protected static void extractBuilds(List<PopularBuild> builds, Elements eRows) {
		for (int row = 0; row < eRows.size(); row++) {
			// Commas are stripped before parsing, e.g. "1,234" gives 1234.
			int games = Integer.parseInt(eRows.get(row).child(0).text().replace(",", ""));
			String winP = eRows.get(row).child(1).text();
			// "52.3%" gives ", 52.3% wins."; text without a percent sign gives just ".".
			if (winP.contains("%")) {
				winP = ", " + winP + " wins.";
			} else {
				winP = ".";
			}
			String[] talents = new String[7];
			// Talent cells are columns 2 to 8.
			for (int talent = 0; talent < 7; talent++) {
				Element child = eRows.get(row).child(talent + 2);
				// An empty cell means PlayerChoice. Otherwise the title is cut at its first colon,
				// e.g. "Name: effect" gives "Name", and a title with no colon throws, making
				// getBuilds return null.
				if (child.childNodeSize() == 0) {
					talents[talent] = "PlayerChoice";
				} else {
					String talentName = child.child(0).attr("title");
					// Kept whole, since cutting at the colon would leave only "Calldown".
					if (talentName.startsWith("Calldown: MULE")) {
						talents[talent] = "Calldown: MULE";
					} else {
						talentName = talentName.substring(0, talentName.indexOf(":"));
						talents[talent] = talentName;
					}
				}
			}
			builds.add(new PopularBuild(games, winP, talents));
		}
	}

	private static Document getDocumentFromURL(String url) throws IOException {
		return Jsoup.connect(url)
				.timeout(10000)
				.userAgent(
						"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36")
				.get();
	}
}
