/*
 * Fetches game statistics from the HotsLogs site, reading JSON API responses into DTOs with
 * Jackson and scraping HTML pages with Jsoup by element id, class and column position. Each public
 * method makes one HTTP request with a 10 second timeout. A player profile page is parsed by
 * getPlayerProfile, which passes the same Document to one helper per page section and bundles
 * their results. Network errors surface as IOException, while a profile page lacking an expected
 * element fails with a runtime exception from the helpers.
 */
package com.app.hots.skills.hotslogs;

import android.annotation.SuppressLint;

import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.hotslogs.dto.HeroVsHeroesStats;
import com.app.hots.skills.hotslogs.dto.HeroWinDTO;
import com.app.hots.skills.hotslogs.dto.LeagueOverviewStats;
import com.app.hots.skills.hotslogs.dto.LeagueWinDTO;
import com.app.hots.skills.hotslogs.dto.PlayerProfileData;
import com.app.hots.skills.hotslogs.dto.ProfileGeneralStats;
import com.app.hots.skills.hotslogs.dto.ProfileHeroStats;
import com.app.hots.skills.hotslogs.dto.ProfileMapStats;
import com.app.hots.skills.hotslogs.dto.ProfileRoleStats;
import com.app.hots.skills.hotslogs.dto.ProfileSearchResult;
import com.app.hots.skills.hotslogs.dto.ProfileWinStats;
import com.app.hots.skills.talents.data.HeroData;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The lint suppression covers the toLowerCase call without a locale in getTalentStats.
 */
@SuppressLint("DefaultLocale")
public class HotsLogsClient {

	private static final String LEAGUE_OVERVIEW = "https://www.hotslogs.com/API/SitewideHeroes/Current/";
	private static final String WIN_STATS = "https://www.hotslogs.com/API/HeroDetail/";
	private static final String TALENT_STATS = "https://www.hotslogs.com/Sitewide/HeroDetails?Hero=";
	private static String searchUrl = "https://www.hotslogs.com/PlayerSearch?Name=";
	private static String profileUrl = "https://www.hotslogs.com/Player/Profile?PlayerID=";
	private static String homeUrl = "https://www.hotslogs.com/Default";

	/**
	 * Appends the league number to the API path and stamps the parsed hero win stats with the
	 * current time in milliseconds.
	 */
	public static LeagueOverviewStats getLeagueOverviewStats(int league) throws IOException {
		String json = getJsonStringFromURL(LEAGUE_OVERVIEW + league);
		ObjectMapper mapper = new ObjectMapper();
		LeagueWinDTO leagueStats = mapper.readValue(json, LeagueWinDTO.class);
		return new LeagueOverviewStats(System.currentTimeMillis(), leagueStats.getHeroesWinStats());
	}

	private static String getJsonStringFromURL(String url) throws IOException {
		// ignoreContentType is required because Jsoup otherwise refuses bodies that are not HTML
		// or XML, such as JSON; execute returns the raw body without parsing it.
		Connection connection = Jsoup.connect(url).timeout(10000).userAgent("Mozilla").ignoreContentType(true);
		Connection.Response response = connection.execute();
		return response.body();
	}

	private static Document getDocumentFromURL(String url) throws IOException {
		Connection connection = Jsoup.connect(url).timeout(10000).userAgent("Mozilla");
		return connection.get();
	}

	public static HeroVsHeroesStats getHeroWinStats(HeroData.Hero hero, int league) throws IOException {
		String name = hero.getName();
		// Matched case-insensitively and rewritten with a lower-case t before it goes into the URL
		// path, as getTalentStats also does.
		if (name.equalsIgnoreCase("Kael'Thas")) {
			name = "Kael'thas";
		}
		String json = getJsonStringFromURL(WIN_STATS + name + "/" + league);
		ObjectMapper mapper = new ObjectMapper();
		HeroWinDTO heroWinDTO = mapper.readValue(json, HeroWinDTO.class);
		return new HeroVsHeroesStats(System.currentTimeMillis(), heroWinDTO.getWinPercentVsOtherHeroes());
	}

	/**
	 * Returns a map from lower-cased talent name to {pick %, win %}, or null instead of an empty
	 * map when no rows are found.
	 */
	public static Map<String, Double[]> getTalentStats(HeroData.Hero hero) throws IOException {
		String heroName = hero.getName();
		if (heroName.equalsIgnoreCase("Kael'Thas")) {
			heroName = "Kael'thas";
		}
		Document doc = getDocumentFromURL(TALENT_STATS + heroName);
		Map<String, Double[]> allTalents = new HashMap<String, Double[]>();
		int i = 0;
		// Rows are probed by id suffix 0, 1, 2 and so on, stopping at the first missing id, so a
		// gap in the numbering ends the scan.
		while (true) {
			Element e = doc.getElementById("ctl00_MainContent_RadGridHeroTalentStatistics_ctl00__" + i);
			if (e == null) {
				break;
			}

			Elements el = e.getElementsByTag("td");
			Element name = el.get(3);
			Element pick = el.get(6);
			Element win = el.get(7);

			// The key is the cell's inner HTML, lower-cased; a duplicate name overwrites the
			// earlier entry.
			String nameP = name.html().toLowerCase();
			// The percent sign is stripped before parsing, e.g. "12.5%" gives 12.5. An unparseable
			// pick value throws NumberFormatException, while an unparseable win value stays 0.
			double pickP = Double.parseDouble(pick.text().replace("%", "").trim());
			double winP = 0;
			try {
				winP = Double.parseDouble(win.text().replace("%", "").trim());
			} catch (NumberFormatException e1) {
			}

			// These two names are rewritten as two words, so their keys read "thunder strike" and
			// "thunder burn".
			if (nameP.equals("thunderstrike")) {
				nameP = "thunder strike";
			}
			if (nameP.equals("thunderburn")) {
				nameP = "thunder burn";
			}
			allTalents.put(nameP, new Double[] { pickP, winP });
			i++;
		}

		if (allTalents.isEmpty()) {
			allTalents = null;
		}
		return allTalents;
	}

	/**
	 * Returns a PlayerProfileData when the search landed directly on a profile page, otherwise a
	 * List of ProfileSearchResult, so callers must check the type. The single response body is
	 * parsed once and reused for either case, so no second request is made.
	 */
	public static Object getSearchResults(String name) throws IOException {
		Connection.Response response = Jsoup.connect(searchUrl + URLEncoder.encode(name, "UTF-8")).timeout(10000).userAgent("Mozilla").execute();
		String urlString = response.url().toString();
		Document doc = Jsoup.parse(response.body());
		if (urlString.contains("Player/Profile?PlayerID")) {
			return getPlayerProfile(doc);
		} else {
			List<ProfileSearchResult> list = new ArrayList<ProfileSearchResult>();
			Element e = doc.getElementById("RadGridPlayerSearch");
			// A page without the result grid yields an empty list.
			if (e == null) {
				System.out.println("No results");
			} else {
				Elements tbody = e.getElementsByTag("tbody");
				Elements rows = tbody.get(0).getElementsByTag("tr");
				for (int i = 0; i < rows.size(); i++) {
					Element row = rows.get(i);
					String playerId = row.child(0).html();
					String region = row.child(2).html();
					String playerName = row.child(3).child(0).html();
					// An unparseable MMR is kept as 0, but an unparseable game count skips the
					// whole row.
					int mmr = 0;
					try {
						mmr = Integer.parseInt(row.child(4).html());
					} catch (NumberFormatException e1) {
					}
					int games;
					try {
						games = Integer.parseInt(row.child(5).html());
					} catch (NumberFormatException e1) {
						// rows without a readable game count are skipped
						continue;
					}
					ProfileSearchResult r = new ProfileSearchResult(region, playerName, mmr, games, playerId);
					list.add(r);
				}
			}
			return list;
		}
	}

	public static PlayerProfileData getPlayerProfileFromURL(String playerId) throws IOException {
		Document doc = getDocumentFromURL(profileUrl + playerId);
		return getPlayerProfile(doc);
	}

	/**
	 * The name is the section title after its first colon, e.g. "Profile: Foo" gives "Foo"; with
	 * no colon indexOf is -1, so the whole trimmed title is kept.
	 */
	private static PlayerProfileData getPlayerProfile(Document doc) {
		String profileName = doc.getElementsByClass("section-title").get(0).html();
		profileName = profileName.substring(profileName.indexOf(":") + 1).trim();
		// The player id comes from the form action with the query prefix, dots and slashes
		// removed, e.g. "./Profile?PlayerID=42" gives "42".
		String playerIdStr = doc.getElementById("ctl01").attr("action").replace("Profile?PlayerID=", "").replace(".", "")
				.replace("/", "");
		ProfileGeneralStats generalStats = getGeneralStats(doc);
		ProfileRoleStats roleStats = getRoleStats(doc);
		List<ProfileHeroStats> heroStats = getHeroStats(doc);
		List<ProfileMapStats> mapStats = getMapStats(doc);
		List<ProfileWinStats> winStats = getWinStats(doc);

		return new PlayerProfileData(profileName, playerIdStr, generalStats, roleStats, heroStats,
				mapStats, winStats);
	}

	/**
	 * Each section helper reads the rows of the first tbody under a fixed element id and keeps
	 * cell text as displayed strings without parsing numbers.
	 */
	private static List<ProfileWinStats> getWinStats(Document doc) {
		Elements rows = doc.getElementById("winRateVsOtherHeroes").getElementsByTag("tbody").get(0)
				.getElementsByTag("tr");
		List<ProfileWinStats> winStats = new ArrayList<ProfileWinStats>();
		for (int i = 0; i < rows.size(); i++) {
			Element row = rows.get(i);
			String hero = row.child(1).child(0).text();
			String gamesPlayed = row.child(2).text();
			String winPercentage = row.child(3).text();
			winStats.add(new ProfileWinStats(hero, gamesPlayed, winPercentage));
		}
		return winStats;
	}

	private static List<ProfileMapStats> getMapStats(Document doc) {
		Elements rows = doc.getElementById("mapStatistics").getElementsByTag("tbody").get(0).getElementsByTag("tr");
		List<ProfileMapStats> mapStats = new ArrayList<ProfileMapStats>();
		for (int i = 0; i < rows.size(); i++) {
			Element row = rows.get(i);
			String name = row.child(3).text();
			String gamesPlayed = row.child(4).text();
			String averageLength = row.child(5).text();
			String winPercentage = row.child(6).text();
			mapStats.add(new ProfileMapStats(name, gamesPlayed, averageLength, winPercentage));
		}
		return mapStats;
	}

	private static List<ProfileHeroStats> getHeroStats(Document doc) {
		Elements rows = doc.getElementById("heroStatistics").getElementsByTag("tbody").get(0).getElementsByTag("tr");
		List<ProfileHeroStats> heroStats = new ArrayList<ProfileHeroStats>();
		for (int i = 0; i < rows.size(); i++) {
			Element row = rows.get(i);
			String name = row.child(2).child(0).text();
			String heroLevel = row.child(3).text();
			// When the level cell text is longer than five characters, the level is read from the
			// cell's second child instead.
			if (heroLevel.length() > 5) {
				heroLevel = row.child(3).child(1).text().replace("&nbsp;", "");
			}
			String gamesPlayed = row.child(4).text();
			String averageLength = row.child(5).text();
			String winPercentage = row.child(6).text();

			heroStats.add(new ProfileHeroStats(name, heroLevel, gamesPlayed, averageLength, winPercentage));
		}

		return heroStats;
	}

	private static ProfileRoleStats getRoleStats(Document doc) {
		// The first role statistic block must hold four tbodies, read as warrior, assassin,
		// support and specialist; in each, row 1 gives games played and row 2 gives the win rate.
		Elements roleTables = doc.getElementsByClass("DivProfilePlayerRoleStatistic").get(0).getElementsByTag("tbody");
		String warriorPlayed = roleTables.get(0).child(1).child(0).text();
		String assassinPlayed = roleTables.get(1).child(1).child(0).text();
		String supportPlayed = roleTables.get(2).child(1).child(0).text();
		String specialistPlayed = roleTables.get(3).child(1).child(0).text();
		String warriorWinRate = roleTables.get(0).child(2).child(0).text();
		String assassinWinRate = roleTables.get(1).child(2).child(0).text();
		String supportWinRate = roleTables.get(2).child(2).child(0).text();
		String specialistWinRate = roleTables.get(3).child(2).child(0).text();
		return new ProfileRoleStats(warriorPlayed, assassinPlayed, supportPlayed, specialistPlayed, warriorWinRate,
				assassinWinRate, supportWinRate, specialistWinRate);
	}

	private static ProfileGeneralStats getGeneralStats(Document doc) {
		Element tGen = doc.getElementsByClass("rgMasterTable").get(0);
		Elements trs = tGen.getElementsByTag("tr");
		String leagueIcon = null;
		String quickMatchIcon = null;
		String quickMatchStr = null;
		String heroLevel = null;
		String totalGames = null;
		String totalTime = null;
		String teamLeagueIcon = null;
		String teamLeagueStr = null;
		String heroLeagueStr = null;

		// Rows are matched by the trimmed label in their first cell; any label not found leaves
		// its fields null.
		for (int i = 0; i < trs.size(); i++) {
			Element row = trs.get(i);
			String label = row.child(0).html().trim();
			if (label.equals("Hero League")) {
				String img = row.child(1).child(0).attributes().get("src");
				// The icon id is the one character just before the last four characters of the
				// image src, e.g. a src ending "Icon3.png" gives "3".
				leagueIcon = img.substring(img.length() - 5, img.length() - 4);
				heroLeagueStr = row.child(1).child(1).text();

			}
			if (label.equals("Quick Match")) {
				String img = row.child(1).child(0).attributes().get("src");
				quickMatchIcon = img.substring(img.length() - 5, img.length() - 4);
				quickMatchStr = row.child(1).child(1).text();
			}
			if (label.equals("Team League")) {
				String img = row.child(1).child(0).attributes().get("src");
				teamLeagueIcon = img.substring(img.length() - 5, img.length() - 4);
				teamLeagueStr = row.child(1).child(1).text();
			}
			if (label.equals("Combined Hero Level")) {
				heroLevel = row.child(1).html();
			}
			if (label.equals("Total Games Played")) {
				totalGames = row.child(1).html();
			}
			if (label.equals("Total Time Played")) {
				totalTime = row.child(1).html();
			}
		}
		return new ProfileGeneralStats(heroLeagueStr, leagueIcon, quickMatchIcon, quickMatchStr, teamLeagueIcon,
				teamLeagueStr, heroLevel, totalGames, totalTime);

	}

	/**
	 * Rows are the children of the third child element of the first master table on the home page;
	 * the name is column 1, popularity column 4 and win rate column 5.
	 */
	public static List<HeroPickStats> getHeroPickStats() throws Exception {
		List<HeroPickStats> heroStats = new ArrayList<HeroPickStats>();

		Document doc = getDocumentFromURL(homeUrl);
		Elements rows = doc.getElementsByClass("rgMasterTable").get(0).child(2).children();

		for (int i = 0; i < rows.size(); i++) {
			Element row = rows.get(i);
			String name = row.child(1).text();
			double popularity = 0;
			double win = 0;
			// Both values share one try, so a bad popularity leaves both at 0 while a bad win rate
			// keeps the parsed popularity; the row is added either way.
			try {
				String s = row.child(4).text().replace("%", "").trim();
				popularity = Double.parseDouble(s);
				String s2 = row.child(5).text().replace("%", "").trim();
				win = Double.parseDouble(s2);
			} catch (Exception e) {
			}

			heroStats.add(new HeroPickStats(name, popularity, win));
		}
		return heroStats;
	}
}
